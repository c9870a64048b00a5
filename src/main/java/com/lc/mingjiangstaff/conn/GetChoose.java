/*
 * Form POST to CHOOSE with one id. A "200" reply yields an empty Info and anything else yields
 * null, so only nullness and TOAST reach the caller.
 */
package com.lc.mingjiangstaff.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Conn.CHOOSE)
public class GetChoose extends BaseAsyPost<GetChoose.Info> {
    public String id;

    public GetChoose(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject o) throws Exception {
        TOAST = o.optString("message");
        if(o.optString("code").equals("200")){
            Info info = new Info();
            return info;
        }
        return null;
    }

    public static class Info {

    }
}
