/*
 * Result of a WeChat sign-in: openid, the access token, and the head image URL. It is
 * Serializable, so it can travel in an Intent or Bundle.
 */
package com.lc.mingjiangstaff.wxapi;

import java.io.Serializable;

/** What a WeChat sign-in hands to the login screen. */
public class WXLoginBean implements Serializable {
    /**
     * Fields start as empty strings, so getters return null only if a setter was given null.
     */
    private String openId = "";
    private String token = "";
    private String headimgurl = "";

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }
}
