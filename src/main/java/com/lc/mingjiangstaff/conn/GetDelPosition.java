/*
 * Form POST to DEL_POSITION with one id. Success is signalled by a non-null empty Info and failure
 * by null, with the server message left in TOAST.
 */
package com.lc.mingjiangstaff.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Conn.DEL_POSITION)
public class GetDelPosition extends BaseAsyPost<GetDelPosition.Info> {

    public String id;

    public GetDelPosition(AsyCallBack<Info> back) {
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
