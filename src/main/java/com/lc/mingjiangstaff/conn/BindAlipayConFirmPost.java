/*
 * Form POST to USER_INFO_CONFIRM with the stored employee id and a type set by the caller. On code
 * "200" the server's message becomes the result; otherwise the result is null.
 */
package com.lc.mingjiangstaff.conn;

import com.lc.mingjiangstaff.BaseApplication;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Conn.USER_INFO_CONFIRM)
public class BindAlipayConFirmPost extends BaseAsyPost<String> {

    /**
     * Read from preferences when the object is built, so create the request after the UID has been
     * saved.
     */
    public String employee_id = BaseApplication.BasePreferences.readUID();
    public String type;

    public BindAlipayConFirmPost(AsyCallBack<String> back) {
        super(back);
    }

    @Override
    protected String parser(JSONObject o) throws Exception {
        TOAST = o.optString("message");
        if(o.optString("code").equals("200")){
            return TOAST;
        }
        return null;
    }
}
