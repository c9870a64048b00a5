// Replacement for the unavailable com.zcx.helper library: tracks the current activity and shows or
// hides a non-cancelable loading dialog (a plain Dialog with a ProgressBar) over it.
package com.zcx.helper.http;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.ProgressBar;

import java.lang.ref.WeakReference;

public final class Http {
    private static final Http INSTANCE = new Http();
    private WeakReference<Activity> current = new WeakReference<>(null);
    private Dialog dialog;

    private Http() {
    }

    public static Http getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle b) { current = new WeakReference<>(a); }
            public void onActivityStarted(Activity a) { current = new WeakReference<>(a); }
            public void onActivityResumed(Activity a) { current = new WeakReference<>(a); }
            public void onActivityPaused(Activity a) { }
            public void onActivityStopped(Activity a) { }
            public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            public void onActivityDestroyed(Activity a) {
                if (current.get() == a) current = new WeakReference<>(null);
                if (dialog != null && dialog.getOwnerActivity() == a) dialog = null;
            }
        });
    }

    public void show() {
        AsyRequest.runOnMain(() -> {
            Activity a = current.get();
            if (a == null || a.isFinishing() || a.isDestroyed()) return;
            if (dialog != null && dialog.isShowing() && dialog.getOwnerActivity() == a) return;
            hide();
            Dialog d = new Dialog(a);
            d.requestWindowFeature(Window.FEATURE_NO_TITLE);
            d.setContentView(new ProgressBar(a));
            d.setCancelable(false);
            d.setOwnerActivity(a);
            if (d.getWindow() != null) d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            try {
                d.show();
                dialog = d;
            } catch (RuntimeException e) {
                Log.w("Http", "loading dialog: " + e);
            }
        });
    }

    public void dismiss() {
        AsyRequest.runOnMain(this::hide);
    }

    private void hide() {
        if (dialog == null) return;
        try {
            if (dialog.isShowing()) dialog.dismiss();
        } catch (RuntimeException e) {
            Log.w("Http", "loading dialog: " + e);
        }
        dialog = null;
    }
}
