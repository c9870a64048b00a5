/*
 * Request class bound by @HttpInlet to index/upload_picurl. It holds an id, an order number and a
 * picture URL. Its parser stores the reply's message in TOAST and returns an empty Info only when
 * code reads "200", otherwise null.
 */
package com.lc.mingjiangstaff.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("index/upload_picurl")
public class GetUploadPicurl extends BaseAsyPost<GetUploadPicurl.Info>{

    public String id;
    public String order_number;
    public String picurl;
    public GetUploadPicurl(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject jsonObject) throws Exception {

        TOAST=jsonObject.optString("message");
        if(jsonObject.optString("code").equals("200")){
            Info info=new Info();

            return info;
        }
        return null;
    }

    public static class Info{
    }
}
