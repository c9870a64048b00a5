/*
 * Request class bound to login/obtain carrying a token and an openid. Its parser always returns an
 * Info filled from top-level keys and leaves the caller to branch on its code, state and type.
 */
package com.lc.mingjiangstaff.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("login/obtain")
public class WxObtainPost extends BaseAsyPost<WxObtainPost.Info> {

    public String token;
    public String openid;

    public WxObtainPost(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject jsonObject) throws Exception {
        TOAST=jsonObject.optString("message");

        // There is no status check here: a failed reply still yields an Info, with 0 or empty
        // strings for missing keys.
        Info info=new Info();
        info.code=jsonObject.optInt("code");
        info.openid=jsonObject.optString("openid");
        info.id=jsonObject.optString("id");
        info.headurl=jsonObject.optString("headurl");
        info.state=jsonObject.optInt("state");
        info.type=jsonObject.optInt("type");


        return info;
    }

    public static class Info{
        public int code,state,type;
        public String openid,id,headurl;
    }
}
