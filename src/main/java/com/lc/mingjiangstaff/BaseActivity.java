package com.lc.mingjiangstaff;

import com.gyf.barlibrary.ImmersionBar;
import com.zcx.helper.activity.AppV4Activity;
import com.zcx.helper.util.UtilToast;

/**
 * Base of the app's screens: transparent status bar with dark text once the layout is set.
 */
public class BaseActivity extends AppV4Activity {

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(true, 0.2f).keyboardEnable(true).init();
    }

    protected void showToast(String msg) {
        UtilToast.show(msg);
    }
}
