/*
 * Lets the user search places by keyword through the AMap POI search and hands the picked place
 * back to the caller. Every edit of the search box starts a new asynchronous query, and
 * onPoiSearched turns the matching reply into SearchAddress rows for the adapter. A selection
 * comes back through the static chooseAddA callback, which this screen sets in onCreate and clears
 * in onDestroy. That callback returns the choice as an activity result.
 */
package com.lc.mingjiangstaff.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lc.mingjiangstaff.BaseActivity;
import com.lc.mingjiangstaff.R;
import com.lc.mingjiangstaff.adapter.SearchAddressAdapter;
import com.lc.mingjiangstaff.model.SearchAddress;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择地址
 */
public class ChooseAddressActivity extends BaseActivity implements View.OnClickListener , PoiSearch.OnPoiSearchListener{
    @BoundView(isClick = true, value = R.id.left_layout)
    private LinearLayout left_layout;//返回按钮
    @BoundView(R.id.title_bar_text)
    private TextView title_bar_text;//标题
    /**
     * Clicking it clears the search text and empties the list shown.
     */
    @BoundView(isClick = true,value = R.id.address_search)private TextView address_search;
    @BoundView(R.id.seach_edit)private EditText seach_edit;//搜索地址
    @BoundView(R.id.choose_address_listview)private XRecyclerView choose_address_listview;//地址列表

    private SearchAddressAdapter adapter;
    /**
     * Holds only the most recent query. Replies are matched against it so that results for older
     * keywords are dropped.
     */
    private  PoiSearch.Query query;// Poi查询条件类
    private PoiSearch poiSearch;

    /**
     * Rows shown by the adapter. The list is replaced by a fresh one on every accepted reply and
     * cleared by the clear button.
     */
    private List<SearchAddress> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_address);
        initView();
        // The callback puts the picked SearchAddress under the "searchAddress" key of a RESULT_OK
        // Intent and closes the screen. A caller that started this screen for a result receives it
        // in its activity-result handler.
        chooseAddA = new ChooseAddA() {
            @Override
            public void choosefinish(SearchAddress searchAddress) {
                Intent data = new Intent();
                data.putExtra("searchAddress", searchAddress);
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        };
    }

    /**
     * 初始化视图
     */
    private void initView() {
        title_bar_text.setText("选择地址");

        seach_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // Runs on every edit, including the clear button's setText(""). Typing "abc" therefore
            // starts three searches: "a", then "ab", then "abc".
            @Override
            public void afterTextChanged(Editable editable) {
                //搜索关键字
                String keywords = editable.toString().trim();
                //根据关键字查询地址
                searchLocationPoi(keywords);
            }
        });

        choose_address_listview.setLayoutManager(new LinearLayoutManager(context));
        choose_address_listview.setRefreshProgressStyle(22);
        choose_address_listview.setLoadingMoreProgressStyle(7);
        adapter = new SearchAddressAdapter(ChooseAddressActivity.this);
        choose_address_listview.setAdapter(adapter);
        // Paging and pull-to-refresh are turned off, since one query already asks for up to 100
        // items in a single page.
        choose_address_listview.setLoadingMoreEnabled(false);
        choose_address_listview.setPullRefreshEnabled(false);
        choose_address_listview.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {

            }
        });
    }

    /**
     * 根据关键字查询
     *
     * @param keywords 搜索关键字
     */
    private void searchLocationPoi(String keywords) {
        query = new PoiSearch.Query(keywords, "", "");// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
        query.setPageSize(100);// 设置每页最多返回多少条poiItem
        // 构造PoiSearch 对象，并设置监听
        poiSearch = new PoiSearch(context, query);
        // This activity is the listener, so onPoiSearched receives the reply. A new PoiSearch is
        // made on each call, and the query field is replaced before the request goes out.
        poiSearch.setOnPoiSearchListener(this);
        // 调用 PoiSearch 的 searchPOIAsyn() 方法发送请求
        poiSearch.searchPOIAsyn();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_layout:
                //返回按钮
                finish();
                break;
            case R.id.address_search:
                seach_edit.setText("");
                // Emptying the field also fires afterTextChanged and a search for an empty
                // keyword. The list is cleared here at once, without waiting for that reply.
                list.clear();
                adapter.setList(list);
                adapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * poi搜索返回内容
     */
    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        if (rCode == 1000) {// 搜索成功
            if (result != null && result.getQuery() != null) {// 搜索poi的结果
                // Each keystroke replaces query. A slow reply for "ab" that arrives after the
                // "abc" search has started fails this test and is ignored.
                if (result.getQuery().equals(query)) {// 是否是同一条
                    // The adapter gets the new list, empty or not, so rows of an earlier keyword
                    // never stay on screen.
                    list = new ArrayList<>();
                    ArrayList<PoiItem> poiItems = result.getPois();// 获取位置
                    if (poiItems != null && poiItems.size() > 0) {
                        for (int j = 0; j < poiItems.size(); j++) {
                            SearchAddress searchAddress = new SearchAddress();
                            searchAddress.province = poiItems.get(j).getProvinceName();
                            searchAddress.city = poiItems.get(j).getCityName();
                            searchAddress.area = poiItems.get(j).getAdName();
                            searchAddress.name = poiItems.get(j).getTitle();
                            // The full address joins province, city, area and snippet with no
                            // separator, so "P", "C", "D" and "S" give "PCDS". The title is kept
                            // apart in name.
                            searchAddress.address = poiItems.get(j).getProvinceName() + poiItems.get(j).getCityName() + poiItems.get(j).getAdName() + poiItems.get(j).getSnippet();
                            searchAddress.latitude = poiItems.get(j).getLatLonPoint().getLatitude();
                            searchAddress.longitude = poiItems.get(j).getLatLonPoint().getLongitude();
                            searchAddress.snippet = poiItems.get(j).getSnippet();
                            list.add(searchAddress);
                        }
                    }
                    adapter.setList(list);
                    adapter.notifyDataSetChanged();
                }
            } else {
                // Shown when the reply or its query is null. A successful reply with no items
                // instead leaves an empty list on screen.
                UtilToast.show("对不起，没有搜索到相关数据！");
            }
        } else {
            // Any other result code is only logged, and the list keeps its last rows.
            Log.e("error", rCode + "");
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    /**
     * Set in onCreate and called with the address the user picks; cleared in onDestroy.
     */
    public static ChooseAddA chooseAddA;//选择地址

    /**
     * Single-method callback through which the chosen address reaches this activity. Because the
     * field holding it is static, code without a reference to the activity instance can call it.
     */
    public interface ChooseAddA {
        public void choosefinish(SearchAddress searchAddress);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static field stops it from keeping a finished activity reachable or calling
        // setResult on it later.
        chooseAddA = null;
    }
}
