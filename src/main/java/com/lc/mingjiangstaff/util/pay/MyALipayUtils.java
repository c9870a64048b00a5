package com.lc.mingjiangstaff.util.pay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.lc.mingjiangstaff.event.Event;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

/**
 * Alipay payment. The pay call blocks, so it runs on its own thread; the outcome is posted on
 * EventBus: Event(4338019) when paid ("9000"), Event(4756553) otherwise.
 */
public class MyALipayUtils {

    private MyALipayUtils() {
    }

    public void toALiPay(final Activity activity, final String orderInfo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                boolean paid = result != null && "9000".equals(result.get("resultStatus"));
                EventBus.getDefault().post(new Event(paid ? 4338019 : 4756553));
            }
        }).start();
    }

    public static class ALiPayBuilder {
        public MyALipayUtils build() {
            return new MyALipayUtils();
        }
    }
}
