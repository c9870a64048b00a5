/*
 * Sends a work experience record to ADD_WORK, with start_time and end_time as separate fields.
 * GetEmployee later reads each entry back as a single time string. Success yields an empty Info,
 * and any other code yields null.
 */
package com.lc.mingjiangstaff.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Conn.ADD_WORK)
public class GetAddWork extends BaseAsyPost<GetAddWork.Info> {
    public String id;
    public String name;
    public String money;
    public String work;
    public String start_time;
    public String end_time;
    public String desc;

    public GetAddWork(AsyCallBack<Info> back) {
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
