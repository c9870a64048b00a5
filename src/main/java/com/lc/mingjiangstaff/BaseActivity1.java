package com.lc.mingjiangstaff;

import com.zcx.helper.activity.AppV4Activity;

/**
 * Base of the sign-in screens (login, register, forgot password).
 */
public class BaseActivity1 extends AppV4Activity {
}
