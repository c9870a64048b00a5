/*
 * Request class bound to phone/index carrying tela and telb. Its parser sets TOAST from the
 * message and returns the reply's tel string when code is 200, else null.
 */
package com.lc.mingjiangstaff.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("phone/index")
public class PhonePost extends BaseAsyPost<String> {

    public String tela;
    public String telb;

    public PhonePost(AsyCallBack<String> back) {
        super(back);
    }

    @Override
    protected String parser(JSONObject jsonObject) throws Exception {
        TOAST = jsonObject.optString("message");
        // optInt gives 0 for a missing or non-numeric code, which falls through to default and
        // returns null.
        switch (jsonObject.optInt("code")){
            case 200:
                return jsonObject.optString("tel");
            default:
                break;
        }
        return null;
    }
}
