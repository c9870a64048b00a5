/*
 * Collects the old password, the new password and its repeat, checks them in a fixed order, and
 * sends a password update request for the stored user id. Input flows from the three fields
 * through the checks in onClick into the one shared GetUpdatePassword request object. A successful
 * reply closes the screen, and onEnd shows the toast text it is given.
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
import com.lc.mingjiangstaff.conn.GetUpdatePassword;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;

public class ModifyPwdActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Each view bound with isClick = true here is one whose id onClick handles.
     */
    @BoundView(value = R.id.left_layout, isClick = true)
    private LinearLayout left_layout;
    @BoundView(R.id.title_bar_text)
    private TextView title_bar_text;

    @BoundView(R.id.modify_pwd_old_et)
    private EditText modify_pwd_old_et;
    @BoundView(R.id.modify_pwd_new_et)
    private EditText modify_pwd_new_et;
    @BoundView(R.id.modify_pwd_r_new_et)
    private EditText modify_pwd_r_new_et;
    @BoundView(value = R.id.modify_pwd_sure,isClick = true)
    private TextView modify_pwd_sure;
    /**
     * These hold the trimmed inputs from the latest tap on the confirm button. They start empty
     * and are overwritten on every tap.
     */
    private String old_pwd ="";
    private String new_pwd ="";
    private String new_rpwd ="";
    //修改密码
    private GetUpdatePassword getUpdatePassword = new GetUpdatePassword(new AsyCallBack<GetUpdatePassword.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetUpdatePassword.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            finish();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            UtilToast.show(toast);

        }
    });


    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_pwd);
        initView();
    }

    private  void  initView(){
        title_bar_text.setText(getResources().getString(R.string.xiugaimima));
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_layout:
                finish();
                break;
            case R.id.modify_pwd_sure:
                // Trimming means surrounding spaces are ignored, so a new password of " abc " and
                // a repeat of "abc" count as equal.
                old_pwd=modify_pwd_old_et.getText().toString().trim();
                new_pwd = modify_pwd_new_et.getText().toString().trim();
                new_rpwd = modify_pwd_r_new_et.getText().toString().trim();
                // The first failing check shows its message and ends the branch, so nothing is
                // sent until all five checks pass, in this order: old empty, new empty, new fails
                // isPwd, repeat empty, new and repeat differ.
                if (old_pwd.equals("")) {
                    UtilToast.show(getResources().getString(R.string.qingshuruyuanmima));
                }else if (new_pwd.equals("")) {
                    UtilToast.show(getResources().getString(R.string.qingshuruxinmima));
                }else if (!(BaseApplication.isPwd(new_pwd))) {
                    UtilToast.show(getResources().getString(R.string.qingshuruliudaoershixin));
                }else if (new_rpwd.equals("")) {
                    UtilToast.show(getResources().getString(R.string.querenxinmima));
                }else if (!new_pwd.equals(new_rpwd)) {
                    UtilToast.show(getResources().getString(R.string.liangcimimashurubuyizhi));
                }else {
                    //修改密码
                    getUpdatePassword.id = BaseApplication.BasePreferences.readUID();
                    getUpdatePassword.oldpassword =  old_pwd;
                    getUpdatePassword.password = new_pwd;
                    getUpdatePassword.repassword = new_rpwd;
                    getUpdatePassword.execute();
                }
                break;
        }
    }

}
