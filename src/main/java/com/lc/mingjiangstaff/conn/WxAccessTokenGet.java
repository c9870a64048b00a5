package com.lc.mingjiangstaff.conn;

import com.lc.mingjiangstaff.wxapi.WXLoginBean;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.AsyGet;
import com.zcx.helper.http.note.HttpInlet;
import com.zcx.helper.http.note.HttpServer;

import org.json.JSONObject;

/**
 * Exchanges WeChat's auth code for the user's openid and access token at WeChat's own server.
 */
@HttpInlet(value = Conn.WX_ACCESS_TOKEN)
@HttpServer(value = Conn.WX_SERVER)
public class WxAccessTokenGet extends AsyGet<WXLoginBean> {

    public String appid;
    public String secret;
    public String code;
    public String grant_type = "authorization_code";

    public WxAccessTokenGet(AsyCallBack<WXLoginBean> back) {
        super(back);
    }

    @Override
    protected WXLoginBean parser(JSONObject o) throws Exception {
        // WeChat answers a refusal with errcode and errmsg instead of the token.
        if (o.optInt("errcode") != 0) {
            TOAST = o.optString("errmsg");
            return null;
        }
        WXLoginBean bean = new WXLoginBean();
        bean.setOpenId(o.optString("openid"));
        bean.setToken(o.optString("access_token"));
        return bean;
    }
}
