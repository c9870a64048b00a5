/*
 * Form POST to BIND that pairs openid and headurl with a mobile number and its code. A "200" reply
 * becomes an Info with id, state and type read from the top level; any other code becomes null.
 */
package com.lc.mingjiangstaff.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Conn.BIND)
public class GetBindMobile extends BaseAsyPost<GetBindMobile.Info> {

    public String openid;
    public String headurl;
    public String mobile;
    /**
     * Not the reply's "code", which the parser reads separately.
     */
    public String code;

    public GetBindMobile(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject o) throws Exception {
        TOAST = o.optString("message");
        if(o.optString("code").equals("200")){
            Info info = new Info();
            info.id = o.optString("id");
            info.state = o.optString("state");
            info.type = o.optString("type");
            return info;
        }
        return null;
    }

    public static class Info{
        public String id;
        public String type;
        public String state;
    }

}
