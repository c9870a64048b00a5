/*
 * Settings screen for a signed-in staff user. It shows the local cache size once at creation and,
 * on every resume, reloads the user's profile to show the mobile number (formatted by
 * BaseApplication.MobileXing) and the service phone number. Each clickable row is routed through
 * onClick by its view id and either opens another screen, opens a web page, clears the cache,
 * dials the service number or confirms logout. The service number is shared state: the profile
 * callback stores it and the dial action reads it.
 */
package com.lc.mingjiangstaff.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.lc.mingjiangstaff.BaseActivity;
import com.lc.mingjiangstaff.BaseApplication;
import com.lc.mingjiangstaff.R;
import com.lc.mingjiangstaff.conn.GetUserInfo;
import com.lc.mingjiangstaff.dialog.EmptyDialog;
import com.lc.mingjiangstaff.util.MyDataCleanManager;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;

import java.util.HashSet;
import java.util.Set;

public class SetActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(value = R.id.title_bar_text)
    private TextView title_bar_text;
    @BoundView(value = R.id.left_layout, isClick = true)
    private LinearLayout left_layout;
    @BoundView(value = R.id.set_modify_moble_ll, isClick = true)
    private LinearLayout set_modify_moble_ll;
    @BoundView(value = R.id.set_modify_pwd_ll, isClick = true)
    private LinearLayout set_modify_pwd_ll;
    @BoundView(value = R.id.set_clean_ll, isClick = true)
    private LinearLayout set_clean_ll;
    @BoundView(value = R.id.set_feed_ll, isClick = true)
    private LinearLayout set_feed_ll;
    @BoundView(value = R.id.set_logout_ll, isClick = true)
    private LinearLayout set_logout_ll;
    @BoundView(value = R.id.set_service_tv, isClick = true)
    private TextView set_service_tv;
    /**
     * Stays empty until the first profile response arrives, so an early tap on the service number
     * opens the dialer with a "tel:" URI that carries no number.
     */
    private String service_tel="";
    @BoundView(value = R.id.set_tuichu_tv, isClick = true)
    private TextView set_tuichu_tv;
    @BoundView(value = R.id.set_clean_tv)
    private TextView set_clean_tv;
    @BoundView(value = R.id.set_modify_moble_tv)
    private TextView set_modify_moble_tv;
    @BoundView(value = R.id.set_how_use_ll, isClick = true)
    LinearLayout set_how_use_ll;
    @BoundView(value = R.id.set_user_ll, isClick = true)
    LinearLayout set_user_ll;
    @BoundView(value = R.id.set_yinsi_ll, isClick = true)
    LinearLayout set_yinsi_ll;
    /**
     * One request object reused on every resume. Its callback fires after execute() in getData and
     * writes the mobile and service number into the views, or shows the failure message as a
     * toast.
     */
    private GetUserInfo getUserInfo = new GetUserInfo(new AsyCallBack<GetUserInfo.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetUserInfo.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            set_modify_moble_tv.setText(BaseApplication.MobileXing(info.mobile));
            service_tel = info.tel;
            set_service_tv.setText(info.tel);
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            UtilToast.show(toast);
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set);
        initView();
    }

    /**
     * The stored UID is read on each call rather than once, so the request always carries the id
     * currently saved in preferences.
     */
    private void getData() {
        getUserInfo.id = BaseApplication.BasePreferences.readUID();
        getUserInfo.execute();
    }

    private void initView() {
        title_bar_text.setText(getResources().getString(R.string.shezhi));

        // Any exception from measuring the cache is only logged, leaving the label unchanged.
        try {
            set_clean_tv.setText(MyDataCleanManager.getTotalCacheSize(getApplicationContext()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // Every field declared with isClick has its id handled here; ids without a case are
        // ignored.
        switch (view.getId()) {
            case R.id.left_layout:
                finish();
                break;
            case R.id.set_modify_moble_ll:
                startVerifyActivity(ModifyMobileActivity.class);
                break;
            case R.id.set_modify_pwd_ll:
                startVerifyActivity(ModifyPwdActivity.class);
                break;
            case R.id.set_clean_ll:
                MyDataCleanManager.clearAllCache(context);
                // The size is measured again after clearing so the label no longer shows the
                // figure from initView. The success toast appears even if this measurement throws.
                try {
                    set_clean_tv.setText(MyDataCleanManager.getTotalCacheSize(getApplicationContext()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                UtilToast.show("清理成功");
                break;
            case R.id.set_feed_ll:
                startVerifyActivity(FeedActivity.class);
                break;
            case R.id.set_logout_ll:
                startVerifyActivity(LogoutActivity.class);
                break;
            case R.id.set_service_tv: {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + service_tel));
                // FLAG_ACTIVITY_NEW_TASK launches the dialer as its own task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            }
            case R.id.set_tuichu_tv: {
                EmptyDialog dialog = new EmptyDialog(context) {
                    @Override
                    protected void onLeft() {
                    }

                    @Override
                    protected void onRight() {
                        // Drop the push tag bound to this user, clear the login and return to the login screen
                        Set<String> tags = new HashSet<String>();
                        tags.add(BaseApplication.BasePreferences.readUID());
                        // Both the tag and the sequence number are derived from the UID, so this
                        // call must run before saveUID clears it on the next line.
                        JPushInterface.deleteTags(SetActivity.this, Integer.parseInt(BaseApplication.BasePreferences.readUID()), tags);
                        BaseApplication.BasePreferences.saveUID("");
                        startActivity(new Intent(SetActivity.this.context, LoginActivity.class));
                        // Also closes MainActivity through the application instance and then this
                        // screen, so LoginActivity is the screen just started.
                        BaseApplication.INSTANCE.finishActivity(MainActivity.class);
                        finish();
                    }
                };
                dialog.setTitle("确定要退出登录吗？");
                // Only the title question is shown; the dialog's content area is hidden.
                dialog.setContentVisibility(false);
                dialog.show();
                break;
            }
            // The three web rows differ only in the title and url extras handed to WebActivity.
            case R.id.set_user_ll:
                startActivity(new Intent(context, WebActivity.class)
                        .putExtra("title", "用户协议")
                        .putExtra("url", "http://staff-portal.example/employee/user_info/user_web"));
                break;
            case R.id.set_how_use_ll:
                startActivity(new Intent(context, WebActivity.class)
                        .putExtra("title", "使用说明书")
                        .putExtra("url", "http://staff-portal.example/employee/user_info/shuoming_employee"));
                break;
            case R.id.set_yinsi_ll:
                startActivity(new Intent(context, WebActivity.class)
                        .putExtra("title", "隐私政策")
                        .putExtra("url", "http://staff-portal.example/employee/user_info/user_yinsi"));
                break;

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here rather than in onCreate means the mobile number is fetched again after
        // returning from any screen, including ModifyMobileActivity.
        getData();
    }
}
