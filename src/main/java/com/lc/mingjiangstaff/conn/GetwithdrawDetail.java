/*
 * Request class bound to user_info/withdraw_detail carrying an id and a start and end time. On
 * code "200" its parser maps each element of the data array to a RecordItem in Info.list, and
 * otherwise returns null.
 */
package com.lc.mingjiangstaff.conn;

import com.lc.mingjiangstaff.model.RecordItem;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("user_info/withdraw_detail")
public class GetwithdrawDetail extends BaseAsyPost<GetwithdrawDetail.Info>{

    public GetwithdrawDetail(AsyCallBack<GetwithdrawDetail.Info> back) {
        super(back);
    }

    public String id;
    public String start_time;
    public String end_time;

    @Override
    protected GetwithdrawDetail.Info parser(JSONObject jsonObject) throws Exception {
        TOAST = jsonObject.optString("message");

        if(jsonObject.optString("code").equals("200")){
            Info info=new Info();
            JSONArray array=jsonObject.optJSONArray("data");
            // A missing or non-array data value still yields a successful Info, just with an empty
            // list.
            if (array != null) {
                for(int i=0;i<array.length();i++){
                    JSONObject obj=array.optJSONObject(i);
                    RecordItem item=new RecordItem();
                    item.id=obj.optString("id");
                    item.money=obj.optString("money");
                    item.time=obj.optString("create_time");
                    // Title and content are fixed text for every row; only id, money and
                    // create_time come from the server.
                    item.title = "支付宝提现";
                    item.content = "提现金额";
                    info.list.add(item);
                }
            }
            return info;
        }

        return null;
    }

    public static class Info{

        /**
         * The list is initialised here, so callers get an empty list rather than null when there
         * are no rows.
         */
        public List<RecordItem> list = new ArrayList<>();
    }
}
