/*
 * Registers a new account from the caller-set fields. On a 200 code it returns only the new id
 * read from the top level of the reply; other codes give null.
 */
package com.lc.mingjiangstaff.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 *注册
 */
@HttpInlet("login/register")
public class GetReg extends BaseAsyPost<GetReg.Info> {

    public String mobile, prov,city,product,company_type,invite_code,name,number,code,repassword,password;

    public GetReg(AsyCallBack<Info> back) {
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
