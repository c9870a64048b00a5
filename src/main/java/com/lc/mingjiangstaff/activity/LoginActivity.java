/*
 * Shows the login screen, which signs a user in by phone number with either a password or an SMS
 * code, or through WeChat authorization. Taps go to onClick, which checks the input and fills the
 * shared GetLogin or GetSendMsg request objects before executing them. A WeChat login leaves the
 * app through the SDK, and the result comes back as an EventBus event on the main thread. That
 * event starts WxObtainPost. Both login paths apply the same result rules: save the UID and open
 * MainActivity, open StaffInfoActivity, or only show the server message.
 */
package com.lc.mingjiangstaff.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.mingjiangstaff.BaseActivity1;
import com.lc.mingjiangstaff.BaseApplication;
import com.lc.mingjiangstaff.R;
import com.lc.mingjiangstaff.conn.GetLogin;
import com.lc.mingjiangstaff.conn.GetSendMsg;
import com.lc.mingjiangstaff.conn.WxObtainPost;
import com.lc.mingjiangstaff.dialog.MProgressDialog;
import com.lc.mingjiangstaff.event.Event;
import com.lc.mingjiangstaff.wxapi.WXLoginBean;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;
import com.zcx.helper.view.AppGetVerification;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity1 implements View.OnClickListener {

    @BoundView(value = R.id.left_layout, isClick = true)
    private LinearLayout left_layout;

    /**
     * Only the bound views declared with isClick have ids that onClick handles; the layouts and
     * input fields are only read or shown and hidden.
     */
    @BoundView(isClick = true, value = R.id.login_code_pwd_sure)
    private TextView login_code_pwd_sure;
    @BoundView(R.id.login_pwd_ll)
    private LinearLayout login_pwd_ll;
    @BoundView(R.id.login_code_ll)
    private LinearLayout login_code_ll;
    @BoundView(R.id.login_mobile_et)
    private EditText login_mobile_et;
    @BoundView(isClick = true, value = R.id.login_getcode)
    private AppGetVerification login_getcode;
    @BoundView(R.id.login_code_et)
    private EditText login_code_et;
    @BoundView(R.id.login_pwd_et)
    private EditText login_pwd_et;
    @BoundView(isClick = true, value = R.id.login_forget)
    private TextView login_forget;
    @BoundView(isClick = true, value = R.id.login_sure)
    private TextView login_sure;
    @BoundView(isClick = true, value = R.id.login_register)
    private TextView login_register;
    @BoundView(isClick = true, value = R.id.login_wechat)
    private ImageView login_wechat;
    MProgressDialog progressDialog;
    /**
     * Login mode, sent to the server as is. "2" is password mode (the default, with the password
     * row visible) and "1" is SMS-code mode; only the login_code_pwd_sure toggle changes it.
     */
    private String type = "2";
    /**
     * The mobile, pwd and code1 fields hold trimmed input, read again on each tap, so they always
     * reflect the fields at the moment of the last tap.
     */
    private String mobile = "";
    private String pwd = "";
    private String code = "";
    private String code1 = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Needed for the WeChat authorization result, which arrives as an Event; it is balanced by
        // the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        initView();
    }

    private void initView() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_layout:          //返回
                finish();
                break;
            case R.id.login_code_pwd_sure:      //切换
                // Each tap flips the mode and swaps the visible input rows. The button text names
                // the other mode, and "forgot password" is shown only in password mode.
                if (type.equals("2")) {
                    type = "1";
                    login_pwd_ll.setVisibility(View.GONE);
                    login_code_ll.setVisibility(View.VISIBLE);
                    login_code_pwd_sure.setText(getResources().getString(R.string.zhanghaomimadenglu));
                    login_forget.setVisibility(View.GONE);
                } else {
                    type = "2";
                    login_pwd_ll.setVisibility(View.VISIBLE);
                    login_code_ll.setVisibility(View.GONE);
                    login_code_pwd_sure.setText(getResources().getString(R.string.shoujiyanzhengmadenglu));
                    login_forget.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.login_getcode:        //获取验证码
                mobile = login_mobile_et.getText().toString().trim();
                if (mobile.equals("")) {
                    UtilToast.show(getResources().getString(R.string.qingshurunindeshoujihao));
                } else if (BaseApplication.isMobile(mobile)) {
                    // One GetSendMsg instance is reused, so its fields must be set before every
                    // execute; "log" is the purpose value this screen sends.
                    getSendMsg.mobile = mobile;
                    getSendMsg.type = "log";
                    getSendMsg.execute();
                } else {
                    UtilToast.show(getResources().getString(R.string.qingshurugeshizhengque));
                }
                break;
            case R.id.login_forget:     //忘记密码
                startVerifyActivity(ForgetActivity.class);
                break;
            case R.id.login_sure:       //登录
                mobile = login_mobile_et.getText().toString().trim();
                pwd = login_pwd_et.getText().toString().trim();
                code1 = login_code_et.getText().toString().trim();
                // Checks run in a fixed order: empty number, then format, then the one field the
                // current mode needs. For example, in mode "1" with a password typed but no code,
                // the user sees the enter-code toast and no request is sent.
                if (mobile.equals("")) {
                    UtilToast.show(getResources().getString(R.string.qingshurunindeshoujihao));
                } else if (!BaseApplication.isMobile(mobile)) {
                    UtilToast.show(getResources().getString(R.string.qingshurugeshizhengque));
                } else if (type.equals("1")) {
                    if (code1.equals("")) {
                        UtilToast.show(getResources().getString(R.string.qingshuruyanzhengma));
                    } else {
                        goLogin();
                    }
                } else {
                    if (pwd.equals("")) {
                        UtilToast.show(getResources().getString(R.string.qingshurunindemima));
                    } else {
                        goLogin();
                    }
                }
                break;
            case R.id.login_register:           //注册
                startVerifyActivity(RegisterActivity.class);
                break;
            case R.id.login_wechat:           //微信
                wxLogin();
                break;
        }
    }

    /**
     * Starts WeChat authorization. The login continues only when onEventMainThread later receives
     * the result event.
     */
    public void wxLogin() {
        // Without the WeChat client installed, no request is sent and only a toast is shown.
        if (!BaseApplication.mWxApi.isWXAppInstalled()) {
            UtilToast.show("您还未安装微信客户端");
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "diandi_wx_login";
        BaseApplication.mWxApi.sendReq(req);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event event) {
        int code = event.getCode();
        // Only events with this code are handled; all others are ignored. The payload is cast to
        // WXLoginBean, so an event with this code must carry that type.
        if (code == 4756560) {     //微信授权返回
            WXLoginBean wxLoginBean = (WXLoginBean) event.getData();
            Log.e("aaaaaaaaaa", wxLoginBean.getOpenId());
            UtilToast.show("微信登录中,请稍候...");
            wxobtain(wxLoginBean);
        }
    }

    /**
     * Copies the current mode and both credentials into the reused GetLogin request. The password
     * and the code are sent in either mode, and the server picks by type.
     */
    private void goLogin() {
        getLogin.mobile = mobile;
        getLogin.type = type;
        getLogin.code = code1;
        getLogin.password = pwd;
        getLogin.execute();
    }

    private GetLogin getLogin = new GetLogin(new AsyCallBack<GetLogin.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetLogin.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            // On success: account type "1" with state "2" stores the UID, opens MainActivity and
            // closes this screen. Type "1" with any other state does nothing here beyond the onEnd
            // toast. Type "2" opens StaffInfoActivity with the account id, and this screen stays
            // open.
            if (info.type.equals("1")) {
                if (info.state.equals("2")) {
                    BaseApplication.BasePreferences.saveUID(info.id);
                    LoginActivity.this.startVerifyActivity(MainActivity.class);
                    LoginActivity.this.finish();
                }
            } else if (info.type.equals("2")) {
                startActivity(new Intent(context, StaffInfoActivity.class).putExtra("type", "login").putExtra("id", info.id));
            }
        }

        // onEnd runs for every outcome of the request, so the server message is always shown, on
        // success as well.
        @Override
        public void onEnd(String s, int type) throws Exception {
            super.onEnd(s, type);
            UtilToast.show(s);
        }
    });

    /**
     * Exchanges the WeChat token and openid for an account. A progress dialog stays visible until
     * onEnd dismisses it.
     */
    private void wxobtain(WXLoginBean bean) {
        // The dialog is created once and reused by later WeChat attempts.
        if (progressDialog == null) {
            progressDialog = new MProgressDialog(this);
        }
        if (progressDialog != null) {
            progressDialog.show();
        }
        // A new request is built for each call, so each callback keeps its own bean for the
        // bind-mobile branch.
        WxObtainPost wxObtainPost = new WxObtainPost(new AsyCallBack<WxObtainPost.Info>() {
            @Override
            public void onSuccess(String toast, int type, Object o, WxObtainPost.Info info) throws Exception {
                super.onSuccess(toast, type, o, info);
                // Code 401 sends the user to BindMobileActivity with the bean and openid. Code 200
                // follows the same type/state rules as password login, but with int fields. Any
                // other code only shows the toast.
                if (info.code == 401) {
                    startVerifyActivity(BindMobileActivity.class, new Intent().putExtra("bean", bean).putExtra("openid", bean.getOpenId()));
                } else if (info.code == 200) {
                    if (info.type == 1) {
                        if (info.state == 2) {
                            BaseApplication.BasePreferences.saveUID(info.id);
                            LoginActivity.this.startVerifyActivity(MainActivity.class);
                            LoginActivity.this.finish();
                        }
                    } else if (info.type == 2) {
                        startActivity(new Intent(context, StaffInfoActivity.class).putExtra("type", "login").putExtra("id", info.id));
                    }
                } else {
                    UtilToast.show(toast);
                }
            }

            @Override
            public void onFail(String s, int type) throws Exception {
                super.onFail(s, type);
                UtilToast.show(s);
            }

            @Override
            public void onEnd(String toast, int type, Object o) throws Exception {
                // Dismissing here, and not in onSuccess or onFail, closes the dialog on every
                // outcome.
                super.onEnd(toast, type, o);
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        });
        wxObtainPost.token = bean.getToken();
        wxObtainPost.openid = bean.getOpenId();
        wxObtainPost.execute(false);
    }

    private GetSendMsg getSendMsg = new GetSendMsg(new AsyCallBack<GetSendMsg.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetSendMsg.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            // The countdown on the get-code button starts only after the server accepts the
            // request; a failure leaves the button usable.
            login_getcode.startCountDown();
        }

        @Override
        public void onEnd(String s, int type) throws Exception {
            super.onEnd(s, type);
            UtilToast.show(s);
        }
    });

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from delivering events to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
