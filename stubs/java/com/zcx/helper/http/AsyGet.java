// Replacement for the unavailable com.zcx.helper library: a GET request; the public fields go in the query string.
package com.zcx.helper.http;

public abstract class AsyGet<T> extends AsyRequest<T> {
    public AsyGet(AsyCallBack<T> back) {
        super(back);
    }
}
