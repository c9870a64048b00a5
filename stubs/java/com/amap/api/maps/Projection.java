// Stand-in for the AMap map renderer (com.amap.api.maps): a plain linear projection around the camera
// target (256 * 2^zoom pixels per 360 degrees, the target at the middle of the view).
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public final class Projection {
    private final CameraPosition camera;
    private final int width, height;

    Projection(CameraPosition camera, int width, int height) {
        this.camera = camera;
        this.width = width;
        this.height = height;
    }

    private double pixelsPerDegree() { return 256 * Math.pow(2, camera.zoom) / 360; }

    public Point toScreenLocation(LatLng p) {
        double k = pixelsPerDegree();
        return new Point((int) Math.round(width / 2.0 + (p.longitude - camera.target.longitude) * k),
                (int) Math.round(height / 2.0 - (p.latitude - camera.target.latitude) * k));
    }

    public LatLng fromScreenLocation(Point p) {
        double k = pixelsPerDegree();
        return new LatLng(camera.target.latitude - (p.y - height / 2.0) / k, camera.target.longitude + (p.x - width / 2.0) / k);
    }
}
