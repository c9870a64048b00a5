/*
 * Shows the signed-in user's evaluations, filtered by one of three kinds held in types as "1", "2"
 * or "3", with a count for each kind in the three tab labels. onCreate sets up the list and then
 * calls getData, which fills the shared getEva request with the stored user id and the current
 * kind and runs it. Tapping a tab recolors the tabs, sets types and reloads, and pull-to-refresh
 * reloads the same kind. The getEva callback rewrites all three counts on success, replaces or
 * appends rows depending on what, and stops the refresh spinner in onEnd.
 */
package com.lc.mingjiangstaff.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lc.mingjiangstaff.BaseActivity;
import com.lc.mingjiangstaff.BaseApplication;
import com.lc.mingjiangstaff.R;
import com.lc.mingjiangstaff.adapter.EvaluateAdapter;
import com.lc.mingjiangstaff.conn.GetEva;
import com.zcx.helper.adapter.AppRecyclerAdapter;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * 评价列表
 */
public class EvaluateActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(R.id.title_bar_text)
    private TextView title_bar_text;

    @BoundView(R.id.evaluate_xrecyclerView)
    private XRecyclerView evaluate_xrecyclerView;

    @BoundView(value = R.id.evaluate_good_num, isClick = true)
    private TextView evaluate_good_num;

    @BoundView(value = R.id.evaluate_neutral_num, isClick = true)
    private TextView evaluate_neutral_num;

    @BoundView(value = R.id.evaluate_bad_num, isClick = true)
    private TextView evaluate_bad_num;

    @BoundView(value = R.id.left_layout, isClick = true)
    private LinearLayout left_layout;

    private EvaluateAdapter adapter;

    /**
     * Rows received so far. It is cleared only when a callback gets what equal to 0; otherwise new
     * rows are appended to it.
     */
    private List<AppRecyclerAdapter.Item> list = new ArrayList<>();
    /**
     * getData reads this on every request, so each tab branch in onClick sets it before calling
     * getData.
     */
    private String types = "1";//类型(1=好评,2=中评,3=差评）
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate);
        initView();
        getData();
    }

    private void getData() {
        // The same request object is reused for every load, so each field is overwritten before
        // execute.
        getEva.id = BaseApplication.BasePreferences.readUID();
        getEva.type=types;
        getEva.execute();
    }

    private void initView() {
        title_bar_text.setText(getResources().getString(R.string.wodepingjia));
        evaluate_xrecyclerView.setLayoutManager(new LinearLayoutManager(context));
        evaluate_xrecyclerView.setRefreshProgressStyle(22);
        evaluate_xrecyclerView.setLoadingMoreProgressStyle(7);
        // Only pull-to-refresh is enabled and onLoadMore is empty, so all rows for a kind come
        // from a single request.
        evaluate_xrecyclerView.setLoadingMoreEnabled(false);
        adapter=new EvaluateAdapter(context);
        evaluate_xrecyclerView.setAdapter(adapter);
        evaluate_xrecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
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
            case R.id.evaluate_bad_num:// 差评
                // cleanType resets every tab to gray first, so only the chosen tab ends up blue.
                cleanType();
                evaluate_bad_num.setTextColor(getResources().getColor(R.color.blue_0b80e7));
                types = "3";
                getData();
                break;
            case R.id.evaluate_good_num:// 好评
                cleanType();
                evaluate_good_num.setTextColor(getResources().getColor(R.color.blue_0b80e7));
                types = "1";
                getData();
                break;
            case R.id.evaluate_neutral_num:// 中评
                cleanType();
                evaluate_neutral_num.setTextColor(getResources().getColor(R.color.blue_0b80e7));
                types = "2";
                getData();
                break;
            case R.id.left_layout:
                finish();
                break;

        }
    }
    private void cleanType(){
        evaluate_good_num.setTextColor(getResources().getColor(R.color.gray_333));
        evaluate_neutral_num.setTextColor(getResources().getColor(R.color.gray_333));
        evaluate_bad_num.setTextColor(getResources().getColor(R.color.gray_333));
    }
    /**
     * This field is created during construction, before onCreate runs, so getData can use it on
     * the first load even though it is declared further down.
     */
    private GetEva getEva = new GetEva(new AsyCallBack<GetEva.Info>() {
        @Override
        public void onSuccess(String toast, int what, GetEva.Info info) throws Exception {
            super.onSuccess(toast, what, info);
            // Counts come back with every list request, so switching tabs also refreshes all three
            // labels; for example, hao = 5 shows 好评（5）.
            evaluate_good_num.setText("好评（"+info.hao+"）");
            evaluate_neutral_num.setText("中评（"+info.zhong+"）");
            evaluate_bad_num.setText("差评（"+info.cha+"）");
            // When what is 0, the previous rows are dropped so the new kind replaces the old one;
            // any other value adds info.list after the rows already held.
            if(what == 0){
                list.clear();
                adapter.clear();
            }
            list.addAll(info.list);
            adapter.addList(list);
            adapter.notifyDataSetChanged();

        }

        @Override
        public void onFail(String toast, int what, Object rspBean) throws Exception {
            super.onFail(toast, what, rspBean);
            // On a failure with what equal to 0 the rows are emptied, so rows of the previous kind
            // are not left on screen.
            if(what == 0){
                list.clear();
                adapter.clear();
            }
            adapter.notifyDataSetChanged();

        }

        @Override
        public void onEnd(String toast, int what) throws Exception {
            super.onEnd(toast, what);
            // Stops the pull-to-refresh indicator started through onRefresh.
            evaluate_xrecyclerView.refreshComplete();
        }
    });
}
