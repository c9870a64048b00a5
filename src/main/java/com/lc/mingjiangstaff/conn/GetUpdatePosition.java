/*
 * Reads the worker's current position label and a history of past addresses from the data object.
 * Each history element becomes a HistoryAddressItem whose address comes from the name key, with
 * the coordinates kept as strings.
 */
package com.lc.mingjiangstaff.conn;

import com.lc.mingjiangstaff.model.HistoryAddressItem;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 地址列表
 */
@HttpInlet("index/update_position")
public class GetUpdatePosition extends BaseAsyPost<GetUpdatePosition.Info> {

    public String id;

    public GetUpdatePosition(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject t) throws Exception {
        TOAST=t.optString("message");
        if(t.optString("code").equals("200")){
            Info info=new Info();
            JSONObject object=t.optJSONObject("data");
            info.current=object.optString("current");
            JSONArray array=object.optJSONArray("history");
            // With no history array the list stays empty, while current is still set.
            if(array!=null){
                for (int i=0;i<array.length();i++){
                    JSONObject object2=array.optJSONObject(i);
                    HistoryAddressItem item=new HistoryAddressItem();
                    item.id=object2.optString("id");
                    // The address text comes from the name key, not an address key.
                    item.address=object2.optString("name");
                    item.lng=object2.optString("lng");
                    item.lat=object2.optString("lat");
                    info.list.add(item);
                }
            }
            return info;
        }
        return null;
    }

    public static class Info {
        public List<HistoryAddressItem> list=new ArrayList<>();
        public String current;
    }
}
