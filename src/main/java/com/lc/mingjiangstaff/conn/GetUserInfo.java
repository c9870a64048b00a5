/*
 * Request class bound to user_info/index carrying an id. On code "200" its parser builds an Info
 * with the id, headurl, truename, mobile and tel strings, and otherwise returns null. It saves the
 * message in TOAST either way.
 */
package com.lc.mingjiangstaff.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("user_info/index")
public class GetUserInfo extends BaseAsyPost<GetUserInfo.Info> {

    public String id;

    public GetUserInfo(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject jsonObject) throws Exception {
        TOAST=jsonObject.optString("message");
        if (jsonObject.optString("code").equals("200")){
            Info info=new Info();
            // The profile fields sit inside the data object, not at the top level, so they are
            // read from obj.
            JSONObject obj = jsonObject.optJSONObject("data");
            info.id=obj.optString("id");
            info.headurl=obj.optString("headurl");
            info.truename=obj.optString("truename");
            info.mobile=obj.optString("mobile");
            info.tel=obj.optString("tel");
            return info;
        }
        return null;
    }

    public static class Info{

        public String id,headurl,truename,mobile,tel;
    }
}
