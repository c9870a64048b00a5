/*
 * A screen that shows money-detail records for the stored user, either all of them or those within
 * a chosen date range. getData copies the user id and the current start_time and end_time into
 * GetMoneyDetail and executes it, and the callbacks refill the adapter. The range is chosen with
 * two chained date pickers: the first picks the start, then the second picks an end that cannot be
 * before that start or after today. The first picker's cancel button, labelled "全部", clears the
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
import com.bigkoo.pickerview.view.TimePickerView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lc.mingjiangstaff.BaseActivity;
import com.lc.mingjiangstaff.BaseApplication;
import com.lc.mingjiangstaff.R;
import com.lc.mingjiangstaff.adapter.RecordAdapter;
import com.lc.mingjiangstaff.conn.GetMoneyDetail;
import com.lc.mingjiangstaff.util.TimeDateUtils;
import com.zcx.helper.adapter.AppRecyclerAdapter;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SalaryRecordActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(isClick = true, value = R.id.left_layout)
    private LinearLayout left_layout;
    @BoundView(isClick = true, value = R.id.record_calendar)
    private LinearLayout record_calendar;
    @BoundView(R.id.record_calendar_time)
    private TextView record_calendar_time;
    @BoundView(R.id.title_bar_text)
    private TextView title_bar_text;
    @BoundView(R.id.withdraw_record_xrecyclerView)
    private XRecyclerView withdraw_record_xrecyclerView;
    private RecordAdapter adapter;
    /**
     * list mirrors the records loaded so far and is passed to the adapter after each success.
     */
    private List<AppRecyclerAdapter.Item> list = new ArrayList<>();

    private GetMoneyDetail getMoneyDetail = new GetMoneyDetail(new AsyCallBack<GetMoneyDetail.Info>() {

        @Override
        public void onSuccess(String toast, int what, GetMoneyDetail.Info info) throws Exception {
            super.onSuccess(toast, what, info);
            // When what is 0, the old rows are cleared from both list and adapter before the new
            // ones are added.
            if (what == 0) {
                SalaryRecordActivity.this.list.clear();
                adapter.clear();
            }
            SalaryRecordActivity.this.list.addAll(info.list);
            adapter.addList(SalaryRecordActivity.this.list);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onFail(String toast, int what, Object object) throws Exception {
            super.onFail(toast, what, object);
            // A failed load with what 0 empties the list, so records from a previous range do not
            // stay on screen.
            if (what == 0) {
                SalaryRecordActivity.this.list.clear();
                adapter.clear();
            }
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onEnd(String toast, int what) throws Exception {
            super.onEnd(toast, what);
            // The refresh indicator is stopped here on every outcome, whether the load succeeded
            // or failed.
            withdraw_record_xrecyclerView.refreshComplete();
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_record);
        initView();
        getData();
    }

    private void getData() {
        // When no range is chosen, start_time and end_time go out as empty strings.
        getMoneyDetail.id = BaseApplication.BasePreferences.readUID();
        getMoneyDetail.start_time = start_time;
        getMoneyDetail.end_time = end_time;
        getMoneyDetail.execute();
    }

    private void initView() {
        title_bar_text.setText(getResources().getString(R.string.xinjinmingxi));
        withdraw_record_xrecyclerView.setLayoutManager(new LinearLayoutManager(context));
        withdraw_record_xrecyclerView.setRefreshProgressStyle(22);
        withdraw_record_xrecyclerView.setLoadingMoreProgressStyle(7);
        // Pull-to-refresh and load-more are switched off. The listener below still routes
        // onRefresh to getData.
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
        int id = v.getId();
        if (id == R.id.left_layout) {
            finish();
        } else if (id == R.id.record_calendar) {
            // The first picker shows year, month and day only. It has no lower bound and stops at
            // today. Picking a date here opens the second picker instead of loading.
            TimePickerView pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(final Date date, View v) {//选中事件回调
                    // start_date is kept in a field so the nested listener can format it once the
                    // end date is picked.
                    start_date = date;
                    Calendar calendar = Calendar.getInstance();
                    // calendar is the lower bound of the second picker. If the 10th is picked as
                    // the start, no end date before the 10th can be chosen.
                    calendar.setTime(start_date);
                    TimePickerView pvTime1 = new TimePickerBuilder(SalaryRecordActivity.this, new OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date, View v) {//选中事件回调
                            // Both strings are set only after the end date is picked. Cancelling
                            // the second picker leaves the previous range and list as they were.
                            start_time = TimeDateUtils.date2String(start_date, "yyyy-MM-dd");
                            end_time = TimeDateUtils.date2String(date, "yyyy-MM-dd");
                            record_calendar_time.setText(start_time + " 至 " + end_time);
                            getData();
                        }
                    }).setTitleBgColor(Color.parseColor("#ffffff"))
                            .setTitleText("起始时间：" + TimeDateUtils.date2String(start_date, "yyyy-MM-dd"))
                            .setType(new boolean[]{true, true, true, false, false, false})
                            .setTitleSize(17)
                            .setTextColorCenter(Color.parseColor("#0571de"))
                            .setDividerColor(Color.parseColor("#dedede"))
                            .setBgColor(Color.parseColor("#ececec"))
                            .setContentTextSize(18)
                            .setRangDate(calendar, Calendar.getInstance())
                            .build();
                    pvTime1.show();
                }
            }).setTitleBgColor(Color.parseColor("#ffffff"))
                    .setTitleText("选择时间")
                    .setType(new boolean[]{true, true, true, false, false, false})
                    .setTitleSize(17)
                    .setTextColorCenter(Color.parseColor("#0571de"))
                    .setDividerColor(Color.parseColor("#dedede"))
                    .setBgColor(Color.parseColor("#ececec"))
                    .setContentTextSize(18)
                    .setRangDate(null, Calendar.getInstance())
                    .setCancelText("全部")
                    .addOnCancelClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            start_time = "";
                            end_time = "";
                            record_calendar_time.setText("全部");
                            getData();
                        }
                    })
                    .build();
            pvTime.show();
        }
    }

    /**
     * start_date holds the start picked in the first picker until the end date is picked.
     */
    private Date start_date;

    /**
     * Empty strings mean no date limit. They are the initial state and the state after "全部".
     */
    private String start_time = "", end_time = "";
}
