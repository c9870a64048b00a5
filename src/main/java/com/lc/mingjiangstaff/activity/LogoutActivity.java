/*
 * Shows the account-cancellation screen, with the bound phone number masked. The screen cancels
 * the account through two chained requests after a confirmation dialog. After GetChoose succeeds,
 * GetUserDel runs with the stored UID, and once that succeeds the UID is cleared and the app
 * returns to LoginActivity.
 */
package com.lc.mingjiangstaff.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.mingjiangstaff.BaseActivity;
import com.lc.mingjiangstaff.BaseApplication;
import com.lc.mingjiangstaff.R;
import com.lc.mingjiangstaff.conn.GetChoose;
import com.lc.mingjiangstaff.conn.GetUserDel;
import com.lc.mingjiangstaff.conn.GetUserInfo;
import com.lc.mingjiangstaff.dialog.EmptyDialog;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;

/**
 * description: 账户注销界面
 */

public class LogoutActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(isClick = true, value = R.id.left_layout)
    private LinearLayout left_layout;
    @BoundView(isClick = true, value = R.id.logout_sure)
    private TextView logout_sure;
    @BoundView(R.id.title_bar_text)
    private TextView title_bar_text;
    @BoundView(R.id.logout_mobile_tv)
    private TextView logout_mobile_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logout);
        initView();
        // Loads the user info right away, using the stored UID, so the masked number can be filled
        // in.
        getData();
    }

    private void getData() {
        getUserInfo.id = BaseApplication.BasePreferences.readUID();
        getUserInfo.execute();
    }

    private void initView() {
        title_bar_text.setText(getResources().getString(R.string.zhuxiaozhanghao));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_layout:
                finish();
                break;
            case R.id.logout_sure:
                // Only the dialog's right button starts cancellation; the left one does nothing
                // beyond what EmptyDialog does itself.
                EmptyDialog emptyDialog = new EmptyDialog(context) {
                    @Override
                    protected void onRight() {
                        getChoose.id = BaseApplication.BasePreferences.readUID();
                        getChoose.execute();
                    }

                    @Override
                    protected void onLeft() {

                    }
                };
                emptyDialog.setTitle("确定要注销账号吗？");
                emptyDialog.setContentVisibility(false);
                emptyDialog.show();
                break;
        }
    }

    private GetUserInfo getUserInfo = new GetUserInfo(new AsyCallBack<GetUserInfo.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetUserInfo.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            // The number is masked by BaseApplication.MobileXing before it is shown inside the
            // confirmation sentence.
            logout_mobile_tv.setText("将"+ BaseApplication.MobileXing(info.mobile)+getResources().getString(R.string.suobangdingdezhanghaozhuxiao));
        }

        @Override
        public void onFail(String s, int type) throws Exception {
            super.onFail(s, type);
            UtilToast.show(s);
        }
    });

    private GetChoose getChoose = new GetChoose(new AsyCallBack<GetChoose.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetChoose.Info info) throws Exception {
            // Deletion is chained here, so GetUserDel runs only when GetChoose succeeds; a failure
            // stops the chain and shows its message.
            super.onSuccess(toast, type, info);
            getUserDel.id = BaseApplication.BasePreferences.readUID();
            getUserDel.execute();
        }

        @Override
        public void onFail(String s, int type) throws Exception {
            super.onFail(s, type);
            UtilToast.show(s);
        }
    });

    private GetUserDel getUserDel = new GetUserDel(new AsyCallBack<GetUserDel.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetUserDel.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            // The stored UID is overwritten with an empty string, then LoginActivity is started
            // before all tracked activities and this one are finished.
            BaseApplication.BasePreferences.saveUID("");
            startActivity(new Intent(context, LoginActivity.class));
            BaseApplication.INSTANCE.finishAllActivity();
            finish();
        }

        @Override
        public void onEnd(String s, int type) throws Exception {
            // Shows the server message for every outcome of the delete request, on success as
            // well.
            super.onEnd(s, type);
            UtilToast.show(s);
        }
    });
}
