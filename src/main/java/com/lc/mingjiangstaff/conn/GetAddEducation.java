/*
 * Submits one education record (id, name, education, start_time, end_time) to ADD_EDUCATION. The
 * parser ignores any data in the reply and returns an empty Info only when code is "200". TOAST
 * keeps the server message either way.
 */
package com.lc.mingjiangstaff.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Conn.ADD_EDUCATION)
public class GetAddEducation extends BaseAsyPost<GetAddEducation.Info> {
    public String id;
    public String name;
    public String education;
    public String start_time;
    public String end_time;

    public GetAddEducation(AsyCallBack<Info> back) {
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
