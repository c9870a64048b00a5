package com.lc.mingjiangstaff.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lc.mingjiangstaff.BaseApplication;
import com.lc.mingjiangstaff.event.Event;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

/**
 * Receives WeChat's answers. An accepted sign-in is posted as Event(4756560, WXLoginBean), with the
 * auth code as the token.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        if (!BaseApplication.mWxApi.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            WXLoginBean bean = new WXLoginBean();
            bean.setOpenId(resp.openId == null ? "" : resp.openId);
            bean.setToken(((SendAuth.Resp) resp).code);
            EventBus.getDefault().post(new Event(4756560, bean));
        }
        finish();
    }
}
