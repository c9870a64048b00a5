/*
 * Shows the user's wallet: an amount, a code with a copy button, and bonus and salary figures
 * filled from a GetWallet reply. The data is requested again on every onResume, so the figures
 * refresh when the user returns from the withdraw or record screens. Clicks open those screens
 * through startVerifyActivity, copy the shown code to the clipboard, or close the screen.
 */
package com.lc.mingjiangstaff.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.mingjiangstaff.BaseActivity;
import com.lc.mingjiangstaff.BaseApplication;
import com.lc.mingjiangstaff.R;
import com.lc.mingjiangstaff.conn.GetWallet;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;

public class MyPurseActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Each view bound with isClick = true here is one whose id onClick handles.
     */
    @BoundView(value = R.id.left_layout, isClick = true)
    private LinearLayout left_layout;
    @BoundView(R.id.title_bar_text)
    private TextView title_bar_text;

    @BoundView(R.id.my_purse_amount)
    private TextView my_purse_amount;
    @BoundView(R.id.my_purse_code)
    private TextView my_purse_code;
    @BoundView(value = R.id.my_purse_code_copy, isClick = true)
    private ImageView my_purse_code_copy;

    @BoundView(R.id.my_purse_yongjin)
    private TextView my_purse_yongjin;

    @BoundView(value = R.id.my_purse_withdraw_ll, isClick = true)
    private LinearLayout my_purse_withdraw_ll;

    @BoundView(value = R.id.my_purse_salary_ll, isClick = true)
    private LinearLayout my_purse_salary_ll;
    @BoundView(R.id.my_purse_salary_tv)
    private TextView my_purse_salary_tv;
    @BoundView(value = R.id.my_purse_commission_ll, isClick = true)
    private LinearLayout my_purse_commission_ll;
    @BoundView(R.id.my_purse_commission_tv)
    private TextView my_purse_commission_tv;


    /**
     * One request object is reused for every load. On success, yongjin fills two views in
     * different formats, and money appears only in the salary text.
     */
    private GetWallet getWallet = new GetWallet(new AsyCallBack<GetWallet.Info>(){
        @Override
        public void onSuccess(String toast, int type, GetWallet.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            my_purse_amount.setText(info.amount);
            my_purse_code.setText(info.code);
            my_purse_yongjin.setText("推荐奖金："+info.yongjin+"元");
            my_purse_salary_tv.setText("薪资金额："+info.money);
            my_purse_commission_tv.setText("推荐奖金："+info.yongjin);
        }
        @Override
        public void onFail(String toast, int type, Object info) throws Exception {
            super.onFail(toast, type, info);
            UtilToast.show(toast);
        }
    });

    private ClipboardManager myClipboard;

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_purse);
        initView();
    }

    /**
     * The user id is read again on each load, then the request is sent.
     */
    private void getData(){
        getWallet.id=BaseApplication.BasePreferences.readUID();
        getWallet.execute(false);
    }

    private  void  initView(){
        title_bar_text.setText(getResources().getString(R.string.wodeqianbao));
        // The clipboard is fetched during onCreate, before any click can reach the copy case that
        // uses it.
        myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_purse_commission_ll://推荐奖金
                startVerifyActivity(CommissionRecordActivity.class);
                break;
            case R.id.my_purse_salary_ll:
                startVerifyActivity(SalaryRecordActivity.class);
                break;
            case R.id.left_layout:
                finish();
                break;
            case R.id.my_purse_code_copy:
                // The text copied is whatever the code view shows now; before the first reply
                // arrives, that is the layout's own text.
                String text = my_purse_code.getText().toString();
                ClipData myClip = ClipData.newPlainText("text", text);
                myClipboard.setPrimaryClip(myClip);
                UtilToast.show("复制成功");
                break;
            case R.id.my_purse_withdraw_ll:
                startVerifyActivity(WithDrawActivity.class);
                break;

        } }

    @Override
    protected void onResume() {
        super.onResume();
        getData();
    }
}
