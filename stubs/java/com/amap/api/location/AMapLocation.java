// Stand-in for the AMap location SDK (the device's position, com.amap.api.location): one fix, or an error
// (errorCode != 0) when there is none.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    int errorCode;
    String street = "", streetNum = "", poiName = "";

    public AMapLocation(String provider) { super(provider); }

    public int getErrorCode() { return errorCode; }
    public String getStreet() { return street; }
    public String getStreetNum() { return streetNum; }
    public String getPoiName() { return poiName; }
}
