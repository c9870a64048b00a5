/*
 * Request class bound to user_info/withdraw_sub carrying an employee id, a code and a money
 * amount. Its parser sets TOAST from the message and returns it when code is 200, null otherwise.
 */
package com.lc.mingjiangstaff.conn;

import com.lc.mingjiangstaff.BaseApplication;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("user_info/withdraw_sub")
public class WithSubPost extends BaseAsyPost<String> {

    /**
     * Read once when the object is created, so it holds the stored UID from that moment.
     */
    public String employee_id = BaseApplication.BasePreferences.readUID();
    public String code;
    public String money;

    public WithSubPost(AsyCallBack<String> back) {
        super(back);
    }

    @Override
    protected String parser(JSONObject jsonObject) throws Exception {
        TOAST = jsonObject.optString("message");
        switch (jsonObject.optInt("code")){
            case 200:
                return TOAST;
            default:
                break;
        }
        return null;
    }
}
