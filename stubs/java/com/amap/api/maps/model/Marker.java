// Stand-in for the AMap map renderer (com.amap.api.maps): a marker held in memory by AMap; its info window
// is the adapter's view, shown as a child of the MapView.
package com.amap.api.maps.model;

public final class Marker {
    /** The map side of a marker's info window (implemented by AMap). */
    public interface Host {
        boolean showInfoWindow(Marker m);

        void hideInfoWindow(Marker m);
    }

    private final Host host;
    private final MarkerOptions options;
    private boolean windowShown;

    public Marker(Host host, MarkerOptions options) {
        this.host = host;
        this.options = options;
    }

    public MarkerOptions getOptions() { return options; }
    public LatLng getPosition() { return options.getPosition(); }
    public String getTitle() { return options.getTitle(); }
    public String getSnippet() { return options.getSnippet(); }

    public void showInfoWindow() { windowShown = host.showInfoWindow(this); }

    public void hideInfoWindow() {
        if (windowShown) host.hideInfoWindow(this);
        windowShown = false;
    }

    public boolean isInfoWindowShown() { return windowShown; }
}
