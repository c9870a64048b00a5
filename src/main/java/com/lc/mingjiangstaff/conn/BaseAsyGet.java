/*
 * Adds nothing to AsyGet but an @HttpServer annotation naming Conn.ALIYUNSERVER and a constructor
 * that passes the callback up.
 */
package com.lc.mingjiangstaff.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.AsyGet;
import com.zcx.helper.http.note.HttpServer;

@HttpServer(value = Conn.ALIYUNSERVER)
public class BaseAsyGet<T> extends AsyGet<T>{

    public BaseAsyGet(AsyCallBack<T> back) {
        super(back);
    }
}
