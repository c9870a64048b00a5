/*
 * Lets the user pick the address that HomeFragment uses, from the current location, a history kept
 * on the server, or a separate address chooser. Each time the screen resumes, getData asks
 * getUpdatePosition for the user's current address and history. The callbacks fill list, which
 * backs the history adapter, and show the delete row only when history exists. Each choice is
 * handed to the static HomeFragment.homeF through choiceAddress when that reference is set, and
 * then the screen closes. Deleting the history calls getDelPosition and reloads on success.
 */
package com.lc.mingjiangstaff.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.mingjiangstaff.BaseActivity;
import com.lc.mingjiangstaff.BaseApplication;
import com.lc.mingjiangstaff.R;
import com.lc.mingjiangstaff.adapter.HistoryAddressAdapter;
import com.lc.mingjiangstaff.conn.GetDelPosition;
import com.lc.mingjiangstaff.conn.GetUpdatePosition;
import com.lc.mingjiangstaff.fragment.HomeFragment;
import com.lc.mingjiangstaff.model.HistoryAddressItem;
import com.lc.mingjiangstaff.model.SearchAddress;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;
import com.zcx.helper.view.AppAdaptList;

import java.util.ArrayList;
import java.util.List;

/**
 * 更改地址
 */
public class HomeSearchAddressActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(R.id.title_bar_text)
    private TextView title_bar_text;

    @BoundView(value = R.id.home_search_choose_ll, isClick = true)
    private LinearLayout home_search_choose_ll;

    @BoundView(value = R.id.home_search_location, isClick = true)
    private TextView home_search_location;

    @BoundView(value = R.id.home_search_location_ll, isClick = true)
    private LinearLayout home_search_location_ll;

    @BoundView(R.id.home_search_history_lv)
    private AppAdaptList home_search_history_lv;

    @BoundView(value = R.id.left_layout, isClick = true)
    private LinearLayout left_layout;

    @BoundView(value = R.id.search_delete_ll, isClick = true)
    private LinearLayout search_delete_ll;

    /**
     * Result from the chooser screen; it is set only in onActivityResult.
     */
    private SearchAddress searchAddress;

    private HistoryAddressAdapter addressAdapter;
    /**
     * addressAdapter is built on this same list, so the callbacks change it in place and then
     * notify the adapter.
     */
    private List<HistoryAddressItem> list = new ArrayList<>();

    private GetUpdatePosition getUpdatePosition = new GetUpdatePosition(new AsyCallBack<GetUpdatePosition.Info>() {
        @Override
        public void onSuccess(String toast, int what, GetUpdatePosition.Info info) throws Exception {
            super.onSuccess(toast, what, info);
            // An empty current address falls back to the address string kept in preferences.
            if (info.current.equals("")) {
                home_search_location.setText(BaseApplication.BasePreferences.readAddressstr());
            } else {
                home_search_location.setText(info.current);
            }
            // The list is cleared and refilled rather than replaced, because the adapter holds
            // this list object.
            list.clear();
            list.addAll(info.list);
            addressAdapter.notifyDataSetChanged();
        }

        @Override
        public void onFail(String toast, int what) throws Exception {
            super.onFail(toast, what);
            // A failed load empties the history, so stale rows are not kept.
            list.clear();
            addressAdapter.notifyDataSetChanged();
            UtilToast.show(toast);
        }
        @Override
        public void onEnd(String toast, int what) throws Exception {
            super.onEnd(toast, what);

            // Placed in onEnd so it sees list after either callback has updated it: the delete row
            // is shown for one or more rows and hidden for none.
            if (list.size() > 0) {
                search_delete_ll.setVisibility(View.VISIBLE);
            } else {
                search_delete_ll.setVisibility(View.GONE);
            }
        }
    });

    private GetDelPosition getDelPosition = new GetDelPosition(new AsyCallBack<GetDelPosition.Info>() {
        @Override
        public void onSuccess(String toast, int what, GetDelPosition.Info info) throws Exception {
            super.onSuccess(toast, what, info);
            // Reloads so that the history and the delete row's visibility come from the server
            // again.
            getData();

        }

        @Override
        public void onEnd(String toast, int what) throws Exception {
            super.onEnd(toast, what);
            UtilToast.show(toast);
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_search_address);
        initView();
    }

    private void getData() {
        getUpdatePosition.id = BaseApplication.BasePreferences.readUID();
        getUpdatePosition.execute();
    }

    private void initView() {
        title_bar_text.setText(getResources().getString(R.string.genggaidizhi));
        addressAdapter = new HistoryAddressAdapter(context, list);
        home_search_history_lv.setAdapter(addressAdapter);
        home_search_history_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // homeF is a static reference that may be null; in that case the selection is
                // dropped, but the screen still closes.
                if (HomeFragment.homeF != null) {
                    HomeFragment.homeF.choiceAddress(list.get(position).address, list.get(position).lng, list.get(position).lat);
                }
                finish();
            }
        });

    }

    /**
     * Set once the user taps the relocate row. Until then, tapping the location text just closes
     * the screen without changing the address.
     */
    private boolean isReLocation = false;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_search_choose_ll: //选择地址
                // Request code 1001 routes the chooser's result to the matching case in
                // onActivityResult.
                startActivityForResult(new Intent(this, ChooseAddressActivity.class), 1001);
                break;
            case R.id.home_search_location_ll: //重新定位
                isReLocation = true;
                // Shows the stored address again; it is not sent to HomeFragment until the
                // location text is tapped.
                home_search_location.setText(BaseApplication.BasePreferences.readAddressstr());
                break;
            case R.id.left_layout:// 返回
                finish();
                break;
            case R.id.home_search_location:// 当前位置
                if (isReLocation) {
                    if (HomeFragment.homeF != null) {
                        HomeFragment.homeF.choiceAddress(BaseApplication.BasePreferences.readAddressstr(), BaseApplication.BasePreferences.readCurrentLon(), BaseApplication.BasePreferences.readCurrentLat());
                    }

                }
                // finish only schedules the close, so hideKeyboard still runs against this window.
                finish();
                hideKeyboard();
                break;
            case R.id.search_delete_ll: // 删除
                getDelPosition.id = BaseApplication.BasePreferences.readUID();
                getDelPosition.execute();
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1001:
                if (resultCode == RESULT_OK) {
                    // This runs only for RESULT_OK, where the chooser is expected to have put a
                    // SearchAddress under "searchAddress".
                    searchAddress = (SearchAddress) data.getSerializableExtra("searchAddress");
                    // Snippet and name are joined with no separator; for example, "Main Rd" and
                    // "No. 5" give "Main RdNo. 5".
                    String address = searchAddress.snippet + searchAddress.name;
                    if (HomeFragment.homeF != null) {
                        // Coordinates are turned into strings and passed longitude first, the same
                        // order as the other choiceAddress calls in this class.
                        HomeFragment.homeF.choiceAddress(address, searchAddress.longitude + "", searchAddress.latitude + "");
                    }
                    hideKeyboard();
                    finish();
                }
                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading in onResume rather than onCreate refreshes the history on first show and again
        // whenever this screen returns to the front.
        getData();
    }

    private void hideKeyboard() {
        // Hides the soft keyboard for this window through the decor view's window token.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
    }
}
