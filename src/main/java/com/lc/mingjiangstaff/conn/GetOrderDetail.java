/*
 * Loads one order's full details from the data object, plus a list of accepted workers from its
 * jiedans array. Most values are copied as strings. jiedan is read as an int and the coordinates
 * as doubles, so absent values become 0 and NaN rather than empty strings. Info.money is filled
 * from the xinzi key, not from a money key.
 */
package com.lc.mingjiangstaff.conn;

import com.lc.mingjiangstaff.model.OrderPersonItem;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *订单详情
 */
@HttpInlet("index/order_detail")
public class GetOrderDetail extends BaseAsyPost<GetOrderDetail.Info> {

    public String id, order_number;

    public GetOrderDetail(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject t) throws Exception {
        TOAST=t.optString("message");
        if(t.optString("code").equals("200")){
            Info info=new Info();
            JSONObject object=t.optJSONObject("data");
            info.order_number=object.optString("order_number");
            info.status=object.optString("status");
            info.addressname=object.optString("addressname");
            info.start_time=object.optString("start_time");
            info.end_time=object.optString("end_time");
            info.people=object.optString("people");
            // optInt gives 0 when jiedan is missing or not a number.
            info.jiedan=object.optInt("jiedan");
            info.money=object.optString("xinzi");
            info.gongzhong=object.optString("gongzhong");
            info.mobile=object.optString("mobile");
            info.employee_mobile=object.optString("employee_mobile");
            info.content=object.optString("content");
            // optDouble returns NaN for a missing or non-numeric coordinate, so both lng and lat
            // can be NaN in the result.
            info.lng=object.optDouble("lng");
            info.lat=object.optDouble("lat");


            JSONArray array=object.optJSONArray("jiedans");
            // Without a jiedans array the worker list is empty, but the rest of the detail is
            // still returned.
            if(array!=null){
                for (int i=0;i<array.length();i++){
                    JSONObject object1=array.optJSONObject(i);
                    OrderPersonItem item=new OrderPersonItem();
                    // Only headurl, name and cate are read for each accepted worker.
                    item.headurl=object1.optString("headurl");
                    item.name=object1.optString("name");
                    item.cate=object1.optString("cate");
                    info.list.add(item);
                }
            }

            return info;
        }
        return null;
    }

    public static class Info {
        public String status;
        public String order_number;
        public String addressname;
        public String start_time;
        public String end_time;
        public String people;
        public int jiedan;
        public String gongzhong;
        public String gongshifee;
        public String money;
        public String mobile;
        public String content;
        public String employee_mobile;
        public double lng,lat;

        public List<OrderPersonItem> list=new ArrayList<>();


    }
}
