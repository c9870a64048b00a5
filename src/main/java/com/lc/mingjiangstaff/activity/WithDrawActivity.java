/*
 * Withdrawal screen. On create it loads the user's mobile number with GetUserInfo, which is where
 * verification codes go. On every resume it reloads the bound account, the withdrawable amount and
 * the daily cap with GetWithdraw. The responses are stored in string fields that the click handler
 * reads later, so the values shown and checked are always from the most recent response. Getting a
 * code sends GetSendMsg with the stored mobile number. Confirming checks the inputs in a fixed
 * order, then posts WithSubPost and closes the screen when it succeeds.
 */
package com.lc.mingjiangstaff.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.mingjiangstaff.BaseActivity;
import com.lc.mingjiangstaff.BaseApplication;
import com.lc.mingjiangstaff.R;
import com.lc.mingjiangstaff.conn.GetSendMsg;
import com.lc.mingjiangstaff.conn.GetUserInfo;
import com.lc.mingjiangstaff.conn.GetWithdraw;
import com.lc.mingjiangstaff.conn.WithSubPost;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;
import com.zcx.helper.view.AppGetVerification;

/**     提现
 */
public class WithDrawActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(value = R.id.title_bar_text)
    private TextView title_bar_text;
    @BoundView(isClick = true, value = R.id.left_layout)
    private LinearLayout left_layout;
    @BoundView(value = R.id.right_text)
    private TextView right_text;
    @BoundView(isClick = true, value = R.id.right_layout)
    private LinearLayout right_layout;
    @BoundView(R.id.withdraw_zfb_account)
    private TextView withdraw_zfb_account;
    @BoundView(isClick = true, value = R.id.withdraw_zfb_bind)
    private TextView withdraw_zfb_bind;
    @BoundView(R.id.withdraw_withdrawable_money)
    private TextView withdraw_withdrawable_money;
    @BoundView(R.id.withdraw_toplimit_money)
    private TextView withdraw_toplimit_money;
    @BoundView(R.id.withdraw_money_et)
    private EditText withdraw_money_et;
    @BoundView(isClick = true, value = R.id.withdraw_all_sure)
    private TextView withdraw_all_sure;
    @BoundView(R.id.withdraw_mobile)
    private TextView withdraw_mobile;
    @BoundView(R.id.withdraw_code_et)
    private EditText withdraw_code_et;
    @BoundView(isClick = true, value = R.id.withdraw_getcode)
    private AppGetVerification withdraw_getcode;
    @BoundView(isClick = true, value = R.id.withdraw_sure)
    TextView withdraw_sure;


    /**
     * withdrawable holds the amount that can be withdrawn (from info.ke), and max holds the
     * daily cap. Both are kept as text and parsed as floats only when a button is tapped.
     */
    private String withdrawable = "";
    private String max = "";
    /**
     * Filled from GetWithdraw's info.mobile. An empty value sets the bind link's text to the bind
     * prompt and blocks submission with a toast.
     */
    private String account = "";
    /**
     * money and code hold the trimmed inputs captured when confirm is tapped; they are then copied
     * onto withSubPost.
     */
    private String money = "";
    /**
     * Comes from GetUserInfo, not GetWithdraw. It is the number passed to GetSendMsg when a code
     * is requested.
     */
    private String mobile = "";
    private String code = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);
        initView();

        // User info is fetched only once, here in onCreate, unlike the withdrawal info, which is
        // fetched again on every resume.
        getUserInfo.id = BaseApplication.BasePreferences.readUID();
        getUserInfo.execute(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading in onResume means that coming back from the binding screen or the record list
        // shows the current account and amounts.
        getData();
    }
    private void getData(){
        getWithdraw.id = BaseApplication.BasePreferences.readUID();
        getWithdraw.execute();
    }

    /**         提现信息
     */
    private GetWithdraw getWithdraw = new GetWithdraw(new AsyCallBack<GetWithdraw.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetWithdraw.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            account = info.mobile;
            // An empty account shows the bind text on the link; any other value shows the rebind
            // text.
            if(account.equals("")){
                withdraw_zfb_bind.setText("去绑定");
            }else{
                withdraw_zfb_bind.setText("换绑");
            }
            withdraw_zfb_account.setText(account);
            withdrawable = info.ke;
            max = info.max;
            // The label is the label string, then the currency string, then the server's text
            // unchanged, so a value like "12.50" appears exactly as received.
            withdraw_withdrawable_money.setText(getResources().getString(R.string.ketixian)+getResources().getString(R.string.yang)+withdrawable);
            withdraw_toplimit_money.setText(getResources().getString(R.string.meiritixianshangxian)+getResources().getString(R.string.yang)+max);
        }

        @Override
        public void onFail(String toast, int type, Object object) throws Exception {
            super.onFail(toast, type, object);
            // A failure only shows the toast. The fields keep their earlier values, which are
            // still "" if no load has succeeded yet.
            UtilToast.show(toast);
        }
    });
    private void initView(){
        title_bar_text.setText(getResources().getString(R.string.tixian));
        right_text.setText(getResources().getString(R.string.tixianmingxi));
        BaseApplication.setEditTextListener(withdraw_money_et,2);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.left_layout:
                finish();
                break;
            case R.id.right_layout:
                startVerifyActivity(WithDrawRecordActivity.class);
                break;
            case R.id.withdraw_zfb_bind:
                startActivity(new Intent(context,ZfbBindActivity.class));
                break;
            case R.id.withdraw_all_sure:
                // Fills in the smaller of the withdrawable amount and the daily cap. For example,
                // 350 available with a cap of 200 gives 200. When the two are equal, the
                // withdrawable amount is used. Before the withdrawal info has loaded there is
                // nothing to fill in.
                if(withdrawable.equals("")){
                    break;
                }
                if(Float.parseFloat(withdrawable)>Float.parseFloat(max)){
                    withdraw_money_et.setText(max);
                }else {
                    withdraw_money_et.setText(withdrawable);
                }
                break;
            case R.id.withdraw_getcode:
                // Sends to the number from GetUserInfo, tagged with type "withdraw". The countdown
                // starts only in onSuccess, so a failed send leaves the button ready to tap again.
                getSendMsg.mobile = mobile;
                getSendMsg.type = "withdraw";
                getSendMsg.execute();
                break;
            case R.id.withdraw_sure:
                money = withdraw_money_et.getText().toString().trim();
                code = withdraw_code_et.getText().toString().trim();
                // Checks run in order: bound account, amount entered, amount not above
                // withdrawable, code entered. Only the first failure is shown. For example, 300
                // against a withdrawable 250 shows the over-limit toast even when no code was
                // typed.
                if(account.equals("")){
                    UtilToast.show("请绑定支付宝账号");
                }else {
                    if(money.equals("")){
                        UtilToast.show("请输入提现金额");
                    }else {
                        // Both strings are parsed as floats, so "250.5" against "250" counts as
                        // over, while "250.0" against "250" passes.
                        if(Float.parseFloat(money)>Float.parseFloat(withdrawable)){
                            UtilToast.show("超过可提现金额,请重新输入提现金额");
                        }else {
                            if(code.equals("")){
                                UtilToast.show("请输入验证码");
                            }else {
                                withSubPost.money = money;
                                withSubPost.code = code;
                                withSubPost.execute();
                            }
                        }
                    }
                }

                break;

        }
    }

    /**         用户信息
     */
    private GetUserInfo getUserInfo = new GetUserInfo(new AsyCallBack<GetUserInfo.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetUserInfo.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            mobile = info.mobile;
            withdraw_mobile.setText(getResources().getString(R.string.fasongyanzhengmazhi)+"   "+info.mobile);

        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            UtilToast.show(toast);
        }
    });
    /**
     * 发送验证码
     */
    private GetSendMsg getSendMsg = new GetSendMsg(new AsyCallBack<GetSendMsg.Info>() {

        @Override
        public void onSuccess(String toast, int type, GetSendMsg.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            withdraw_getcode.startCountDown();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            // The server's message is shown from onEnd rather than from onSuccess.
            UtilToast.show(toast);
        }
    });
    /**         提现申请
     */
    public WithSubPost withSubPost = new WithSubPost(new AsyCallBack<String>() {

        @Override
        public void onSuccess(String toast, int type, Object object, String id) throws Exception {
            super.onSuccess(toast, type, object, id);
            // On success the screen closes. Whatever opened it sees fresh values only if it
            // reloads them itself.
            finish();
        }

        @Override
        public void onEnd(String toast, int type, Object object) throws Exception {
            super.onEnd(toast, type, object);
            UtilToast.show(toast);
        }
    });
}
