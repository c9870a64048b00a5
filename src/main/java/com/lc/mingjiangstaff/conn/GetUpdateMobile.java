/*
 * Changes the bound mobile using a verification code. On a 200 code it returns the id read from
 * the top level of the reply; other codes return null.
 */
package com.lc.mingjiangstaff.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 *修改手机号
 */
@HttpInlet("user_info/update_mobile")
public class GetUpdateMobile extends BaseAsyPost<GetUpdateMobile.Info> {

    public String mobile, code,id;

    public GetUpdateMobile(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject t) throws Exception {
        TOAST=t.optString("message");
        if(t.optString("code").equals("200")){
            Info info=new Info();
            info.id=t.optString("id");
            return info;
        }
        return null;
    }

    public static class Info {

        public String id;
    }
}
