/*
 * Form POST to USER_INFO_COMPARE with the stored employee id. It hands back the reply's code for
 * every response instead of turning failures into null.
 */
package com.lc.mingjiangstaff.conn;

import com.lc.mingjiangstaff.BaseApplication;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Conn.USER_INFO_COMPARE)
public class BindAlipayPost extends BaseAsyPost<Integer> {

    public String employee_id = BaseApplication.BasePreferences.readUID();

    public BindAlipayPost(AsyCallBack<Integer> back) {
        super(back);
    }

    @Override
    protected Integer parser(JSONObject o) throws Exception {
        TOAST = o.optString("message");
        // optInt yields 0 when code is absent or not numeric, and it parses "200" to 200.
        return o.optInt("code");
    }
}
