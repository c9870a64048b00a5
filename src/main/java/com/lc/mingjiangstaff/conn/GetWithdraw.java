/*
 * Request class bound to user_info/withdraw carrying an id. On code "200" its parser returns an
 * Info with the mobile, max, bind_account and ke strings from the data object, otherwise null. It
 * sets TOAST from the message first.
 */
package com.lc.mingjiangstaff.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("user_info/withdraw")
public class GetWithdraw extends BaseAsyPost<GetWithdraw.Info>{

    public String id;

    public GetWithdraw(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject jsonObject) throws Exception {

        TOAST=jsonObject.optString("message");
        if(jsonObject.optString("code").equals("200")){
            Info info=new Info();
            // All four values are read as strings from data; a missing key becomes an empty string
            // through optString.
            JSONObject jobj=jsonObject.optJSONObject("data");
            info.mobile=jobj.optString("mobile");
            info.max=jobj.optString("max");
            info.bind_account=jobj.optString("bind_account");
            info.ke=jobj.optString("ke");


            return info;
        }
        return null;
    }

    public static class Info{

        public String mobile,max,bind_account,ke;
    }
}
