// Stand-in for the AMap map renderer (com.amap.api.maps): map control switches (kept only, nothing drawn).
package com.amap.api.maps;

public final class UiSettings {
    private boolean zoomControls = true, myLocationButton;

    UiSettings() { }

    public void setZoomControlsEnabled(boolean enabled) { zoomControls = enabled; }

    public void setMyLocationButtonEnabled(boolean enabled) { myLocationButton = enabled; }
}
