package com.lc.mingjiangstaff;

import com.gyf.barlibrary.ImmersionBar;
import com.zcx.helper.activity.AppV4Activity;

/**
 * Base of the sign-in screens (login, register, forgot password): transparent status bar with dark
 * text once the layout is set.
 */
public class BaseActivity1 extends AppV4Activity {

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(true, 0.2f).keyboardEnable(true).init();
    }
}
