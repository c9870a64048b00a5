/*
 * GET to the ALIYUN_INDEX path on ALIYUNSERVER carrying name and idcard. It extends AsyGet
 * directly and names the server itself instead of going through BaseAsyGet.
 */
package com.lc.mingjiangstaff.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.AsyGet;
import com.zcx.helper.http.note.HttpInlet;
import com.zcx.helper.http.note.HttpServer;

import org.json.JSONObject;

@HttpInlet(value = Conn.ALIYUN_INDEX)
@HttpServer(value = Conn.ALIYUNSERVER)
public class AliyunTokenGet extends AsyGet<String> {

    public String name;
    public String idcard;

    public AliyunTokenGet(AsyCallBack<String> back) {
        super(back);
    }

    @Override
    protected String parser(JSONObject o) throws Exception {
        TOAST = o.optString("message");
        String code = o.optString("code");
        if(code.equals("200")){
            // The token is read from the top level of the reply, not from a data object.
            return o.optString("VerifyToken");
        }
        return null;
    }
}
