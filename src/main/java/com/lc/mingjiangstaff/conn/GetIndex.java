/*
 * Loads the home screen data: the worker's area (address, range and coordinates as strings) and a
 * list of orders. Each element of the order array inside data becomes an OrderItem. The status and
 * ishome values on each item are set locally rather than read from the reply.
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
 * 首页
 */
@HttpInlet("index/index")
public class GetIndex extends BaseAsyPost<GetIndex.Info> {

    public String id,type;

    public GetIndex(AsyCallBack<GetIndex.Info> back) {
        super(back);
    }

    @Override
    protected GetIndex.Info parser(JSONObject t) throws Exception {
        TOAST=t.optString("message");
        if(t.optString("code").equals("200")){
            GetIndex.Info info=new GetIndex.Info();
            // Unlike the list requests, the payload here is an object under data, and the order
            // array sits inside it.
            JSONObject object=t.optJSONObject("data");
            info.address=object.optString("address");
            info.range=object.optString("range");
            info.lng=object.optString("lng");
            info.lat=object.optString("lat");

            JSONArray array=object.optJSONArray("order");
            // Without an order array the list stays empty, but the area fields are still returned.
            if(array!=null){
                for (int i=0;i<array.length();i++){
                    JSONObject object1=array.optJSONObject(i);
                    OrderItem item=new OrderItem();
                    item.order_number=object1.optString("order_number");
                    item.addressname=object1.optString("addressname");
                    item.start_time=object1.optString("start_time");
                    item.end_time=object1.optString("end_time");
                    item.people=object1.optString("people");
                    item.money=object1.optString("money");
                    item.create_time=object1.optString("create_time");
                    item.jiaji=object1.optString("jiaji");
                    item.gongzhong=object1.optString("gongzhong");
                    // Status is not read from the reply; every home order gets "1" for both status
                    // and ishome.
                    item.status= "1";
                    item.ishome= "1";
                    info.list.add(item);
                }
            }
            return info;
        }
        return null;
    }

    public static class Info {
        /**
         * The coordinates are kept as strings here, while GetIndexMap parses its coordinates as
         * doubles.
         */
        public String address,range,lng,lat;

        public List<OrderItem> list=new ArrayList<>();

    }
}
