/*
 * Form POST to the ALIPAY_GETORDERSTRING path carrying body, total_amount and order_number. It
 * returns data.orderString when the reply code is "200" and null otherwise.
 */
package com.lc.mingjiangstaff.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Conn.ALIPAY_GETORDERSTRING)
public class AlipayPost extends BaseAsyPost<String>{

    public String body = "3";
    public String total_amount;
    public String order_number;

    public AlipayPost(AsyCallBack<String> back) {
        super(back);
    }

    @Override
    protected String parser(JSONObject o) throws Exception {
        TOAST = o.optString("message");
        // optString also turns a numeric 200 into "200", so either JSON type matches.
        if(o.optString("code").equals("200")){
            JSONObject jo = o.optJSONObject("data");
            return jo.optString("orderString");
        }
        return null;
    }
}
