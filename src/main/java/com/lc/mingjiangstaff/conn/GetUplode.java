/*
 * Request class bound to user_info/uploads that holds a File. Its parser copies the reply message
 * into TOAST and, on code "200", returns an Info carrying the img string; any other code gives
 * null.
 */
package com.lc.mingjiangstaff.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.io.File;

import org.json.JSONObject;

@HttpInlet("user_info/uploads")
public class GetUplode extends BaseAsyPost<GetUplode.Info> {

    public File file;

    public GetUplode(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject jsonObject) throws Exception {
        TOAST=jsonObject.optString("message");
        if (jsonObject.optString("code").equals("200")){
            Info info =new Info();
            // img is read from the top level of the reply, not from a data object; a missing key
            // gives an empty string.
            info.img =jsonObject.optString("img");
            return info;
        }
        return null;
    }

    public static class Info{
        public String img;
    }
}
