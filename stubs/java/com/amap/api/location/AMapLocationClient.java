// Stand-in for the AMap location SDK (the device's position, com.amap.api.location). The position comes from
// the system property amap.location = "lat,lng,street,number,poiName" (read at every fix); unset, each
// report is error 12. startLocation posts a report on the main thread at once, then every getInterval() ms
// until stopLocation (only once with setOnceLocation(true)).
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    private final Runnable report = new Runnable() {
        public void run() {
            if (!started) return;
            if (option.isOnceLocation()) started = false;
            else handler.postDelayed(this, Math.max(1000, option.getInterval()));
            if (listener != null) listener.onLocationChanged(read());
        }
    };

    public AMapLocationClient(Context context) { }

    public void setLocationListener(AMapLocationListener l) { listener = l; }

    public void setLocationOption(AMapLocationClientOption o) { option = o; }

    public void startLocation() {
        if (started) return;
        started = true;
        handler.post(report);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(report);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    static AMapLocation read() {
        AMapLocation l = new AMapLocation("amap");
        String s = System.getProperty("amap.location", "").trim();
        String[] f = s.split(",", 5);
        try {
            if (s.isEmpty() || f.length < 2) throw new NumberFormatException();
            l.setLatitude(Double.parseDouble(f[0].trim()));
            l.setLongitude(Double.parseDouble(f[1].trim()));
            l.setTime(System.currentTimeMillis());
            l.street = f.length > 2 ? f[2].trim() : "";
            l.streetNum = f.length > 3 ? f[3].trim() : "";
            l.poiName = f.length > 4 ? f[4].trim() : "";
        } catch (NumberFormatException e) {
            l.errorCode = 12;
        }
        return l;
    }
}
