/*
 * Declines an order for the given worker id and order number. A 200 code yields an empty Info and
 * any other code yields null, and the server message is stored in TOAST in both cases.
 */
package com.lc.mingjiangstaff.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 *拒绝接单
 */
@HttpInlet("index/jujue_order")
public class GetJujueOrder extends BaseAsyPost<GetJujueOrder.Info> {

    public String id, order_number;

    public GetJujueOrder(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject t) throws Exception {
        TOAST=t.optString("message");
        if(t.optString("code").equals("200")){
            Info info=new Info();

            return info;
        }
        return null;
    }

    public static class Info {

    }
}
