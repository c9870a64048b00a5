// Stand-in for the AMap map renderer (com.amap.api.maps): how the own-location dot would be drawn (kept only).
package com.amap.api.maps.model;

public final class MyLocationStyle {
    private long interval = 1000;
    private int type, strokeColor, radiusFillColor;

    public MyLocationStyle interval(long ms) { interval = ms; return this; }
    public MyLocationStyle myLocationType(int t) { type = t; return this; }
    public MyLocationStyle strokeColor(int c) { strokeColor = c; return this; }
    public MyLocationStyle radiusFillColor(int c) { radiusFillColor = c; return this; }
}
