/*
 * Cancels an accepted order for the given id and order number. A 200 code yields an empty Info,
 * anything else yields null, and the server message is kept in TOAST.
 */
package com.lc.mingjiangstaff.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

//取消接单
@HttpInlet("index/quxiao")
public class GetQuxiao extends BaseAsyPost<GetQuxiao.Info> {

    public String id, order_number;

    public GetQuxiao(AsyCallBack<Info> back) {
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
