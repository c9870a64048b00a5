/*
 * Submits verification details (name, id card fields, card and intro). It returns an empty Info
 * when the reply code is 200, or null otherwise, and takes only the message from the reply.
 */
package com.lc.mingjiangstaff.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 认证信息
 */
@HttpInlet("user_info/info")
public class GetInfo extends BaseAsyPost<GetInfo.Info> {

    public String id,truename,idcard,card,intro,idcard_back;

    public GetInfo(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject t) throws Exception {
        TOAST=t.optString("message");
        if(t.optString("code").equals("200")){
            Info info=new Info();

            return info;
        }
        return null;
    }

    public static class Info {

    }
}
