// Replacement for the unavailable com.zcx.helper library: shows short toasts on the main thread
// with the application context given to init (null or empty messages are skipped).
package com.zcx.helper.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public final class UtilToast {
    private static Context context;

    private UtilToast() {
    }

    public static void init(Context c) {
        context = c.getApplicationContext() != null ? c.getApplicationContext() : c;
    }

    public static void show(final String text) {
        final Context c = context;
        if (c == null || text == null || text.isEmpty()) return;
        Runnable r = () -> Toast.makeText(c, text, Toast.LENGTH_SHORT).show();
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else new Handler(Looper.getMainLooper()).post(r);
    }
}
