/*
 * Binds an Alipay account to the staff user through a payment round trip. Save validates the
 * account, name, phone and SMS code, then sends them with the stored UID. The reply's order number
 * and amount feed a second request, whose answer is the order string passed to MyALipayUtils to
 * start payment. The payment outcome comes back as an EventBus event, which is why the activity
 * registers on create and unregisters on destroy. On the success event it asks the server to bind:
 * a 401 reply opens a dialog whose two buttons send a confirm request with type "1" or "2", and a
 * 200 reply closes the screen.
 */
package com.lc.mingjiangstaff.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.mingjiangstaff.BaseActivity;
import com.lc.mingjiangstaff.BaseApplication;
import com.lc.mingjiangstaff.R;
import com.lc.mingjiangstaff.conn.AlipayPost;
import com.lc.mingjiangstaff.conn.BindAlipayConFirmPost;
import com.lc.mingjiangstaff.conn.BindAlipayPost;
import com.lc.mingjiangstaff.conn.GetBindAccount;
import com.lc.mingjiangstaff.conn.GetSendMsg;
import com.lc.mingjiangstaff.dialog.EmptyDialog;
import com.lc.mingjiangstaff.event.Event;
import com.lc.mingjiangstaff.util.pay.MyALipayUtils;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;
import com.zcx.helper.view.AppGetVerification;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ZfbBindActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(R.id.title_bar_text)
    private TextView title_bar_text;
    @BoundView(isClick = true, value = R.id.left_layout)
    private LinearLayout left_layout;
    @BoundView(R.id.zfb_bind_account)
    private EditText zfb_bind_account;
    @BoundView(R.id.zfb_bind_name)
    private EditText zfb_bind_name;
    @BoundView(R.id.zfb_bind_mobile)
    private EditText zfb_bind_mobile;
    @BoundView(R.id.zfb_bind_code_et)
    private EditText zfb_bind_code_et;
    @BoundView(isClick = true, value = R.id.zfb_bind_getcode)
    private AppGetVerification zfb_bind_getcode;
    @BoundView(isClick = true, value = R.id.zfb_bind_sure)
    private TextView zfb_bind_sure;

    /**
     * Read from the inputs on each tap; mobile is also read by the get-code button on its own.
     */
    private String account = "";
    private String name = "";
    private String mobile = "";
    private String code = "";

    /**
     * First step of binding: sends the form, and on success starts the payment using the order
     * number and amount returned by the server.
     */
    private GetBindAccount getBindAccount = new GetBindAccount(new AsyCallBack<GetBindAccount.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetBindAccount.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            alipayPost.order_number = info.order_number;
            alipayPost.total_amount = info.total_amount;
            alipayPost.body = "3";
            alipayPost.execute(false);
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            UtilToast.show(toast);
        }
    });
    /**
     * The countdown starts only after the server accepts the SMS request, so a failed send does
     * not start it.
     */
    private GetSendMsg getSendMsg = new GetSendMsg(new AsyCallBack<GetSendMsg.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetSendMsg.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            zfb_bind_getcode.startCountDown();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            UtilToast.show(toast);
        }
    });
    public AlipayPost alipayPost = new AlipayPost(new AsyCallBack<String>() {

        @Override
        public void onSuccess(String toast, int type, String info) throws Exception {
            super.onSuccess(toast, type, info);
            // The payment result is not returned here; it arrives later through onEventMainThread.
            MyALipayUtils aLiPayUtils = new MyALipayUtils.ALiPayBuilder().build();
            aLiPayUtils.toALiPay(ZfbBindActivity.this, info);
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            UtilToast.show("支付宝吊起失败");
        }
    });
    /**
     * Final step after payment: the status code decides the outcome, with 401 leading to the
     * mismatch dialog, 200 to success and anything else to the server message.
     */
    private BindAlipayPost bindAlipayPost = new BindAlipayPost(new AsyCallBack<Integer>() {
        @Override
        public void onSuccess(String toast, int type, Object info, Integer code) throws Exception {
            super.onSuccess(toast, type, info, code);
            // On 401 the dialog says the paying account differs from the entered one; either
            // button sends the confirm request, right (confirm) with type "1" and left (cancel)
            // with type "2".
            if (code == 401) {
                EmptyDialog emptyDialog = new EmptyDialog(ZfbBindActivity.this) {
                    @Override
                    protected void onRight() {
                        bindAlipayConFirmPost.type = "1";
                        bindAlipayConFirmPost.execute();
                    }

                    @Override
                    protected void onLeft() {
                        bindAlipayConFirmPost.type = "2";
                        bindAlipayConFirmPost.execute();
                    }
                };
                emptyDialog.setTitle("账户不一");
                emptyDialog.setContent("您支付的账号和您输入的账号不一致,您还要继续绑定吗?");
                emptyDialog.setLeftText("取消");
                emptyDialog.setRightText("确认");
                emptyDialog.show();
            } else if (code == 200) {
                UtilToast.show("绑定成功");
                finish();
            } else {
                UtilToast.show(toast);
            }
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            UtilToast.show(toast);
        }
    });

    private BindAlipayConFirmPost bindAlipayConFirmPost = new BindAlipayConFirmPost(new AsyCallBack<String>() {

        @Override
        public void onSuccess(String toast, int type, Object info, String s) throws Exception {
            super.onSuccess(toast, type, info, s);
            // Closes the screen once the confirm request succeeds, whichever dialog button sent
            // it.
            finish();
        }

        @Override
        public void onEnd(String toast, int code, Object info) throws Exception {
            super.onEnd(toast, code, info);
            UtilToast.show(toast);
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zfb_bind);
        // Registering here and unregistering in onDestroy means payment events reach this screen
        // only while it exists.
        EventBus.getDefault().register(this);
        initView();
    }

    private void initView() {
        title_bar_text.setText(getResources().getString(R.string.bangdingzhifubao));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_layout:
                finish();
                break;
            case R.id.zfb_bind_sure:
                account = zfb_bind_account.getText().toString().trim();
                name = zfb_bind_name.getText().toString().trim();
                mobile = zfb_bind_mobile.getText().toString().trim();
                code = zfb_bind_code_et.getText().toString().trim();
                if (account.equals("")) {
                    UtilToast.show(getResources().getString(R.string.qingshurunindezhifubao));
                } else if (name.equals("")) {
                    UtilToast.show(getResources().getString(R.string.qingshurunindexingming));
                } else if (!name.equals(BaseApplication.stringFilter(name))) {
                    UtilToast.show("姓名格式错误!");
                } else if (mobile.equals("")) {
                    UtilToast.show(getResources().getString(R.string.qingshurunindeshoujihao));
                } else if (!BaseApplication.isMobile(mobile)) {
                    UtilToast.show(getResources().getString(R.string.qingshurugeshizhengque));
                } else if (code.equals("")) {
                    UtilToast.show(getResources().getString(R.string.qingshurunindeyanzhengma));
                } else {
                    // Only a non-empty code is required here; whether an SMS was actually sent is
                    // not checked.
                    getBindAccount.id = BaseApplication.BasePreferences.readUID();
                    getBindAccount.account = account;
                    getBindAccount.name = name;
                    getBindAccount.mobile = mobile;
                    getBindAccount.code = code;
                    getBindAccount.execute();
                }

                break;

            case R.id.zfb_bind_getcode:
                mobile = zfb_bind_mobile.getText().toString().trim();
                if (mobile.equals("")) {
                    UtilToast.show(getResources().getString(R.string.qingshurunindeshoujihao));
                } else if (!BaseApplication.isMobile(mobile)) {
                    UtilToast.show(getResources().getString(R.string.qingshurugeshizhengque));
                } else {
                    getSendMsg.mobile = mobile;
                    getSendMsg.type = "binds";
                    getSendMsg.execute();
                }
                break;
        }
    }

    /**
     * Runs on the main thread, so the toasts and the request start below can touch the UI
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event event) {
        // The event codes are compared as given: the first shows a success toast and starts the
        // bind request, the second only shows an exit message, and any other code is ignored.
        if (event.getCode() == 4338019) {
            UtilToast.show("支付成功");
            bindAlipayPost.execute();
        } else if (event.getCode() == 4756553) {
            UtilToast.show("退出支付");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering drops the bus's reference to this activity, so no event is delivered after
        // it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
