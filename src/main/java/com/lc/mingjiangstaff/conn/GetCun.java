/*
 * Posts id, lat, lng, name and range to the CUN path. On code "200" it returns id and certi read
 * from the top level of the reply; other codes give null.
 */
package com.lc.mingjiangstaff.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(value = Conn.CUN)
public class GetCun extends BaseAsyPost<GetCun.Info> {
    public String id;
    public String lat;
    public String lng;
    public String name;
    public String range;

    public GetCun(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject o) throws Exception {
        TOAST = o.optString("message");
        if(o.optString("code").equals("200")){
            Info info = new Info();
            // optString turns missing keys into empty strings rather than null.
            info.id = o.optString("id");
            info.certi = o.optString("certi");
            return info;
        }
        return null;
    }

    public static class Info {
        public String id;
        public String certi;
    }

}
