/*
 * Lists the user's withdrawal records, optionally limited to a date range. getData sends
 * GetwithdrawDetail with the stored uid and the start_time and end_time strings. Both strings are
 * empty on first open and after the picker's cancel button is tapped, which asks for every record.
 * The calendar button opens a start-date picker. Its selection opens a second picker bounded from
 * that date to now, and only choosing the end date sets both strings, updates the label and
 * reloads. Responses are appended to a local list that is handed to the adapter.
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
import com.lc.mingjiangstaff.conn.GetwithdrawDetail;
import com.lc.mingjiangstaff.util.TimeDateUtils;
import com.zcx.helper.adapter.AppRecyclerAdapter;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**     提现记录
 */
public class WithDrawRecordActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(value = R.id.title_bar_text)
    private TextView title_bar_text;
    @BoundView(isClick = true, value = R.id.left_layout)
    private LinearLayout left_layout;
    @BoundView(isClick = true, value = R.id.record_calendar)
    private LinearLayout record_calendar;
    @BoundView(R.id.record_calendar_time)
    private TextView record_calendar_time;
    @BoundView(R.id.withdraw_record_xrecyclerView)
    private XRecyclerView withdraw_record_xrecyclerView;

    private RecordAdapter adapter;
    /**
     * Mirrors the rows given to the adapter. Both are cleared together, so they stay in step.
     */
    private List<AppRecyclerAdapter.Item> list = new ArrayList<>();
    private GetwithdrawDetail getwithdrawDetail = new GetwithdrawDetail(new AsyCallBack<GetwithdrawDetail.Info>() {

        @Override
        public void onSuccess(String toast, int type, GetwithdrawDetail.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            // With type 0 the old rows are dropped first, so the response replaces the list; other
            // types append to it.
            if (type == 0) {
                list.clear();
                adapter.clear();
            }

            list.addAll(info.list);
            adapter.addList(list);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onFail(String toast, int type, Object object) throws Exception {
            super.onFail(toast, type, object);
            // When a type 0 request fails, the list is emptied instead of still showing the
            // previous range's rows.
            if (type == 0) {
                list.clear();
                adapter.clear();
            }

            adapter.notifyDataSetChanged();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            // refreshComplete runs in onEnd, so the loading indicator stops after both success and
            // failure.
            withdraw_record_xrecyclerView.refreshComplete();
        }
    });
    /**
     * Keeps the first picker's choice so the nested end picker's callback can format it after the
     * end date is picked.
     */
    private Date start_date;
    /**
     * Either yyyy-MM-dd text or "" for no range. Both strings are sent exactly as they are.
     */
    private String start_time = "";
    private String end_time = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_record);
        initView();
        // The first load uses empty start and end strings, which is the same request as the "all"
        // option.
        getData();
    }
    private void getData(){
        getwithdrawDetail.id = BaseApplication.BasePreferences.readUID();
        getwithdrawDetail.start_time = start_time;
        getwithdrawDetail.end_time = end_time;
        getwithdrawDetail.execute();
    }
    private void initView(){
        title_bar_text.setText(getResources().getString(R.string.tixianmingxi));
        withdraw_record_xrecyclerView.setLayoutManager(new LinearLayoutManager(context));
        withdraw_record_xrecyclerView.setRefreshProgressStyle(22);
        withdraw_record_xrecyclerView.setLoadingMoreProgressStyle(7);
        // With pull refresh and load-more turned off, reloads come from the date picker handlers.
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
        switch (v.getId()){
            case R.id.left_layout:
                finish();
                break;
            case R.id.record_calendar:
                TimePickerBuilder startTimePickerBuilder = new TimePickerBuilder(WithDrawRecordActivity.this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        start_date = date;
                        // This Calendar becomes the end picker's lower bound, so the end date
                        // can't be earlier than the start date. Its upper bound is now.
                        Calendar startDate = Calendar.getInstance();
                        startDate.setTime(start_date);
                        // 选完就有结束时间
                        TimePickerBuilder endTimePickerBuilder = new TimePickerBuilder(WithDrawRecordActivity.this, new OnTimeSelectListener() {
                            @Override
                            public void onTimeSelect(Date date, View v) {
                                // Both strings are formatted only here, after an end date is
                                // chosen. If the end picker is dismissed, the previous range and
                                // label stay, even though start_date has already changed.
                                start_time = TimeDateUtils.date2String(start_date, "yyyy-MM-dd");
                                end_time = TimeDateUtils.date2String(date, "yyyy-MM-dd");
                                record_calendar_time.setText(start_time + " 至 " + end_time);
                                getData();
                            }
                        });
                        endTimePickerBuilder.setTitleBgColor(Color.parseColor("#ffffff"))
                                .setTitleText("起始时间：" + TimeDateUtils.date2String(start_date, "yyyy-MM-dd"))
                                .setType(new boolean[]{true, true, true, false, false, false})
                                .setTitleSize(17)
                                .setTextColorCenter(Color.parseColor("#0571de"))
                                .setDividerColor(Color.parseColor("#dedede"))
                                .setBgColor(Color.parseColor("#ececec"))
                                .setContentTextSize(18)
                                .setRangDate(startDate, Calendar.getInstance())
                                .build()
                                .show();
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
                        .build()
                        .show();
                break;
        }
    }

}
