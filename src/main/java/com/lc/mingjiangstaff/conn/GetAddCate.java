/*
 * Form POST to ADD_CATE carrying id, cate_id, level, certificate and picurl. The reply carries no
 * data back, so a non-null empty Info on code "200" is the whole success signal and null means
 * failure.
 */
package com.lc.mingjiangstaff.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Conn.ADD_CATE)
public class GetAddCate extends BaseAsyPost<GetAddCate.Info> {
    public String id;
    public String cate_id;
    public String level;
    public String certificate;
    public String picurl;

    public GetAddCate(AsyCallBack<Info> back) {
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
