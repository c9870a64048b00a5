/*
 * Requests evaluations from EVA for an id and type. The reply's data object holds three scalar
 * strings, hao, zhong and cha, plus a nested array under its own "data" key whose entries become
 * EvaluateItem objects. For codes other than "200" the parser returns null.
 */
package com.lc.mingjiangstaff.conn;

import com.lc.mingjiangstaff.model.EvaluateItem;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet(Conn.EVA)
public class GetEva extends BaseAsyPost<GetEva.Info> {

    public String id;
    public String type;

    public GetEva(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject o) throws Exception {
        TOAST = o.optString("message");
        if(o.optString("code").equals("200")){
            Info info = new Info();
            // The outer data is an object here, while the EvaluateItem entries sit one level
            // deeper at data.data. A "200" reply without the outer object makes the next line
            // throw.
            JSONObject data = o.optJSONObject("data");
            info.hao = data.optString("hao");
            info.zhong = data.optString("zhong");
            info.cha = data.optString("cha");
            JSONArray da = data.optJSONArray("data");
            // Without the inner array, the Info still carries hao, zhong and cha, with an empty
            // list.
            if(da != null){
                for(int i = 0; i < da.length(); i++) {
                    JSONObject jsonObject = da.optJSONObject(i);
                    EvaluateItem item = new EvaluateItem();
                    item.user_id = jsonObject.optString("user_id");
                    item.employee_id = jsonObject.optString("employee_id");
                    item.ava = jsonObject.optString("ava");
                    item.content = jsonObject.optString("content");
                    item.create_time = jsonObject.optString("create_time");
                    item.username = jsonObject.optString("username");
                    item.headurl = jsonObject.optString("headurl");
                    info.list.add(item);
                }
            }
            return info;
        }
        return null;
    }

    public static class Info {
        public List<EvaluateItem> list = new ArrayList<>();
        public String hao;
        public String zhong;
        public String cha;
    }
}
