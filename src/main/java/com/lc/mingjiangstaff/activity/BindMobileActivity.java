/*
 * Binds a phone number to a WeChat login. The WXLoginBean passed in as the "bean" extra supplies
 * the openid and head image URL, and the user types a mobile number and an SMS code. Two request
 * objects held as fields do the network work. The send-code button fills getSendMsg, and the
 * countdown starts only after that request succeeds. The confirm button fills getBindMobile, whose
 * reply decides between opening the staff-info form, logging in, or showing a notice that the
 * account is under review.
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
import com.lc.mingjiangstaff.conn.GetBindMobile;
import com.lc.mingjiangstaff.conn.GetSendMsg;
import com.lc.mingjiangstaff.wxapi.WXLoginBean;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;
import com.zcx.helper.view.AppGetVerification;

public class BindMobileActivity extends BaseActivity implements View.OnClickListener{
    @BoundView(isClick = true,value = R.id.left_layout)private LinearLayout left_layout;//返回按钮
    @BoundView(R.id.title_bar_text)private TextView title_bar_text;//标题
    @BoundView(isClick = true,value = R.id.bind_mobile_getcode)private AppGetVerification bind_mobile_getcode;//获取验证码
    @BoundView(isClick = true,value = R.id.bind_mobile_sure)private TextView bind_mobile_sure;//确定按钮
    @BoundView(R.id.bind_mobile_et)private EditText bind_mobile_et;//手机号
    @BoundView(R.id.bind_mobile_code_et)private EditText bind_mobile_code_et;//验证码
    /**
     * Read once in onCreate from the "bean" extra. The confirm button reads its openid and head
     * image URL from it, so the Intent that opens this screen has to carry it.
     */
    private WXLoginBean bean;//数据

    private String mobile = "";
    private String code = "";
    private String code1 = "";

    //发送验证码
    private GetSendMsg getSendMsg = new GetSendMsg(new AsyCallBack<GetSendMsg.Info>(){

        @Override
        public void onSuccess(String toast, int type, GetSendMsg.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            // Starting the countdown only here means a rejected send leaves the button's countdown
            // unstarted.
            bind_mobile_getcode.startCountDown();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            // The server's toast is shown from onEnd, so the message reaches the user whichever
            // way the send went.
            UtilToast.show(toast);
        }
    });

    //微信绑定手机号
    private GetBindMobile getBindMobile = new GetBindMobile(new AsyCallBack<GetBindMobile.Info>(){
        @Override
        public void onSuccess(String toast, int type, GetBindMobile.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            // A reply type of "2" sends the user to StaffInfoActivity with type "login" and the
            // returned id instead of logging in. Any other type falls through to the state check
            // below.
            if (info.type.equals("2")){
                //跳转填写员工信息
                startActivity(new Intent(context,StaffInfoActivity.class).putExtra("type","login").putExtra("id",info.id));
                finish();
            }else{
                // State "2" means the bind is done: the returned id is saved as the UID,
                // MainActivity opens, and both the login screen and this one are closed. State "1"
                // only shows a review notice and keeps this screen open. Any other state does
                // nothing here.
                if (info.state.equals("2")){
                    //绑定成功，登陆
                    BaseApplication.BasePreferences.saveUID(info.id);
                    startVerifyActivity(MainActivity.class);
                    BaseApplication.INSTANCE.finishActivity(LoginActivity.class);
                    UtilToast.show("绑定成功");
                    finish();
                }else{
                    if (info.state.equals("1")){
                        UtilToast.show("账号审核中...");
                    }
                }
            }
        }
        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            // Failure keeps the screen open and shows the server's message, so the user can
            // correct the number or code and confirm again.
            UtilToast.show(toast);
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_mobile);
        bean = (WXLoginBean) getIntent().getSerializableExtra("bean");
        initView();
    }

    private void initView(){
        title_bar_text.setText(getResources().getString(R.string.bangdingshoujihao));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.left_layout:
                //返回按钮
                finish();
                break;
            case R.id.bind_mobile_getcode:
                //发送验证码
                mobile = bind_mobile_et.getText().toString().trim();
                if (mobile.equals("")){
                    UtilToast.show(getResources().getString(R.string.qingshurunindeshoujihao));
                    return;
                }
                if (!BaseApplication.isMobile(mobile)){
                    UtilToast.show(getResources().getString(R.string.qingshurugeshizhengque));
                    return;
                }
                getSendMsg.mobile = mobile;
                // The "bind" type tags this SMS request for the bind flow. Mobile and type are set
                // on the one shared request object before each execute.
                getSendMsg.type = "bind";
                getSendMsg.execute();
                break;
            case R.id.bind_mobile_sure:
                //确定绑定
                mobile = bind_mobile_et.getText().toString().trim();
                code1 = bind_mobile_code_et.getText().toString().trim();
                if (mobile.equals("")){
                    UtilToast.show(getResources().getString(R.string.qingshurunindeshoujihao));
                    return;
                }
                if (!BaseApplication.isMobile(mobile)){
                    UtilToast.show(getResources().getString(R.string.qingshurugeshizhengque));
                    return;
                }
                if (code1.equals("")){
                    UtilToast.show(getResources().getString(R.string.qingshuruyanzhengma));
                    return;
                }
                // The confirm request sends the number typed now and the code, together with the
                // WeChat openid and head image from bean.
                getBindMobile.openid = bean.getOpenId();
                getBindMobile.headurl = bean.getHeadimgurl();
                getBindMobile.mobile = mobile;
                getBindMobile.code = code1;
                getBindMobile.execute();
                break;
        }
    }
}
