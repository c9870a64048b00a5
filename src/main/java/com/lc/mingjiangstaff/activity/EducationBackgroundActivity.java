/*
 * Collects one education entry (school name, education level, a start date and an optional end
 * date) and submits it with GetAddEducation for the user id passed in as the "id" extra. Each date
 * picker stores the chosen day twice: as yyyy-MM-dd text on its TextView and as a seconds string
 * in start_time or end_time, which the save button sends. The end picker won't open before a start
 * is chosen and begins at the start day, and changing the start clears an end that falls before
 * it. After a successful save, the staff-info screen is asked to refresh if its static handle is
 * set, and this screen closes.
 */
package com.lc.mingjiangstaff.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.lc.mingjiangstaff.BaseActivity;
import com.lc.mingjiangstaff.R;
import com.lc.mingjiangstaff.conn.GetAddEducation;
import com.lc.mingjiangstaff.util.TimeDateUtils;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;

import java.util.Calendar;
import java.util.Date;

/**
 * 教育背景
 */
public class EducationBackgroundActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(isClick = true, value = R.id.left_layout)
    private LinearLayout left_layout;//返回按钮
    @BoundView(R.id.title_bar_text)
    private TextView title_bar_text;//标题
    @BoundView(R.id.right_text)
    private TextView right_text;//右边文本
    @BoundView(isClick = true, value = R.id.right_layout)
    private LinearLayout right_layout;//右边按钮
    @BoundView(R.id.education_background_name)
    private EditText education_background_name;//学校名称
    @BoundView(R.id.education_background_education)
    private EditText education_background_education;//学历
    @BoundView(isClick = true, value = R.id.education_background_start)
    private TextView education_background_start;//开始时间
    @BoundView(isClick = true, value = R.id.education_background_end)
    private TextView education_background_end;//结束时间
    /**
     * Seconds strings from the pickers; empty means not picked. Save requires start_time but sends
     * end_time even when it is empty.
     */
    private String start_time = "";
    private String end_time = "";
    /**
     * Kept so the end picker can use the start day as its earliest date.
     */
    private Date start_date;
    private String uid = "";
    private String name = "";
    private String education = "";
    //添加教育经历
    private GetAddEducation getAddEducation = new GetAddEducation(new AsyCallBack<GetAddEducation.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetAddEducation.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            // staffInfoA is static and may be null, hence the check. This screen closes on success
            // either way.
            if (StaffInfoActivity.staffInfoA != null) {
                StaffInfoActivity.staffInfoA.refresh();
            }
            finish();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            // The server's toast is shown here on every end of the request.
            UtilToast.show(toast);
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_education_background);
        uid = getIntent().getStringExtra("id");
        initView();
    }

    private void initView() {
        title_bar_text.setText(getResources().getString(R.string.jiaoyubeijing));
        right_text.setText(getResources().getString(R.string.baocun));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_layout:
                //返回按钮
                finish();
                break;
            case R.id.right_layout:
                //保存按钮
                name = education_background_name.getText().toString().trim();
                education = education_background_education.getText().toString().trim();
                // Checks run in on-screen order and stop at the first gap, so a form missing both
                // the name and the start date only reports the name.
                if (name.equals("")) {
                    UtilToast.show("请输入学校名称");
                    return;
                }
                if (education.equals("")) {
                    UtilToast.show("请输入学历");
                    return;
                }
                if (start_time.equals("")) {
                    UtilToast.show("请选择入学时间");
                    return;
                }
                getAddEducation.id = uid;
                getAddEducation.name = name;
                getAddEducation.education = education;
                getAddEducation.start_time = start_time;
                getAddEducation.end_time = end_time;
                getAddEducation.execute();
                break;
            case R.id.education_background_start:
                // Closes the soft keyboard left open by the text fields before the picker is
                // shown.
                hideKeyboard();
                new TimePickerBuilder(EducationBackgroundActivity.this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        start_date = date;
                        // The value from date2Long is divided by 1000 in integer math before it
                        // becomes a string, so 1699 becomes "1".
                        start_time = TimeDateUtils.date2Long(date) / 1000 + "";
                        education_background_start.setText(TimeDateUtils.date2String(date, "yyyy-MM-dd"));
                        // An end date before the new start no longer holds, so it is picked again.
                        if (education_background_end.getText().toString().compareTo(education_background_start.getText().toString()) < 0) {
                            end_time = "";
                            education_background_end.setText("");
                        }
                    }
                }).setTitleBgColor(Color.parseColor("#ffffff")).setTitleText("选择时间").setType(new boolean[]{true, true, true, false, false, false}).setTitleSize(17).setTextColorCenter(Color.parseColor("#0571de"))
                        .setDividerColor(Color.parseColor("#dedede")).setBgColor(Color.parseColor("#ececec")).setContentTextSize(18)
                        .setRangDate(null, Calendar.getInstance()).build().show();
                break;
            case R.id.education_background_end:
                hideKeyboard();
                // start_date is set only by the start picker, and the end picker needs it for its
                // lower bound.
                if (start_time.equals("")) {
                    UtilToast.show("请先选择入学时间");
                    return;
                }
                // The end picker ranges from the start day to today.
                Calendar selectedDate = Calendar.getInstance();
                selectedDate.setTime(start_date);
                new TimePickerBuilder(EducationBackgroundActivity.this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        end_time = TimeDateUtils.date2Long(date) / 1000 + "";
                        education_background_end.setText(TimeDateUtils.date2String(date, "yyyy-MM-dd"));
                    }
                }).setTitleBgColor(Color.parseColor("#ffffff")).setTitleText("选择时间").setType(new boolean[]{true, true, true, false, false, false}).setTitleSize(17).setTextColorCenter(Color.parseColor("#0b80e7"))
                        .setDividerColor(Color.parseColor("#dedede")).setBgColor(Color.parseColor("#ffffff")).setContentTextSize(18)
                        .setRangDate(selectedDate, Calendar.getInstance()).build().show();
                break;
        }
    }

    /**
     * 隐藏软键盘
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Using the decor view's window token hides the keyboard whichever field holds focus.
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }
}
