// Stand-in for the AMap map renderer (com.amap.api.maps): keeps markers, camera and listeners in memory.
// A tap on the MapView near a marker calls the marker click listener; unless it returns true the marker's
// info window (the adapter's view) is shown as a child of the MapView.
package com.amap.api.maps;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    private final MapView view;
    private final List<Marker> markers = new ArrayList<Marker>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 10, 0, 0);
    private OnMarkerClickListener markerClickListener;
    private InfoWindowAdapter infoWindowAdapter;
    private OnMapTouchListener touchListener;
    private MyLocationStyle myLocationStyle;
    private boolean myLocationEnabled;
    private Marker windowMarker;
    private View windowView;

    private final Marker.Host host = new Marker.Host() {
        public boolean showInfoWindow(Marker m) {
            if (windowMarker != null) windowMarker.hideInfoWindow();
            View v = infoWindowAdapter == null ? null : infoWindowAdapter.getInfoWindow(m);
            if (v == null && infoWindowAdapter != null) v = infoWindowAdapter.getInfoContents(m);
            if (v == null) {
                if (TextUtils.isEmpty(m.getTitle())) return false;
                // With no adapter view, this stub shows the title alone on white, where AMap's
                // default window also shows the snippet.
                TextView t = new TextView(view.getContext());
                t.setText(m.getTitle());
                t.setBackgroundColor(Color.WHITE);
                v = t;
            }
            windowMarker = m;
            windowView = v;
            view.showWindow(v, getProjection().toScreenLocation(m.getPosition()), iconHeight(m));
            return true;
        }

        public void hideInfoWindow(Marker m) {
            if (m != windowMarker) return;
            view.removeView(windowView);
            windowMarker = null;
            windowView = null;
        }
    };

    AMap(MapView view) { this.view = view; }

    static int iconHeight(Marker m) {
        Bitmap b = m.getOptions().getIcon() == null ? null : m.getOptions().getIcon().getBitmap();
        return b == null ? 20 : b.getHeight();
    }

    public UiSettings getUiSettings() { return uiSettings; }

    public void setMyLocationStyle(MyLocationStyle style) { myLocationStyle = style; }

    /**
     * Only stored: no own-location dot is drawn, unlike AMap, which shows the device's position
     * when this is true.
     */
    public void setMyLocationEnabled(boolean enabled) { myLocationEnabled = enabled; }

    public void setOnMapTouchListener(OnMapTouchListener l) { touchListener = l; }

    public void setOnMarkerClickListener(OnMarkerClickListener l) { markerClickListener = l; }

    public void setInfoWindowAdapter(InfoWindowAdapter a) { infoWindowAdapter = a; }

    /**
     * This stub's projection is linear in latitude, unlike AMap's Mercator projection, so markers
     * far north or south of the camera target land at other pixels than on the real map.
     */
    public Projection getProjection() { return new Projection(camera, view.getWidth(), view.getHeight()); }

    public void moveCamera(CameraUpdate update) {
        camera = update.apply(camera);
        view.invalidate();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker m = new Marker(host, options);
        markers.add(m);
        view.invalidate();
        return m;
    }

    /** All markers the map holds, oldest first. */
    public List<Marker> getMapScreenMarkers() { return new ArrayList<Marker>(markers); }

    public void clear() {
        if (windowMarker != null) windowMarker.hideInfoWindow();
        markers.clear();
        view.invalidate();
    }

    void onTouch(MotionEvent e) {
        if (touchListener != null) touchListener.onTouch(e);
    }

    /** A tap at view coordinates: the topmost marker whose icon covers the point is clicked. */
    void onTap(float x, float y) {
        Projection p = getProjection();
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker m = markers.get(i);
            Point s = p.toScreenLocation(m.getPosition());
            int h = iconHeight(m), half = Math.max(h / 2, 20);
            if (Math.abs(x - s.x) <= half && y <= s.y + 10 && y >= s.y - h - 10) {
                if (markerClickListener == null || !markerClickListener.onMarkerClick(m)) m.showInfoWindow();
                return;
            }
        }
    }
}
