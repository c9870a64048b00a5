// Stand-in for the JPush push service (cn.jpush.android): base of the receiver of the service's own
// messages; the app overrides none of its callbacks, so nothing is handed on.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class JPushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) { }
}
