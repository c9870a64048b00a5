/*
 * Submits a password reset and, on a 200 code, reads id, state and type from the top level of the
 * reply, not from a data object.
 */
package com.lc.mingjiangstaff.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 忘记密码
 */
@HttpInlet("login/forget")
public class GetForget extends BaseAsyPost<GetForget.Info> {

    public String mobile, code, repassword, password;

    public GetForget(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject t) throws Exception {
        TOAST=t.optString("message");
        // Any other code, or a missing one (optString then gives an empty string), makes the
        // parser return null.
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
