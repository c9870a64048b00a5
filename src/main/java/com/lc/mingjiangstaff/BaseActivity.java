/*
 * Base screen that adds showToast, which hands a message to UtilToast once BaseApplication has
 * initialised it.
 */
package com.lc.mingjiangstaff;

import com.zcx.helper.activity.AppV4Activity;
import com.zcx.helper.util.UtilToast;

/**
 * Base of the app's screens.
 */
public class BaseActivity extends AppV4Activity {

    protected void showToast(String msg) {
        UtilToast.show(msg);
    }
}
