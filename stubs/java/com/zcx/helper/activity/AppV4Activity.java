// Replacement for the unavailable com.zcx.helper library: activity base with a context field,
// @BoundView binding after setContentView and startVerifyActivity.
package com.zcx.helper.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.zcx.helper.bound.BoundViewBinder;

public class AppV4Activity extends FragmentActivity {
    protected Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        context = this;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        BoundViewBinder.bind(this, getWindow().getDecorView());
    }

    public void startVerifyActivity(Class<?> cls) {
        startVerifyActivity(cls, new Intent());
    }

    public void startVerifyActivity(Class<?> cls, Intent intent) {
        startActivity(intent.setClass(this, cls));
    }
}
