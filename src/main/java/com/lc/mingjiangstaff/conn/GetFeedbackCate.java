/*
 * Fetches the feedback categories and parses them into two lists in Info. One list holds item
 * objects with ids and the other holds plain names. Both are filled in the same loop, so index i
 * in one matches index i in the other.
 */
package com.lc.mingjiangstaff.conn;

import com.lc.mingjiangstaff.model.FeedTypeItem;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 反馈类型
 */
@HttpInlet("user_info/feedback_cate")
public class GetFeedbackCate extends BaseAsyPost<GetFeedbackCate.Info> {

    public String id;

    public GetFeedbackCate(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject t) throws Exception {
        TOAST=t.optString("message");
        if(t.optString("code").equals("200")){
            Info info=new Info();
            JSONArray array=t.optJSONArray("data");
            // A missing or non-array data field yields an Info with both lists empty rather than
            // null.
            if(array!=null){
                for(int i=0;i<array.length();i++){
                    JSONObject object=array.optJSONObject(i);
                    FeedTypeItem item=new FeedTypeItem();
                    item.id =object.optString("id");
                    item.name =object.optString("name");
                    // The name goes into typelist in the same step as the item, which keeps the
                    // two lists aligned.
                    info.typelist.add(object.optString("name"));
                    info.list.add(item);
                }
            }
            return info;
        }
        return null;
    }

    public static class Info {
        public List<FeedTypeItem> list=new ArrayList<>();
        public List<String> typelist=new ArrayList<>();
    }
}
