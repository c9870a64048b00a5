// Replacement for the unavailable ImmersionBar library (com.gyf.barlibrary): applies a transparent status
// bar, dark status bar icons and keyboard resizing to an activity's window.
package com.gyf.barlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.graphics.ColorUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class ImmersionBar {
    private final Activity activity;
    private int statusBarColor = Color.BLACK;
    private boolean darkFont, keyboardEnable;
    private float darkAlpha;

    private ImmersionBar(Activity activity) { this.activity = activity; }

    public static ImmersionBar with(Activity activity) { return new ImmersionBar(activity); }

    public ImmersionBar transparentStatusBar() { statusBarColor = Color.TRANSPARENT; return this; }

    /** Dark icons; where the system cannot draw them the bar is darkened by alpha (0..1) instead. */
    public ImmersionBar statusBarDarkFont(boolean dark, float alpha) { darkFont = dark; darkAlpha = alpha; return this; }

    /** Resize the content when the soft keyboard opens. */
    public ImmersionBar keyboardEnable(boolean enable) { keyboardEnable = enable; return this; }

    public void init() {
        Window w = activity.getWindow();
        int color = statusBarColor;
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (darkFont && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        else if (darkFont) color = ColorUtils.blendARGB(color, Color.BLACK, darkAlpha);
        w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        w.setStatusBarColor(color);
        w.getDecorView().setSystemUiVisibility(flags);
        if (keyboardEnable) w.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }
}
