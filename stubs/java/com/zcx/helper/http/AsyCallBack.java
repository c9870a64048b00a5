// Replacement for the unavailable com.zcx.helper library: request callbacks, all run on the main
// thread in the order onStart, onSuccess or onFail, onEnd. The framework calls the overloads with
// the extra Object; they pass on to the shorter ones, so overriding either works.
package com.zcx.helper.http;

public class AsyCallBack<T> {
    public void onStart(int type) throws Exception {
    }

    public void onSuccess(String toast, int type, T t) throws Exception {
    }

    public void onSuccess(String toast, int type, Object o, T t) throws Exception {
        onSuccess(toast, type, t);
    }

    public void onFail(String toast, int type) throws Exception {
    }

    public void onFail(String toast, int type, Object o) throws Exception {
        onFail(toast, type);
    }

    public void onEnd(String toast, int type) throws Exception {
    }

    public void onEnd(String toast, int type, Object o) throws Exception {
        onEnd(toast, type);
    }
}
