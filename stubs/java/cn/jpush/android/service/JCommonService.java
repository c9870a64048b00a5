// Stand-in for the JPush push service (cn.jpush.android): base of the service the push connection lives in;
// there is no push connection here.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) { return null; }
}
