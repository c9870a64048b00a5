/*
 * Form POST to BIND_ACCOUNT with id, account, name, mobile and code. On a "200" reply it returns
 * id, order_number and total_amount taken from the top level of the reply; for other codes it
 * returns null.
 */
package com.lc.mingjiangstaff.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Conn.BIND_ACCOUNT)
public class GetBindAccount extends BaseAsyPost<GetBindAccount.Info> {
    public String id;
    public String account;
    public String name;
    public String mobile;
    /**
     * A request value, unrelated to the "code" key the parser reads from the reply.
     */
    public String code;

    public GetBindAccount(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject o) throws Exception {
        TOAST = o.optString("message");
        if(o.optString("code").equals("200")){
            Info info = new Info();
            // optString gives "" for absent keys, so missing values arrive as empty strings, not
            // null.
            info.id = o.optString("id");
            info.order_number = o.optString("order_number");
            info.total_amount = o.optString("total_amount");
            return info;
        }
        return null;
    }

    public static class Info {
        public String id;
        public String order_number;
        public String total_amount;
    }
}
