/*
 * Form for adding one work-experience entry for the user whose id arrives in the "id" intent
 * extra. Start and end dates are chosen with day-level pickers. Each date is shown as yyyy-MM-dd
 * text and stored separately as TimeDateUtils.date2Long divided by 1000. Saving, from the title
 * bar's right item, checks company, position, start date, monthly salary and description in that
 * order, then sends GetAddWork. The end date is optional. On success it asks the open
 * StaffInfoActivity, if there is one, to refresh, then closes.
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
import com.lc.mingjiangstaff.conn.GetAddWork;
import com.lc.mingjiangstaff.util.TimeDateUtils;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;

import java.util.Calendar;
import java.util.Date;

public class WorkExperienceActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(value = R.id.title_bar_text)
    private TextView title_bar_text;
    @BoundView(isClick = true, value = R.id.left_layout)
    private LinearLayout left_layout;
    @BoundView(value = R.id.right_text)
    private TextView right_text;
    @BoundView(isClick = true, value = R.id.right_layout)
    private LinearLayout right_layout;
    @BoundView(R.id.work_experience_company)
    private EditText work_experience_company;
    @BoundView(R.id.work_experience_work)
    private EditText work_experience_work;
    @BoundView(isClick = true, value = R.id.work_experience_start)
    private TextView work_experience_start;
    @BoundView(isClick = true, value = R.id.work_experience_end)
    private TextView work_experience_end;
    @BoundView(R.id.work_experience_money)
    private EditText work_experience_money;
    @BoundView(R.id.work_experience_desc)
    private EditText work_experience_desc;

    /**
     * start_date is kept as a Date because the end picker needs it as its lower bound. start_time
     * holds the number string that is sent to the server.
     */
    private Date start_date;
    private String start_time = "";
    private String end_time = "";
    /**
     * getStringExtra gives null when the extra is missing, which replaces this "" default.
     */
    public String uid = "";
    public String company = "";
    public String work = "";
    public String money = "";
    public String desc = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_experience);
        uid = getIntent().getStringExtra("id");
        initView();
    }

    private void initView(){
        title_bar_text.setText(getResources().getString(R.string.gongzuojingli));
        right_text.setText(getResources().getString(R.string.baocun));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.left_layout:
                finish();
                break;
            case R.id.work_experience_start:
                // The soft keyboard is hidden before the picker opens so it doesn't stay over the
                // picker.
                hideKeyboard();
                TimePickerBuilder startTimePickerBuilder = new TimePickerBuilder(WorkExperienceActivity.this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        start_date = date;
                        // For example, a date2Long of 1500000000000 becomes the string
                        // "1500000000".
                        start_time =  String.valueOf(TimeDateUtils.date2Long(date) / 1000);
                        work_experience_start.setText(TimeDateUtils.date2String(date, "yyyy-MM-dd"));
                        // An end date before the new start no longer holds, so it is picked again.
                        if (work_experience_end.getText().toString().compareTo(work_experience_start.getText().toString()) < 0) {
                            // The comparison uses the displayed yyyy-MM-dd text, which sorts the
                            // same way as the dates, e.g. "2019-03-01" < "2019-10-01". An empty
                            // end field also compares lower, so it is just cleared again.
                            end_time = "";
                            work_experience_end.setText("");
                        }
                    }
                });
                startTimePickerBuilder.setTitleBgColor(Color.parseColor("#ffffff")) //顶部背景颜色
                        .setTitleText("选择时间")
                        .setType(new boolean[]{true, true, true, false, false, false})
                        .setTitleSize(17)
                        .setTextColorCenter(Color.parseColor("#0571de"))
                        .setDividerColor(Color.parseColor("#dedede"))
                        .setBgColor(Color.parseColor("#ececec"))
                        .setContentTextSize(18)
                        .setRangDate(null, Calendar.getInstance())
                        .build()
                        .show();
                break;
            case R.id.work_experience_end:
                hideKeyboard();
                //选完就有结束时间
                if (start_time.equals("")) {
                    UtilToast.show("请先选择入职时间");
                } else {
                    Calendar startDate = Calendar.getInstance();
                    startDate.setTime(start_date);
                    TimePickerBuilder endTimePickerBuilder = new TimePickerBuilder(WorkExperienceActivity.this, new OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date, View v) {
                            // Stored in the same way as the start date: the date2Long value
                            // divided by 1000, as a string.
                            end_time = String.valueOf(TimeDateUtils.date2Long(date) / 1000);
                            work_experience_end.setText(TimeDateUtils.date2String(date, "yyyy-MM-dd"));
                        }
                    });
                    endTimePickerBuilder.setTitleBgColor(Color.parseColor("#ffffff")) //顶部背景颜色
                            .setTitleText("选择时间")
                            .setType(new boolean[]{true, true, true, false, false, false})
                            .setTitleSize(17)
                            .setTextColorCenter(Color.parseColor("#0b80e7"))
                            .setDividerColor(Color.parseColor("#dedede"))
                            .setBgColor(Color.parseColor("#ffffff"))
                            .setContentTextSize(18)
                            .setRangDate(startDate, Calendar.getInstance())
                            .build()
                            .show();
                }
                break;
            case R.id.right_layout:
                // Each input is trimmed, and checking stops at the first empty one with its toast.
                // end_time is not checked, so it may be sent as "".
                company = work_experience_company.getText().toString().trim();
                work = work_experience_work.getText().toString().trim();
                money = work_experience_money.getText().toString().trim();
                desc = work_experience_desc.getText().toString().trim();
                if (company.equals("")) {
                    UtilToast.show("请输入公司名称");
                } else {
                    if (work.equals("")) {
                        UtilToast.show("请输入职位名称");
                    } else {
                        if (start_time.equals("")) {
                            UtilToast.show("请选择入职时间");
                        } else {
                            if (money.equals("")) {
                                UtilToast.show("请输入月薪");
                            } else {
                                if (desc.equals("")) {
                                    UtilToast.show(getResources().getString(R.string.qingmiaoshunizaigaigongsi));
                                } else {
                                    // Every field is copied onto the request before execute.
                                    getAddWork.id = uid;
                                    getAddWork.name = company;
                                    getAddWork.work = work;
                                    getAddWork.start_time = start_time;
                                    getAddWork.end_time = end_time;
                                    getAddWork.money = money;
                                    getAddWork.desc = desc;
                                    getAddWork.execute();
                                }
                            }
                        }
                    }
                }
                break;
        }
    }

    private GetAddWork getAddWork = new GetAddWork(new AsyCallBack<GetAddWork.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetAddWork.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            // staffInfoA is a static reference to the StaffInfoActivity screen. The null check
            // covers the case where that screen is not open.
            if (StaffInfoActivity.staffInfoA != null) {
                StaffInfoActivity.staffInfoA.refresh();
            }
            finish();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            // The server's message is shown from onEnd.
            UtilToast.show(toast);
        }
    });

    private void hideKeyboard(){
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The decor view's window token is used, so the keyboard hides whichever field has focus.
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }
}
