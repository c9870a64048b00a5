// Stand-in for the Alibaba Cloud real-person check (com.alibaba.security): the outcome of a check.
package com.alibaba.security.realidentity;

public enum ALRealIdentityResult { AUDIT_PASS, AUDIT_FAIL, AUDIT_NOT }
