/*
 * Fetches a list of regions, and each element of the data array becomes a CityBean with id, code
 * and name. The prov and city fields are left for the caller to set. The parser returns the list
 * directly instead of wrapping it in an Info.
 */
package com.lc.mingjiangstaff.conn;

import com.lc.mingjiangstaff.model.CityBean;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 省市列表
 */
@HttpInlet("user_info/link")
public class GetPCA extends BaseAsyPost<List<CityBean>> {

    public String prov,city;

    public GetPCA(AsyCallBack<List<CityBean>> back) {
        super(back);
    }

    @Override
    protected List<CityBean> parser(JSONObject t) throws Exception {
        TOAST=t.optString("message");
        if(t.optString("code").equals("200")){
            List<CityBean> info=new ArrayList<>();
            JSONArray array=t.optJSONArray("data");
            // No data array yields an empty list, while a non-200 code yields null, so callers can
            // tell the two apart.
            if(array!=null){
                for(int i=0;i<array.length();i++){
                    JSONObject object=array.optJSONObject(i);
                    CityBean bean = new CityBean();
                    bean.id = object.optString("id");
                    bean.code = object.optString("code");
                    bean.name = object.optString("name");
                    info.add(bean);
                }
            }
            return info;
        }
        return null;
    }

    public static class Info {
        public String id,certi;
    }
}
