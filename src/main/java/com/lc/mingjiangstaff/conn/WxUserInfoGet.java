/*
 * Asks WeChat's server for the signed-in user's profile and returns only the head image URL.
 * WXEntryActivity fills the two fields from the access-token answer before it calls execute.
 */
package com.lc.mingjiangstaff.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.AsyGet;
import com.zcx.helper.http.note.HttpInlet;
import com.zcx.helper.http.note.HttpServer;

import org.json.JSONObject;

/**
 * Reads the WeChat user's head image URL with the access token and openid.
 */
@HttpInlet(value = Conn.WX_USERINFO)
@HttpServer(value = Conn.WX_SERVER)
public class WxUserInfoGet extends AsyGet<String> {

    public String access_token;
    public String openid;

    public WxUserInfoGet(AsyCallBack<String> back) {
        super(back);
    }

    @Override
    protected String parser(JSONObject o) throws Exception {
        // optInt gives 0 when errcode is absent, so a normal answer passes. A non-zero code puts
        // errmsg into TOAST and yields null.
        if (o.optInt("errcode") != 0) {
            TOAST = o.optString("errmsg");
            return null;
        }
        // Gives an empty string, not null, when the answer has no headimgurl.
        return o.optString("headimgurl");
    }
}
