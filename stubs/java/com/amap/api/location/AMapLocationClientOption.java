// Stand-in for the AMap location SDK (the device's position, com.amap.api.location): how often to report.
package com.amap.api.location;

public class AMapLocationClientOption {
    public enum AMapLocationMode { Hight_Accuracy }

    private AMapLocationMode mode = AMapLocationMode.Hight_Accuracy;
    private boolean needAddress = true, onceLocation;
    private long interval = 2000;

    public AMapLocationClientOption setLocationMode(AMapLocationMode m) { mode = m; return this; }
    /**
     * Only stored: in this stub every fix carries the street and place fields whatever this says,
     * unlike the SDK.
     */
    public AMapLocationClientOption setNeedAddress(boolean b) { needAddress = b; return this; }
    public AMapLocationClientOption setOnceLocation(boolean b) { onceLocation = b; return this; }
    public AMapLocationClientOption setInterval(long ms) { interval = ms; return this; }

    public long getInterval() { return interval; }
    public boolean isOnceLocation() { return onceLocation; }
}
