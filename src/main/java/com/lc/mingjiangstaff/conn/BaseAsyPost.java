/*
 * Form-POST base that most request classes here extend. It only adds an @HttpServer annotation
 * naming Conn.ALIYUNSERVER and passes the callback up.
 */
package com.lc.mingjiangstaff.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.AsyPostForm;
import com.zcx.helper.http.note.HttpServer;

@HttpServer(value = Conn.ALIYUNSERVER)
public class BaseAsyPost<T> extends AsyPostForm<T> {

    public BaseAsyPost(AsyCallBack<T> back) {
        super(back);
    }
}
