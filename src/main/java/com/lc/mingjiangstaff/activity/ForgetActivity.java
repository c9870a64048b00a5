/*
 * Resets a forgotten password using the phone number and an SMS code. The get-code button
 * validates the number and asks getSendMsg to send a code; the button's countdown starts only when
 * the send succeeds. The confirm button reads and trims all four inputs and checks them in a fixed
 * order. When all checks pass, it sends the number, code and both passwords through getForget,
 * which closes the screen on success. Both requests show the server's message in onEnd.
 */
package com.lc.mingjiangstaff.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.mingjiangstaff.BaseActivity1;
import com.lc.mingjiangstaff.BaseApplication;
import com.lc.mingjiangstaff.R;
import com.lc.mingjiangstaff.conn.GetForget;
import com.lc.mingjiangstaff.conn.GetSendMsg;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;
import com.zcx.helper.view.AppGetVerification;

/**
 * 忘记密码
 */
public class ForgetActivity extends BaseActivity1 implements View.OnClickListener {
    @BoundView(R.id.forget_mobile_et)
    private EditText forget_mobile_et;

    @BoundView(R.id.forget_pwd_et)
    private EditText forget_pwd_et;

    @BoundView(R.id.forget_rpwd_et)
    private EditText forget_rpwd_et;

    @BoundView(R.id.forget_code_et)
    private EditText forget_code_et;

    @BoundView(value = R.id.forget_sure, isClick = true)
    private TextView forget_sure;

    @BoundView(value = R.id.left_layout, isClick = true)
    private LinearLayout left_layout;

    @BoundView(value = R.id.forget_getcode, isClick = true)
    private AppGetVerification forget_getcode;


    /**
     * These are filled from the inputs on each click, so they hold the trimmed text from the
     * latest attempt.
     */
    private String mobile = "";
    private String pwd = "";
    private String rpwd = "";
    private String code = "";
    private String code1 = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget);
        initView();
    }

    private void initView() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.forget_getcode:
                // The number is checked for emptiness first and then for format with
                // BaseApplication.isMobile; either failure shows a toast and sends nothing.
                mobile = forget_mobile_et.getText().toString().trim();
                if (mobile.equals("")) {
                    UtilToast.show(getResources().getString(R.string.qingshurunindeshoujihao));
                    return;
                }else if(!BaseApplication.isMobile(mobile)){
                    UtilToast.show(getResources().getString(R.string.qingshurugeshizhengque));
                    return;
                }
                getSendMsg.mobile=mobile;
                getSendMsg.type="fog";
                getSendMsg.execute();
                break;
            case R.id.forget_sure:
                 mobile = forget_mobile_et.getText().toString().trim();
                 pwd = forget_pwd_et.getText().toString().trim();
                 rpwd = forget_rpwd_et.getText().toString().trim();
                 // Trimming means a password typed with leading or trailing spaces is compared and
                 // sent without them; for example, " abc123 " and "abc123" count as equal.
                 code1 = forget_code_et.getText().toString().trim();
                // The checks run in the order number, number format, code, new password, password
                // rule, confirmation, match, and only the first failure is shown. For example, a
                // valid number with an empty code shows the code prompt without looking at the
                // passwords.
                if (mobile.equals("")) {
                    UtilToast.show(getResources().getString(R.string.qingshurunindeshoujihao));
                    return;
                }else if(!BaseApplication.isMobile(mobile)){
                    UtilToast.show(getResources().getString(R.string.qingshurugeshizhengque));
                    return;
                }else if(code1.equals("")){
                    UtilToast.show(getResources().getString(R.string.qingshuruyanzhengma));
                    return;
                }else if (pwd.equals("")) {
                    UtilToast.show(getResources().getString(R.string.qingshuruxinmima));
                    return;
                }else if (!BaseApplication.isPwd(pwd)) {
                    UtilToast.show(getResources().getString(R.string.qingshuruliudaoershixin));
                    return;
                }else if (rpwd.equals("")) {
                    UtilToast.show(getResources().getString(R.string.querenxinmima));
                    return;
                }else if (!rpwd.equals(pwd)) {
                    UtilToast.show(getResources().getString(R.string.liangcimimashurubuyizhi));
                    return;
                }
                getForget.mobile=mobile;
                getForget.code=code1;
                getForget.password=pwd;
                // Here repassword equals password, because the match check above has passed.
                getForget.repassword=rpwd;

                getForget.execute();
                break;
            case R.id.left_layout:
                finish();
                break;
        }
    }
    private GetSendMsg getSendMsg = new GetSendMsg(new AsyCallBack<GetSendMsg.Info>() {
        @Override
        public void onSuccess(String toast, int what, GetSendMsg.Info info) throws Exception {
            super.onSuccess(toast, what, info);
            // The countdown starts only after a successful send, so a failed send does not start
            // it.
            forget_getcode.startCountDown();

        }

        @Override
        public void onEnd(String toast, int what) throws Exception {
            super.onEnd(toast, what);
            UtilToast.show(toast);

        }
    });
    private GetForget getForget = new GetForget(new AsyCallBack<GetForget.Info>() {
        @Override
        public void onSuccess(String toast, int what, GetForget.Info info) throws Exception {
            super.onSuccess(toast, what, info);

// Closes the screen once the server accepts the reset; the toast still comes from onEnd.
finish();
        }

        @Override
        public void onEnd(String toast, int what) throws Exception {
            super.onEnd(toast, what);
            UtilToast.show(toast);
        }
    });
}
