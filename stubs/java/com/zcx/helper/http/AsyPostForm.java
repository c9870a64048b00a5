// Replacement for the unavailable com.zcx.helper library: a form POST; the public fields are sent
// url-encoded, or as multipart/form-data when one of them is a File.
package com.zcx.helper.http;

public abstract class AsyPostForm<T> extends AsyRequest<T> {
    public AsyPostForm(AsyCallBack<T> back) {
        super(back);
    }
}
