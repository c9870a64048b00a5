/*
 * Requests the orders to show on the map and returns them as a list of HomeMapBean, one per
 * element of the data array. The employee id is filled from stored preferences when the request
 * object is built. Callers therefore only set lng and lat.
 */
package com.lc.mingjiangstaff.conn;

import com.lc.mingjiangstaff.BaseApplication;
import com.lc.mingjiangstaff.model.HomeMapBean;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 地图订单
 */
@HttpInlet("index/map")
public class GetIndexMap extends BaseAsyPost<List<HomeMapBean>> {

    public String id;//员工ID

    public double lng;
    public double lat;

    public GetIndexMap(AsyCallBack<List<HomeMapBean>> back) {
        super(back);
        // The uid is read once at construction, so if the stored uid changes later, this object
        // keeps the old value.
        id = BaseApplication.BasePreferences.readUID();
    }

    @Override
    protected List<HomeMapBean> parser(JSONObject t) throws Exception {
        TOAST = t.optString("message");
        if (t.optString("code").equals("200")) {
            List<HomeMapBean> info = new ArrayList<>();
            JSONArray jsonArray = t.optJSONArray("data");
            if(jsonArray != null){
                for(int i = 0; i < jsonArray.length(); i++){
                    JSONObject object = jsonArray.optJSONObject(i);
                    HomeMapBean bean = new HomeMapBean();
                    // optDouble yields NaN when a coordinate is missing or not numeric, so a bean
                    // can carry NaN positions.
                    bean.setLng(object.optDouble("lng"));
                    bean.setLat(object.optDouble("lat"));
                    bean.setAddress(object.optString("address"));
                    bean.setOrder_number(object.optString("order_number"));
                    info.add(bean);
                }
            }
            return info;
        }
        return null;
    }


}
