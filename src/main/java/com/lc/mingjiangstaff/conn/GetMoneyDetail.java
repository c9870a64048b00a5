/*
 * Fetches commission records for a worker and time range and maps each data element to a
 * RecordItem. Title and content are built locally. The title is a fixed label followed by the
 * order number, and content is a fixed label. Only id, money and create_time come straight from
 * the reply.
 */
package com.lc.mingjiangstaff.conn;

import com.lc.mingjiangstaff.model.RecordItem;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 提成记录
 */
@HttpInlet("user_info/money_detail")
public class GetMoneyDetail extends BaseAsyPost<GetMoneyDetail.Info> {

    public String id,start_time,end_time;

    public GetMoneyDetail(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject t) throws Exception {
        TOAST=t.optString("message");
        if(t.optString("code").equals("200")){
            Info info=new Info();
            JSONArray array=t.optJSONArray("data");
            // No data array gives an empty list, not null.
            if(array!=null){
                for (int i=0;i<array.length();i++){
                    JSONObject object=array.optJSONObject(i);
                    RecordItem item=new RecordItem();
                    item.id=object.optString("id");
                    item.money=object.optString("money");
                    // The create_time key maps to RecordItem.time.
                    item.time=object.optString("create_time");
                    item.title= "订单号："+object.optString("order_number");
                    item.content="提成金额";
                    info.list.add(item);

                }
            }
            return info;
        }
        return null;
    }

    public static class Info {

        public List<RecordItem> list=new ArrayList<>();
    }
}
