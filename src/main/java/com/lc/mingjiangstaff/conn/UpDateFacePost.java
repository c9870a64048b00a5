/*
 * Request class bound to login/update_face carrying an id. Its parser sets TOAST from the message
 * and returns it on code "200", so a non-null result means success.
 */
package com.lc.mingjiangstaff.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("login/update_face")
public class UpDateFacePost extends BaseAsyPost<String> {
    public String id;

    public UpDateFacePost(AsyCallBack<String> back) {
        super(back);
    }

    @Override
    protected String parser(JSONObject jsonObject) throws Exception {
        TOAST=jsonObject.optString("message");
        if (jsonObject.optString("code").equals("200")){
            return TOAST;
        }
        return null;
    }
}
