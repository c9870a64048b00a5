/*
 * Shows the logged-in user's promotion detail records, optionally limited to a date range. getData
 * copies the stored UID and the current start and end strings into the shared GetTuiDetail request
 * and runs it. The reply fills the RecordAdapter, and the list's refresh indicator is stopped when
 * the request ends. The calendar button opens two date pickers in turn, start then end, and
 * reloads with the chosen range. The first picker's cancel button, labelled 全部, instead clears the
 * range and reloads.
 */
package com.lc.mingjiangstaff.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lc.mingjiangstaff.BaseActivity;
import com.lc.mingjiangstaff.BaseApplication;
import com.lc.mingjiangstaff.R;
import com.lc.mingjiangstaff.adapter.RecordAdapter;
import com.lc.mingjiangstaff.conn.GetTuiDetail;
import com.lc.mingjiangstaff.util.TimeDateUtils;
import com.zcx.helper.adapter.AppRecyclerAdapter;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 推广明细
 */
public class CommissionRecordActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(isClick = true, value = R.id.left_layout)
    private LinearLayout left_layout;//返回按钮
    @BoundView(R.id.title_bar_text)
    private TextView title_bar_text;//标题
    @BoundView(R.id.withdraw_record_xrecyclerView)
    private XRecyclerView withdraw_record_xrecyclerView;//佣金
    @BoundView(isClick = true, value = R.id.record_calendar)
    private LinearLayout record_calendar;//日历
    @BoundView(R.id.record_calendar_time)
    private TextView record_calendar_time;//日历显示时间
    /**
     * Start day kept from the first picker, so the second picker can show it in its title and use
     * it as its earliest selectable day.
     */
    private Date start_date;
    private RecordAdapter adapter;
    /**
     * Rows handed to the adapter. They are cleared together with the adapter when a reply or a
     * failure has type 0.
     */
    private List<AppRecyclerAdapter.Item> list = new ArrayList<>();
    //推广列表
    private GetTuiDetail getTuiDetail = new GetTuiDetail(new AsyCallBack<GetTuiDetail.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetTuiDetail.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            // Type 0 replaces what is on screen: the old rows are dropped before the new ones are
            // added.
            if (type == 0) {
                list.clear();
                adapter.clear();
            }
            list.addAll(info.list);
            adapter.addList(list);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onFail(String toast, int type, Object o) throws Exception {
            super.onFail(toast, type, o);
            // On a type-0 failure the screen is emptied rather than left showing rows from a
            // previous range.
            if (type == 0) {
                list.clear();
                adapter.clear();
            }
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            withdraw_record_xrecyclerView.refreshComplete();
        }
    });
    /**
     * Both stay empty until a range is picked and are reset to empty by 全部. A picked range is
     * stored in yyyy-MM-dd form.
     */
    private String start_time = "";
    private String end_time = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_record);
        initView();
        getData();
    }

    private void getData(){
        // The UID comes from the stored preferences. Each call reuses the single request object,
        // so every field is set again before execute.
        getTuiDetail.id = BaseApplication.BasePreferences.readUID();
        getTuiDetail.start_time = start_time;
        getTuiDetail.end_time = end_time;
        getTuiDetail.execute();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        title_bar_text.setText(getResources().getString(R.string.tuijianmingxi));
        withdraw_record_xrecyclerView.setLayoutManager(new LinearLayoutManager(context));
        withdraw_record_xrecyclerView.setRefreshProgressStyle(22);
        withdraw_record_xrecyclerView.setLoadingMoreProgressStyle(7);
        // Both gestures are turned off. Loads here come from onCreate and from the date pickers.
        withdraw_record_xrecyclerView.setPullRefreshEnabled(false);
        withdraw_record_xrecyclerView.setLoadingMoreEnabled(false);
        adapter = new RecordAdapter(context);
        withdraw_record_xrecyclerView.setAdapter(adapter);
        withdraw_record_xrecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                getData();
            }

            @Override
            public void onLoadMore() {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_layout:
                //返回按钮
                finish();
                break;
            case R.id.record_calendar:
                // The first picker chooses the start day. Choosing one opens a second picker
                // limited to days between that start and today.
                new TimePickerBuilder(CommissionRecordActivity.this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        start_date = date;
                        Calendar selectedDate = Calendar.getInstance();
                        selectedDate.setTime(start_date);
                        new TimePickerBuilder(CommissionRecordActivity.this, new OnTimeSelectListener() {
                            @Override
                            public void onTimeSelect(Date date, View v) {
                                // The range strings are formatted only after both days are picked.
                                // Backing out of the second picker leaves start_time, end_time and
                                // the list as they were, though start_date has already changed.
                                start_time = TimeDateUtils.date2String(start_date,"yyyy-MM-dd");
                                end_time = TimeDateUtils.date2String(date,"yyyy-MM-dd");
                                record_calendar_time.setText(start_time+" 至 "+end_time);
                                getData();
                            }
                        }).setTitleBgColor(Color.parseColor("#ffffff")).setTitleText("起始时间："+TimeDateUtils.date2String(start_date,"yyyy-MM-dd")).setType(new boolean[]{true, true, true, false, false, false}).setTitleSize(17).setTextColorCenter(Color.parseColor("#0571de"))
                                .setDividerColor(Color.parseColor("#dedede")).setBgColor(Color.parseColor("#ececec")).setContentTextSize(18)
                                .setRangDate(selectedDate, Calendar.getInstance()).build().show();
                    }
                }).setTitleBgColor(Color.parseColor("#ffffff")).setTitleText("选择时间").setType(new boolean[]{true, true, true, false, false, false}).setTitleSize(17).setTextColorCenter(Color.parseColor("#0571de"))
                        .setDividerColor(Color.parseColor("#dedede")).setBgColor(Color.parseColor("#ececec")).setContentTextSize(18)
                        .setRangDate(null, Calendar.getInstance()).setCancelText("全部").addOnCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The cancel button doubles as 全部: it sends empty start and end fields and
                        // sets the label to 全部.
                        start_time = "";
                        end_time = "";
                        record_calendar_time.setText("全部");
                        getData();
                    }
                }).build().show();
                break;
        }
    }
}
