/*
 * Request class bound to user_info/wallet carrying an id. On code "200" its parser returns an Info
 * holding the amount, code, yongjin and money strings from the data object, otherwise null. It
 * always sets TOAST from the message first.
 */
package com.lc.mingjiangstaff.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("user_info/wallet")
public class GetWallet extends BaseAsyPost<GetWallet.Info>{

    public String id;

    public GetWallet(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject jsonObject) throws Exception {

        TOAST=jsonObject.optString("message");
        if(jsonObject.optString("code").equals("200")){
            Info info=new Info();
            JSONObject jobj=jsonObject.optJSONObject("data");
            info.amount=jobj.optString("amount");
            // This code comes from data and is separate from the top-level status code tested
            // above.
            info.code=jobj.optString("code");
            info.yongjin=jobj.optString("yongjin");
            info.money=jobj.optString("money");


            return info;
        }
        return null;
    }

    public static class Info{

        public String amount,code,yongjin,money;
    }
}
