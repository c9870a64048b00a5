/*
 * Accepts an order for the given worker id and order number. Success yields an empty Info and any
 * other code yields null, with the server message kept in TOAST either way.
 */
package com.lc.mingjiangstaff.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 接单
 */
@HttpInlet("index/jiedan")
public class GetJiedan extends BaseAsyPost<GetJiedan.Info> {

    public String id,order_number;

    public GetJiedan(AsyCallBack<Info> back) {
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
