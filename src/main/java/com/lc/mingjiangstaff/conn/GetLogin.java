/*
 * Logs in with the mobile, code, type and password fields the caller sets. On a 200 code it
 * returns id, state and type read from the top level of the reply, not from a data object.
 */
package com.lc.mingjiangstaff.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 登录
 */
@HttpInlet("login/index")
public class GetLogin extends BaseAsyPost<GetLogin.Info> {

    public String mobile, code,type,password;

    public GetLogin(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject t) throws Exception {
        TOAST=t.optString("message");
        // A missing or different code returns null, leaving the caller to show the stored message.
        if(t.optString("code").equals("200")){
            Info info=new Info();
            info.id=t.optString("id");
            info.state=t.optString("state");
            info.type=t.optString("type");
            return info;
        }
        return null;
    }

    public static class Info {

        public String id,state,type;
    }
}
