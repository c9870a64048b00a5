// Stand-in for the Alibaba Cloud real-person check (com.alibaba.security): told the outcome of a check.
package com.alibaba.security.realidentity;

public interface ALRealIdentityCallback {
    void onAuditResult(ALRealIdentityResult result, String requestId);
}
