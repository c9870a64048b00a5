/*
 * Changes the account's bound phone number. The user asks for an SMS code for the new number and
 * then submits the number with the code. Both actions read and check the input fields first. They
 * then fill a reused request object (GetSendMsg with type "change", or GetUpdateMobile with the
 * stored UID) and execute it. The screen closes only after the update succeeds.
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
import com.lc.mingjiangstaff.conn.GetSendMsg;
import com.lc.mingjiangstaff.conn.GetUpdateMobile;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;
import com.zcx.helper.view.AppGetVerification;

/**
 * description: 更换绑定手机界面
 */

public class ModifyMobileActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(isClick = true, value = R.id.left_layout)
    private LinearLayout left_layout;
    @BoundView(R.id.title_bar_text)
    private TextView title_bar_text;
    @BoundView(R.id.modify_mobile_et)
    private EditText modify_mobile_et;
    @BoundView(isClick = true, value = R.id.modify_mobile_getcode)
    private AppGetVerification modify_mobile_getcode;
    @BoundView(R.id.modify_mobile_code_et)
    private EditText modify_mobile_code_et;
    @BoundView(isClick = true, value = R.id.modify_mobile_sure)
    private TextView modify_mobile_sure;
    /**
     * mobile and code1 are read again from the fields on each tap, so the number that gets a code
     * can differ from the one submitted.
     */
    private String mobile = "";
    private String code = "";
    private String code1 = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_mobile);
        initView();
    }

    private void initView() {
        title_bar_text.setText(getResources().getString(R.string.genghuanshoujihao));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_layout:
                finish();
                break;
            case R.id.modify_mobile_getcode:
                // The empty case shows the new-number prompt, which differs from the generic
                // prompt used on submit.
                mobile = modify_mobile_et.getText().toString().trim();
                if (mobile.equals("")) {
                    UtilToast.show(getResources().getString(R.string.qingshuruxinshoujihao));
                } else if (BaseApplication.isMobile(mobile)) {
                    getSendMsg.mobile = mobile;
                    // "change" is the purpose value this screen sends with the code request.
                    getSendMsg.type = "change";
                    getSendMsg.execute();
                } else {
                    UtilToast.show(getResources().getString(R.string.qingshurugeshizhengque));
                }
                break;
            case R.id.modify_mobile_sure:
                mobile = modify_mobile_et.getText().toString().trim();
                code1 = modify_mobile_code_et.getText().toString().trim();
                // Checks run in order: empty number, then format, then empty code; the first
                // failure shows its toast and sends nothing.
                if (mobile.equals("")) {
                    UtilToast.show(getResources().getString(R.string.qingshurunindeshoujihao));
                } else if (!BaseApplication.isMobile(mobile)) {
                    UtilToast.show(getResources().getString(R.string.qingshurugeshizhengque));
                } else if (code1.equals("")) {
                    UtilToast.show(getResources().getString(R.string.qingshuruyanzhengma));
                } else {
                    // The account is identified by the stored UID, and the code is checked by the
                    // server, not here.
                    getUpdateMobile.id = BaseApplication.BasePreferences.readUID();
                    getUpdateMobile.mobile = mobile;
                    getUpdateMobile.code = code1;
                    getUpdateMobile.execute();
                }
                break;
        }
    }

    private GetSendMsg getSendMsg = new GetSendMsg(new AsyCallBack<GetSendMsg.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetSendMsg.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            // The countdown starts only after the server accepts the code request.
            modify_mobile_getcode.startCountDown();
        }

        @Override
        public void onEnd(String s, int type) throws Exception {
            super.onEnd(s, type);
            UtilToast.show(s);
        }
    });

    private GetUpdateMobile getUpdateMobile = new GetUpdateMobile(new AsyCallBack<GetUpdateMobile.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetUpdateMobile.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            // The activity closes only on success. On failure it stays open with the input kept,
            // and onEnd shows the server message.
            finish();
        }

        @Override
        public void onEnd(String s, int type) throws Exception {
            super.onEnd(s, type);
            UtilToast.show(s);
        }
    });
}
