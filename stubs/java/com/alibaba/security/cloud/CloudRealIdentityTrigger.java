// Stand-in for the Alibaba Cloud real-person check (a sign-in service, com.alibaba.security): a check with a
// non-empty token passes, one without a token fails; the outcome reaches the callback on the main thread.
package com.alibaba.security.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.security.realidentity.ALRealIdentityCallback;
import com.alibaba.security.realidentity.ALRealIdentityResult;

import java.util.UUID;

public class CloudRealIdentityTrigger {
    private CloudRealIdentityTrigger() { }

    public static void start(Context context, final String token, final ALRealIdentityCallback callback) {
        final String requestId = UUID.randomUUID().toString();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                boolean pass = token != null && !token.trim().isEmpty();
                if (callback != null) callback.onAuditResult(pass ? ALRealIdentityResult.AUDIT_PASS : ALRealIdentityResult.AUDIT_FAIL, requestId);
            }
        });
    }
}
