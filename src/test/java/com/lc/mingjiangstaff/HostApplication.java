package com.lc.mingjiangstaff;

/**
 * The host's part: Robolectric leaves ApplicationInfo.nativeLibraryDir unset, and Fresco's SoLoader
 * needs a folder there before BaseApplication starts it. A phone's installer sets it.
 */
public class HostApplication extends BaseApplication {

    @Override
    public void onCreate() {
        getApplicationInfo().nativeLibraryDir = getCacheDir().getPath();
        super.onCreate();
    }
}
