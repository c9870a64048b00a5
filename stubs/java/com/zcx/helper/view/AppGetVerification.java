// Replacement for the unavailable com.zcx.helper library: the "get code" text button; startCountDown()
// disables it for 60 s showing the seconds left ("60s"), then restores its text and enables it.
package com.zcx.helper.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

public class AppGetVerification extends TextView {
    private static final int SECONDS = 60;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private CharSequence original;
    private int left;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (left <= 0) {
                stop();
                return;
            }
            setText(left + "s");
            left--;
            handler.postDelayed(this, 1000);
        }
    };

    public AppGetVerification(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startCountDown() {
        if (original != null) return;
        original = getText();
        setEnabled(false);
        left = SECONDS;
        tick.run();
    }

    private void stop() {
        if (original == null) return;
        handler.removeCallbacks(tick);
        setText(original);
        original = null;
        setEnabled(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }
}
