/*
 * Fetches the work-type catalogue from CATE and turns the data array into two lists filled in
 * step. One holds WorkTypeItem objects with id and name set; the other holds the bare names.
 */
package com.lc.mingjiangstaff.conn;

import com.lc.mingjiangstaff.model.WorkTypeItem;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet(Conn.CATE)
public class GetCate extends BaseAsyPost<GetCate.Info> {
    public String id;

    public GetCate(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject o) throws Exception {
        TOAST = o.optString("message");
        if(o.optString("code").equals("200")){
            Info info = new Info();
            JSONArray data = o.optJSONArray("data");
            // A missing data array still returns an Info, with both lists empty.
            if(data != null){
                for(int i = 0; i < data.length(); i++) {
                    JSONObject jsonObject = data.optJSONObject(i);
                    WorkTypeItem item = new WorkTypeItem();
                    item.id = jsonObject.optString("id");
                    item.name = jsonObject.optString("name");
                    // Both lists grow in the same iteration, so typelist index i always names list
                    // index i. For data [{"id":"7","name":"A"}], typelist[0] is "A" and list[0].id
                    // is "7".
                    info.typelist.add(jsonObject.optString("name"));
                    info.list.add(item);
                }
            }
            return info;
        }
        return null;
    }

    public static class Info {
        public List<WorkTypeItem> list = new ArrayList<>();
        public List<String> typelist = new ArrayList<>();
    }
}
