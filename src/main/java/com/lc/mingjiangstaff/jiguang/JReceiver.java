/*
 * Extends JPushMessageReceiver with no overrides, so only inherited behavior runs.
 */
package com.lc.mingjiangstaff.jiguang;

import cn.jpush.android.service.JPushMessageReceiver;

public class JReceiver extends JPushMessageReceiver {

}
