/*
 * Request class bound to user_info/employee_del carrying an id. Its parser saves the message in
 * TOAST and signals success with an empty Info when code is "200", or null for any other code.
 */
package com.lc.mingjiangstaff.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("user_info/employee_del")
public class GetUserDel extends BaseAsyPost<GetUserDel.Info> {

    public String id;

    public GetUserDel(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject jsonObject) throws Exception {
        TOAST=jsonObject.optString("message");
        if (jsonObject.optString("code").equals("200")){
            return new Info( );
        }
        return null;
    }

    public static class Info{


    }
}
