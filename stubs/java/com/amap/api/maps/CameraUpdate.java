// Stand-in for the AMap map renderer (com.amap.api.maps): a camera move (null / NaN parts stay as they are).
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public final class CameraUpdate {
    private final LatLng target;
    private final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    CameraPosition apply(CameraPosition p) {
        return new CameraPosition(target != null ? target : p.target, Float.isNaN(zoom) ? p.zoom : zoom, p.tilt, p.bearing);
    }
}
