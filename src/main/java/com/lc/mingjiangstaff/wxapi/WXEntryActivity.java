/*
 * Receives WeChat's intents for this app and turns a successful sign-in into an event. handle
 * passes each intent to the SDK, which calls onReq or onResp, and the activity closes when the SDK
 * does not take the intent. onResp sends the auth code to WxAccessTokenGet. Its success starts
 * WxUserInfoGet through userInfo, and that success posts the filled WXLoginBean on EventBus. The
 * activity stays open while the two requests run. It finishes on every outcome: success, either
 * failure, a refused or other response, or any request.
 */
package com.lc.mingjiangstaff.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lc.mingjiangstaff.BaseApplication;
import com.lc.mingjiangstaff.conn.WxAccessTokenGet;
import com.lc.mingjiangstaff.conn.WxUserInfoGet;
import com.lc.mingjiangstaff.event.Event;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;

import org.greenrobot.eventbus.EventBus;

/**
 * Receives WeChat's answers. An accepted sign-in carries only the auth code: it is exchanged at
 * WeChat's server for the openid and access token, the user info gives the head image, and the
 * result is posted as Event(4756560, WXLoginBean) with the access token as the token.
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
        // setIntent keeps getIntent in step with the newest intent.
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        // handleIntent returns false for an intent it can't read. Nothing else would close the
        // screen then, so it finishes here.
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
        // Cancelled or denied sign-ins and other response types just close without a message.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            WxAccessTokenGet accessToken = new WxAccessTokenGet(new AsyCallBack<WXLoginBean>() {
                @Override
                public void onSuccess(String toast, int type, WXLoginBean bean) throws Exception {
                    // The second request needs the openid and token from this answer, so the two
                    // calls run one after the other.
                    userInfo(bean);
                }

                @Override
                public void onFail(String toast, int type) throws Exception {
                    UtilToast.show(toast);
                    finish();
                }
            });
            accessToken.appid = BaseApplication.APP_ID;
            accessToken.secret = BaseApplication.APP_SECRET;
            accessToken.code = ((SendAuth.Resp) resp).code;
            accessToken.execute();
        } else {
            finish();
        }
    }

    private void userInfo(final WXLoginBean bean) {
        WxUserInfoGet userInfo = new WxUserInfoGet(new AsyCallBack<String>() {
            @Override
            public void onSuccess(String toast, int type, String headimgurl) throws Exception {
                bean.setHeadimgurl(headimgurl);
                // The bean is posted before finish, so subscribers get it even though this screen
                // is closing.
                EventBus.getDefault().post(new Event(4756560, bean));
                finish();
            }

            @Override
            public void onFail(String toast, int type) throws Exception {
                UtilToast.show(toast);
                finish();
            }
        });
        userInfo.access_token = bean.getToken();
        userInfo.openid = bean.getOpenId();
        userInfo.execute();
    }
}
