/*
 * Sends a feedback entry and returns an empty Info when the reply code is 200, or null otherwise.
 * No reply data beyond the message is read.
 */
package com.lc.mingjiangstaff.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 意见反馈
 */
@HttpInlet("user_info/feedback")
public class GetFeedBack extends BaseAsyPost<GetFeedBack.Info> {

    public String id,type_id,desc;

    public GetFeedBack(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject t) throws Exception {
        // The message is stored before the status check, so it is kept for failed replies too.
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
