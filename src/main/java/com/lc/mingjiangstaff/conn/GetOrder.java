/*
 * Fetches the worker's orders of one kind, given by type, and maps each data element to an
 * OrderItem. The request's own type field is copied into every item's status, so the caller sets
 * type before sending. The status per item therefore comes from the request, not the reply.
 */
package com.lc.mingjiangstaff.conn;

import com.lc.mingjiangstaff.model.OrderItem;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *订单
 */
@HttpInlet("index/orders")
public class GetOrder extends BaseAsyPost<GetOrder.Info> {

    public String id, type;

    public GetOrder(AsyCallBack<GetOrder.Info> back) {
        super(back);
    }

    @Override
    protected GetOrder.Info parser(JSONObject t) throws Exception {
        TOAST = t.optString("message");
        if (t.optString("code").equals("200")) {
            GetOrder.Info info = new GetOrder.Info();
            JSONArray array = t.optJSONArray("data");
            // A missing data array leaves the list empty.
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.optJSONObject(i);
                    OrderItem item = new OrderItem();
                    item.order_number= object.optString("order_number");
                    item.addressname= object.optString("addressname");
                    item.start_time= object.optString("start_time");
                    item.end_time= object.optString("end_time");
                    item.people= object.optString("people");
                    item.money= object.optString("money");
                    item.create_time= object.optString("create_time");
                    // For example, a request made with type "2" marks every returned item with
                    // status "2".
                    item.status= type;
                    item.jiaji=object.optString("jiaji");
                    item.gongzhong=object.optString("gongzhong");
                    info.list.add(item);
                }
            }
            return info;
        }
        return null;
    }

    public static class Info {
        public List<OrderItem> list = new ArrayList<>();

    }
}
