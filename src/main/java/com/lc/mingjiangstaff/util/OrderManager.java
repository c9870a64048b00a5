/*
 * Runs order actions for the current user behind a confirmation dialog. orderButton shows a
 * SureAndCancelDialog titled by type. Its right button fills id and order_number on one of three
 * shared static request objects and executes it: "1" runs getJujueOrder, "2" runs getJiedan and
 * "3" runs getQuxiao. Each request's callback refreshes whichever of HomeFragment.homeF,
 * OrderFragment.orderF and OrderInfoActivity.orderInfoA are non-null, and in onEnd it shows the
 * returned toast.
 */
package com.lc.mingjiangstaff.util;

import android.content.Context;

import com.lc.mingjiangstaff.BaseApplication;
import com.lc.mingjiangstaff.activity.OrderInfoActivity;
import com.lc.mingjiangstaff.conn.GetJiedan;
import com.lc.mingjiangstaff.conn.GetJujueOrder;
import com.lc.mingjiangstaff.conn.GetQuxiao;
import com.lc.mingjiangstaff.dialog.SureAndCancelDialog;
import com.lc.mingjiangstaff.fragment.HomeFragment;
import com.lc.mingjiangstaff.fragment.OrderFragment;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;

public class OrderManager {

    //拒绝接单
    public static GetJujueOrder getJujueOrder = new GetJujueOrder(new AsyCallBack<GetJujueOrder.Info>() {
        // Each of the three screens may be absent, so each static field is null-checked separately
        // before refresh.
        @Override
        public void onSuccess(String toast, int type, GetJujueOrder.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            if (HomeFragment.homeF != null)
                HomeFragment.homeF.refresh();
            if (OrderFragment.orderF != null)
                OrderFragment.orderF.refresh();
            if (OrderInfoActivity.orderInfoA != null)
                OrderInfoActivity.orderInfoA.refresh();
        }

        // Shows whatever toast string is handed to onEnd.
        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            UtilToast.show(toast);
        }
    });

    //接单
    public static GetJiedan getJiedan = new GetJiedan(new AsyCallBack<GetJiedan.Info>() {
        // Performs the same refreshes as the getJujueOrder callback.
        @Override
        public void onSuccess(String toast, int type, GetJiedan.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            if (HomeFragment.homeF != null)
                HomeFragment.homeF.refresh();
            if (OrderFragment.orderF != null)
                OrderFragment.orderF.refresh();
            if (OrderInfoActivity.orderInfoA != null)
                OrderInfoActivity.orderInfoA.refresh();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            UtilToast.show(toast);
        }
    });

    //取消接单
    public static GetQuxiao getQuxiao = new GetQuxiao(new AsyCallBack<GetQuxiao.Info>() {
        // Refreshes the same three screens, with the order list first.
        @Override
        public void onSuccess(String toast, int type, GetQuxiao.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            if (OrderFragment.orderF != null)
                OrderFragment.orderF.refresh();
            if (HomeFragment.homeF != null)
                HomeFragment.homeF.refresh();
            if (OrderInfoActivity.orderInfoA != null)
                OrderInfoActivity.orderInfoA.refresh();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            UtilToast.show(toast);
        }
    });

    /**
     * type picks the request ("1", "2" or "3") and num is the order number. Any other type shows
     * an untitled dialog whose right button does nothing, and a null type throws at type.equals.
     */
    public static void orderButton(Context context, final String type, final String num) {
        SureAndCancelDialog dialog = new SureAndCancelDialog(context) {
            @Override
            protected void onLeft() {

            }

            @Override
            protected void onRight() {
                // The request objects are static and shared, so id and order_number from a
                // previous call are overwritten here just before execute; readUID is read at tap
                // time.
                if (type.equals("1")) {
                    getJujueOrder.id = BaseApplication.BasePreferences.readUID();
                    getJujueOrder.order_number = num;
                    getJujueOrder.execute();
                } else if (type.equals("2")) {
                    getJiedan.id = BaseApplication.BasePreferences.readUID();
                    getJiedan.order_number = num;
                    getJiedan.execute();
                } else if (type.equals("3")) {
                    getQuxiao.id = BaseApplication.BasePreferences.readUID();
                    getQuxiao.order_number = num;
                    getQuxiao.execute();
                }
            }
        };
        // The title uses the same type mapping as onRight.
        if (type.equals("1"))
            dialog.setTitle("是否拒绝接单");
        else if (type.equals("2"))
            dialog.setTitle("是否确认接单");
        else if (type.equals("3"))
            dialog.setTitle("是否取消接单");
        dialog.show();
    }
}
