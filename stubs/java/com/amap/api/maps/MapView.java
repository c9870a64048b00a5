// Stand-in for the AMap map renderer (com.amap.api.maps): a FrameLayout that draws the markers' icons at
// their projected points, passes touches to AMap (touch listener, marker taps) and hosts the info window.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.amap.api.maps.model.Marker;

public class MapView extends FrameLayout {
    private AMap map;
    private float downX, downY;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context) { super(context); init(); }

    public MapView(Context context, AttributeSet attrs) { super(context, attrs); init(); }

    public MapView(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); init(); }

    private void init() {
        setWillNotDraw(false);
        // Only this flat colour stands for the map: no tiles are drawn, unlike the SDK's MapView.
        setBackgroundColor(0xFFF2EFE9);
        paint.setColor(Color.RED);
    }

    public AMap getMap() {
        if (map == null) map = new AMap(this);
        return map;
    }

    public void onCreate(Bundle savedInstanceState) { getMap(); }

    public void onResume() { }

    public void onPause() { }

    public void onDestroy() { if (map != null) map.clear(); }

    void showWindow(View v, Point anchor, int iconHeight) {
        if (v.getParent() instanceof ViewGroup) ((ViewGroup) v.getParent()).removeView(v);
        v.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.leftMargin = anchor.x - v.getMeasuredWidth() / 2;
        lp.topMargin = anchor.y - iconHeight - v.getMeasuredHeight();
        addView(v, lp);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (map == null) return;
        Projection p = map.getProjection();
        for (Marker m : map.getMapScreenMarkers()) {
            Point s = p.toScreenLocation(m.getPosition());
            Bitmap b = m.getOptions().getIcon() == null ? null : m.getOptions().getIcon().getBitmap();
            if (b != null) canvas.drawBitmap(b, s.x - b.getWidth() / 2f, s.y - b.getHeight(), null);
            else canvas.drawCircle(s.x, s.y - 10, 10, paint);
        }
    }

    /**
     * Drags and pinches never move the camera in this stub, unlike AMap's MapView, which pans and
     * zooms. Only a tap that stays within the touch slop reaches AMap.onTap.
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        AMap m = getMap();
        m.onTouch(e);
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = e.getX();
            downY = e.getY();
        } else if (e.getActionMasked() == MotionEvent.ACTION_UP) {
            int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            if (Math.abs(e.getX() - downX) <= slop && Math.abs(e.getY() - downY) <= slop) m.onTap(e.getX(), e.getY());
        }
        return true;
    }
}
