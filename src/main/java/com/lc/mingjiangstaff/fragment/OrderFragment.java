/*
 * Lists the staff member's orders under four tabs and lets a photo be attached to a single order.
 * The selected tab's code, "1" to "4", is kept in type and sent with the stored user id by
 * getData. getData runs on resume, on a tab click, on pull-to-refresh, on an error-view click and
 * through the static orderF hook. GetOrder results replace or extend list and feed OrderAdapter,
 * and the error view covers failures and empty results. Attaching a photo runs from
 * orderF.onupload through the picker dialog, resultPhotoPath, GetUplode and GetUploadPicurl with
 * the saved order number, then reloads this list and, when set, HomeFragment.homeF.
 */
package com.lc.mingjiangstaff.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lc.mingjiangstaff.BaseApplication;
import com.lc.mingjiangstaff.R;
import com.lc.mingjiangstaff.adapter.OrderAdapter;
import com.lc.mingjiangstaff.conn.GetOrder;
import com.lc.mingjiangstaff.conn.GetUploadPicurl;
import com.lc.mingjiangstaff.conn.GetUplode;
import com.lc.mingjiangstaff.dialog.ChoosePicDialog;
import com.lc.mingjiangstaff.view.ErrorView;
import com.zcx.helper.adapter.AppRecyclerAdapter;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.entity.AppCrop;
import com.zcx.helper.fragment.AppV4PictureFragment;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.scale.ScaleScreenHelperFactory;
import com.zcx.helper.util.UtilToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kr.co.namee.permissiongen.PermissionGen;

public class OrderFragment extends AppV4PictureFragment implements View.OnClickListener, ErrorView.OnClickErrorListener {

    @BoundView(value = R.id.left_layout, isClick = true)
    private LinearLayout left_layout;
    @BoundView(R.id.title_bar_text)
    private TextView title_bar_text;
    @BoundView(R.id.fragment_order_xrecyclerView)
    private XRecyclerView fragment_order_xrecyclerView;
    @BoundView(value = R.id.error_view, isClick = true)
    private ErrorView error_view;

    @BoundView(value = R.id.order_daijie_tv, isClick = true)
    private TextView order_daijie_tv;
    @BoundView(value = R.id.order_weikai_tv, isClick = true)
    private TextView order_weikai_tv;
    @BoundView(value = R.id.order_weiwan_tv, isClick = true)
    private TextView order_weiwan_tv;
    @BoundView(value = R.id.order_yiping_tv, isClick = true)
    private TextView order_yiping_tv;

    /**
     * Rows handed to the adapter; the list is emptied only when a response arrives with callback
     * type 0.
     */
    private List<AppRecyclerAdapter.Item> list = new ArrayList<>();
    private OrderAdapter adapter;
    /**
     * Code of the selected tab, where "1" matches the first tab; onClick sets it and getData sends
     * it.
     */
    private String type = "1";
    private GetOrder getOrder = new GetOrder(new AsyCallBack<GetOrder.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetOrder.Info info) throws Exception {
            super.onSuccess(toast, type, info);

            // Here type is the callback's int parameter, which hides the String field of the same
            // name. A value of 0 replaces the contents, and any other value appends info.list to
            // the rows already held.
            if (type == 0) {
                list.clear();
                adapter.clear();
            }
            list.addAll(info.list);
            // The whole list is handed to the adapter, which was already cleared when type was 0.
            adapter.addList(list);
            adapter.notifyDataSetChanged();
            // An empty result shows the error view in mode 1, and a failed request below shows
            // mode 0. Tapping the error view calls onErrorClick, which reloads.
            if (list.size() > 0) {
                error_view.hiddenErrorView();
            } else {
                error_view.showErrorView(1);
            }
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);

            if (type == 0) {
                list.clear();
                adapter.clear();
            }
            adapter.notifyDataSetChanged();
            error_view.showErrorView(0);
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            // Ends the pull-to-refresh indicator that onRefresh started.
            fragment_order_xrecyclerView.refreshComplete();
        }
    });
    /**
     * Full URL of the last uploaded order photo, built in getUplode's callback.
     */
    private String img = "";
    /**
     * Set in onActivityCreated so code outside this fragment can open the photo picker for an
     * order or reload the list. It holds this fragment instance, is replaced on each recreation
     * and is cleared when the fragment is destroyed.
     */
    public static OrderF orderF;

    private File pic;
    /**
     * Order chosen in orderF.onupload. It must be set before the photo is picked, because
     * getUplode's callback sends it along with the picture URL.
     */
    private String order_number = "";
    private GetUplode getUplode = new GetUplode(new AsyCallBack<GetUplode.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetUplode.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            // The returned relative path is prefixed with the host and sent together with the user
            // id and the order number captured in onupload. getUploadPicurl is declared just
            // below, but it is only read when this callback runs, so the forward reference works.
            img = "http://staff-server.example/" + info.img;
            getUploadPicurl.id = BaseApplication.BasePreferences.readUID();
            getUploadPicurl.picurl = "http://staff-server.example/" + info.img;
            getUploadPicurl.order_number = order_number;
            getUploadPicurl.execute();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            UtilToast.show(toast);
        }
    });
    private GetUploadPicurl getUploadPicurl = new GetUploadPicurl(new AsyCallBack<GetUploadPicurl.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetUploadPicurl.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            // Once the photo is linked, this tab reloads, and the home screen is asked to refresh
            // when its static reference is set.
            getData();
            if (HomeFragment.homeF != null) {
                HomeFragment.homeF.refresh();
            }
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            UtilToast.show(toast);
        }
    });

    @Override
    protected int layoutId() {
        return R.layout.fragment_order;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        // Built after initView, so a refresh through the hook finds the adapter that GetOrder's
        // callbacks write to.
        orderF = new OrderF() {
            @Override
            public void onupload(String orderNumber) {
                order_number = orderNumber;
                // Same album/camera dialog as the avatar picker in MyFragment; null passes no
                // target ImageView to the picker.
                ChoosePicDialog choosePicDialog = new ChoosePicDialog(getActivity()) {
                    @Override
                    protected void TopButton() {
                        startAlbum(null);
                    }

                    @Override
                    protected void BottomButton() {
                        startCamera(null);
                    }
                };
                choosePicDialog.setTopText(getResources().getString(R.string.congxiangcexuanze));
                choosePicDialog.setBottomText(getResources().getString(R.string.paizhao));
                choosePicDialog.show();
            }

            @Override
            public void refresh() {
                getData();
            }
        };
    }

    private void initView() {
        left_layout.setVisibility(View.GONE);
        title_bar_text.setText(getResources().getString(R.string.order));
        error_view.setOnClickErrorListener(this);
        fragment_order_xrecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));//布局管理
        fragment_order_xrecyclerView.setRefreshProgressStyle(22);
        fragment_order_xrecyclerView.setLoadingMoreProgressStyle(7);
        adapter = new OrderAdapter(getActivity());
        fragment_order_xrecyclerView.setAdapter(adapter);
        // Loading more is switched off, so only pull-to-refresh calls into this listener and
        // onLoadMore stays empty.
        fragment_order_xrecyclerView.setLoadingMoreEnabled(false);
        fragment_order_xrecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {//下啦刷新
                getData();
            }

            @Override
            public void onLoadMore() {//上拉加载

            }
        });
    }

    private void getData() {
        getOrder.id = BaseApplication.BasePreferences.readUID();
        // One GetOrder instance is reused, with its id and type overwritten before each execute.
        getOrder.type = type;
        getOrder.execute();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.order_daijie_tv:
                // Each tab first resets all four labels to gray, normal weight and size 25. It
                // then styles itself blue and bold at size 26 before storing its code and
                // reloading; for example, tapping the third tab sends type "3".
                cleanType();
                order_daijie_tv.setTextColor(getResources().getColor(R.color.blue_0b80e7));
                order_daijie_tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                ScaleScreenHelperFactory.getInstance().loadViewSize(order_daijie_tv, 26);
                type = "1";
                getData();
                break;
            case R.id.order_weikai_tv:
                cleanType();
                order_weikai_tv.setTextColor(getResources().getColor(R.color.blue_0b80e7));
                order_weikai_tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                ScaleScreenHelperFactory.getInstance().loadViewSize(order_weikai_tv, 26);
                type = "2";
                getData();
                break;
            case R.id.order_weiwan_tv:
                cleanType();
                order_weiwan_tv.setTextColor(getResources().getColor(R.color.blue_0b80e7));
                order_weiwan_tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                ScaleScreenHelperFactory.getInstance().loadViewSize(order_weiwan_tv, 26);
                type = "3";
                getData();
                break;
            case R.id.order_yiping_tv:
                cleanType();
                order_yiping_tv.setTextColor(getResources().getColor(R.color.blue_0b80e7));
                order_yiping_tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                ScaleScreenHelperFactory.getInstance().loadViewSize(order_yiping_tv, 26);
                type = "4";
                getData();
                break;
        }
    }

    /**
     * Returns every tab label to the unselected look so that only the tapped tab ends up
     * highlighted.
     */
    private void cleanType() {
        order_daijie_tv.setTextColor(getResources().getColor(R.color.gray_333));
        order_daijie_tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        ScaleScreenHelperFactory.getInstance().loadViewSize(order_daijie_tv, 25);
        order_weikai_tv.setTextColor(getResources().getColor(R.color.gray_333));
        order_weikai_tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        ScaleScreenHelperFactory.getInstance().loadViewSize(order_weikai_tv, 25);
        order_weiwan_tv.setTextColor(getResources().getColor(R.color.gray_333));
        order_weiwan_tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        ScaleScreenHelperFactory.getInstance().loadViewSize(order_weiwan_tv, 25);
        order_yiping_tv.setTextColor(getResources().getColor(R.color.gray_333));
        order_yiping_tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        ScaleScreenHelperFactory.getInstance().loadViewSize(order_yiping_tv, 25);
    }

    @Override
    public void onErrorClick() {
        getData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads with the current type on every resume, so the selected tab shows fresh data
        // after the user leaves and returns.
        getData();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Passes permission results on to PermissionGen for dispatch.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * Contract behind orderF: onupload takes the number of the order to attach a photo to and
     * opens the picker, and refresh reloads the current tab.
     */
    public interface OrderF {
        void onupload(String orderNumber);

        void refresh();
    }

    @Override
    protected AppCrop getCrop() {
        // Order photos are uploaded as picked, without the crop step that MyFragment enables.
        return new AppCrop().setCrop(false);
    }

    @Override
    protected void resultPhotoPath(ImageView imageView, String photoPath) {
        // Starts the upload; onupload has already stored the order number that the callback chain
        // reads.
        pic = new File(photoPath);
        getUplode.file = pic;
        getUplode.execute();
    }

    @Override
    protected String getCameraAbsolutePath() {
        // Camera captures go to the same "mjs" folder that MyFragment uses.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "mjs";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        orderF = null;
    }
}
