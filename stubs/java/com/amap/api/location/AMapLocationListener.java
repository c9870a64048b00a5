// Stand-in for the AMap location SDK (the device's position, com.amap.api.location): receives fixes.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
