/*
 * Shows one order's details to a staff user and lets them act on it. onCreate reads the order
 * number from the intent, fetches the detail with the stored user id, and the callback fills the
 * views, pads the worker list and sets up the two action buttons for the order's status. Button
 * taps go to OrderManager with an action code, to a photo-upload chain, to a server-relayed phone
 * call, or to an external map app for navigation. While an instance is alive, the static
 * orderInfoA hook lets other code trigger a re-fetch.
 */
package com.lc.mingjiangstaff.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.gyf.barlibrary.ImmersionBar;
import com.lc.mingjiangstaff.BaseApplication;
import com.lc.mingjiangstaff.R;
import com.lc.mingjiangstaff.adapter.OrderPersonAdapter;
import com.lc.mingjiangstaff.conn.GetOrderDetail;
import com.lc.mingjiangstaff.conn.GetUploadPicurl;
import com.lc.mingjiangstaff.conn.GetUplode;
import com.lc.mingjiangstaff.conn.PhonePost;
import com.lc.mingjiangstaff.dialog.ChoosePicDialog;
import com.lc.mingjiangstaff.fragment.HomeFragment;
import com.lc.mingjiangstaff.model.OrderPersonItem;
import com.lc.mingjiangstaff.util.OrderManager;
import com.lc.mingjiangstaff.util.TimeDateUtils;
import com.zcx.helper.activity.AppV4PictureActivity;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.entity.AppCrop;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;
import com.zcx.helper.view.AppAdaptList;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import kr.co.namee.permissiongen.PermissionGen;

/**
 * Extends a picture-picking base activity whose album and camera flows end in resultPhotoPath.
 * Views bound with isClick = true deliver their taps to onClick.
 */
public class OrderInfoActivity extends AppV4PictureActivity implements View.OnClickListener {

    @BoundView(value = R.id.left_layout, isClick = true)
    private LinearLayout left_layout;

    @BoundView(R.id.title_bar_text)
    private TextView title_bar_text;

    @BoundView(R.id.order_listView)
    private AppAdaptList order_listView;

    @BoundView(R.id.order_address)
    private TextView order_address;

    @BoundView(isClick = true, value = R.id.order_address_daohang)
    TextView order_address_daohang;

    @BoundView(R.id.order_starttime)
    private TextView order_starttime;

    @BoundView(R.id.order_starttime2)
    private TextView order_starttime2;

    @BoundView(R.id.order_endtime)
    private TextView order_endtime;

    @BoundView(R.id.order_endtime2)
    private TextView order_endtime2;

    @BoundView(R.id.order_person_num)
    private TextView order_person_num;

    @BoundView(R.id.order_money)
    private TextView order_money;

    @BoundView(R.id.order_status)
    private TextView order_status;

    @BoundView(R.id.order_num)
    private TextView order_num;

    /**
     * The two action buttons have their text set per status in the detail callback, and onClick
     * reads that text back to pick the action, so the label acts as the button's state.
     */
    @BoundView(isClick = true, value = R.id.order_blue)
    private TextView order_blue;
    @BoundView(isClick = true, value = R.id.order_gray)
    private TextView order_gray;

    @BoundView(R.id.order_work_type)
    TextView order_work_type;

    @BoundView(R.id.order_work_content)
    TextView order_work_content;

    @BoundView(isClick = true, value = R.id.order_iv_call)
    ImageView order_iv_call;

    /**
     * Backing list shared with orderPersonAdapter. It holds the server's worker entries followed
     * by placeholder rows for open places.
     */
    private List<OrderPersonItem> list = new ArrayList<>();

    private OrderPersonAdapter orderPersonAdapter;
    /**
     * Replaced by the intent extra in onCreate. If that extra is absent, getStringExtra gives null
     * rather than this empty default.
     */
    private String order_number = "";

    /**
     * The customer number (phone) and the employee number both stay empty until the first detail
     * load, and callPhone sends both of them.
     */
    private String phone = "";
    private String employee_mobile = "";
    private File pic;

    /**
     * Static hook for other screens to request a refresh. onCreate replaces it on each new
     * instance and onDestroy sets it to null, so callers must null-check it.
     */
    public static OrderInfoA orderInfoA;

    /**
     * Reused for every load, both the first one and refreshes after uploads or hook calls; each
     * success overwrites all fields and views.
     */
    private GetOrderDetail getOrderDetail = new GetOrderDetail(new AsyCallBack<GetOrderDetail.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetOrderDetail.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            phone = info.mobile;
            employee_mobile = info.employee_mobile;
            order_work_type.setText(info.gongzhong);
            order_work_content.setText(info.content);
            // Stored for the navigation dialog. Until a load succeeds both stay 0.0, so navigating
            // early would target 0,0.
            lng = info.lng;
            lat = info.lat;
            order_num.setText(order_number);
            order_address.setText(info.addressname);
            try {
                // Both times are expected as "yyyy-MM-dd HH:mm" and are split into a date view and
                // a time view, each text ending with a trailing space.
                Date startDate = TimeDateUtils.string2Date(info.start_time, "yyyy-MM-dd HH:mm");
                Date endDate = TimeDateUtils.string2Date(info.end_time, "yyyy-MM-dd HH:mm");
                String date_one = TimeDateUtils.date2String(startDate, "yyyy-MM-dd ");
                String date_two = TimeDateUtils.date2String(endDate, "yyyy-MM-dd ");
                String time_one = TimeDateUtils.date2String(startDate, "HH:mm ");
                String time_two = TimeDateUtils.date2String(endDate, "HH:mm ");
                order_starttime.setText(date_one);
                order_endtime.setText(date_two);
                order_starttime2.setText(time_one);
                order_endtime2.setText(time_two);


            } catch (Exception e) {
                // If parsing fails, the raw strings go into the date views and the time views keep
                // their previous text.
                order_starttime.setText(info.start_time);
                order_endtime.setText(info.end_time);
            }

            order_person_num.setText(info.people + "人");

            order_money.setText(info.money + "元");

            list.clear();
            list.addAll(info.list);
            // people is a numeric string and jiedan is the taken count. For example, people "5"
            // and jiedan 2 add 3 placeholder rows after the 2 real entries. If people does not
            // parse as an integer, NumberFormatException leaves onSuccess before the status views
            // are set.
            if (Integer.parseInt(info.people) - info.jiedan > 0) {
                for (int i = 0; i < Integer.parseInt(info.people) - info.jiedan; i++) {
                    OrderPersonItem item = new OrderPersonItem();
                    item.headurl = "";
                    item.name = "未报名";
                    item.cate = "";
                    list.add(item);
                }
            }
            // The adapter reads the shared list, so it only needs notifying after the in-place
            // clear and refill.
            orderPersonAdapter.notifyDataSetChanged();

            // Status "1" shows both buttons, "2" shows only cancel, "3" shows only upload, and "4"
            // to "6" hide both. Any other value leaves the status text and buttons unchanged.
            if (info.status.equals("1")) {
                order_status.setText("待接单");
                order_gray.setVisibility(View.VISIBLE);
                // onClick compares this text with the literal "拒绝接单", and the blue text with
                // "确认接单", so these resource strings must read exactly the same or the taps do
                // nothing.
                order_gray.setText(context.getResources().getString(R.string.jujuejiedan));
                order_blue.setVisibility(View.VISIBLE);
                order_blue.setText(context.getResources().getString(R.string.querenjiedan));
            } else if (info.status.equals("2")) {
                order_status.setText("未开工");
                order_gray.setVisibility(View.VISIBLE);
                order_gray.setText("取消接单");
                order_blue.setVisibility(View.GONE);
            } else if (info.status.equals("3")) {
                order_status.setText("未完成");
                order_gray.setVisibility(View.GONE);
                order_blue.setVisibility(View.VISIBLE);
                order_blue.setText("上传图片");
            } else if (info.status.equals("4")) {
                order_status.setText("已结束");
                order_gray.setVisibility(View.GONE);
                order_blue.setVisibility(View.GONE);
            } else if (info.status.equals("5")) {
                order_status.setText("已取消");
                order_gray.setVisibility(View.GONE);
                order_blue.setVisibility(View.GONE);
            } else if (info.status.equals("6")) {
                order_status.setText("已评价");
                order_gray.setVisibility(View.GONE);
                order_blue.setVisibility(View.GONE);
            }

        }

        @Override
        public void onFail(String toast, int status, Object object) throws Exception {
            super.onFail(toast, status, object);
            UtilToast.show(toast);
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_info);
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(true, 0.2f)
                .keyboardEnable(true)
                .init();
        // Asks for phone, storage and camera permissions up front under request code 100. The call
        // permission is requested separately in onClick.
        PermissionGen.with(this)
                .addRequestCode(100)
                .permissions(android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE).request();
        order_number = getIntent().getStringExtra("order_number");
        // initView must run before getData, because the detail callback calls notifyDataSetChanged
        // on orderPersonAdapter, which initView creates.
        initView();
        getData();
        // Static hook so other screens can make this page re-fetch. It is replaced each time an
        // instance is created and cleared when one is destroyed.
        orderInfoA = new OrderInfoA() {
            @Override
            public void refresh() {
                getData();
            }
        };
    }

    private void getData() {
        // The request carries the stored user id and this screen's order number. Both are read on
        // each call.
        getOrderDetail.id = BaseApplication.BasePreferences.readUID();
        getOrderDetail.order_number = order_number;
        getOrderDetail.execute();
    }

    private void initView() {
        title_bar_text.setText(context.getResources().getString(R.string.dingdanxiangqing));
        orderPersonAdapter = new OrderPersonAdapter(context, list);
        order_listView.setAdapter(orderPersonAdapter);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.order_iv_call:
                // If CALL_PHONE is not granted, this tap only requests it under code 254 and
                // returns. Dialling happens on a later tap once it is granted.
                if (ActivityCompat.checkSelfPermission(OrderInfoActivity.this, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    PermissionGen.with(OrderInfoActivity.this)
                            .addRequestCode(254)
                            .permissions(android.Manifest.permission.CALL_PHONE)
                            .request();
                    return;
                }
                callPhone();
                break;
            case R.id.order_gray:
                // Action code "1" is sent for a reject, "3" for a cancel. Any other label sends
                // nothing.
                if (order_gray.getText().equals("拒绝接单"))
                    OrderManager.orderButton(context, "1", order_number);
                else if (order_gray.getText().equals("取消接单"))
                    OrderManager.orderButton(context, "3", order_number);
                break;
            case R.id.order_blue:
                if (order_blue.getText().equals("确认接单")) {
                    // Action code "2" accepts the order.
                    OrderManager.orderButton(context, "2", order_number);
                } else if (order_blue.getText().equals("上传图片")) {
                    // The top choice opens the album and the bottom one opens the camera. Both
                    // pass a null ImageView, and the chosen path arrives in resultPhotoPath, which
                    // starts the upload.
                    ChoosePicDialog dialog = new ChoosePicDialog(context) {
                        @Override
                        protected void TopButton() {
                            startAlbum(null);
                        }

                        @Override
                        protected void BottomButton() {
                            startCamera(null);

                        }
                    };
                    dialog.setTopText(context.getResources().getString(R.string.congxiangcexuanze));
                    dialog.setBottomText(context.getResources().getString(R.string.paizhao));
                    dialog.show();
                }
                break;
            case R.id.order_address_daohang:
                // Navigation picker. The top choice opens the app checked in TopButton, the bottom
                // one opens the app checked in BottomButton.
                ChoosePicDialog dialog = new ChoosePicDialog(OrderInfoActivity.this) {
                    @Override
                    protected void TopButton() {
                        // If this package is missing, the tap does nothing, whereas the bottom
                        // choice shows a toast.
                        if (isInstalled("com.autonavi.minimap")) {
                            LatLng destination = new LatLng(lat, lng);

                            // The destination goes into the URI unconverted, and the address text
                            // is appended URI-encoded.
                            StringBuffer stringBuffer = new StringBuffer("androidamap://navi?sourceApplication=")
                                    .append("amap").append("&lat=")
                                    .append(destination.latitude).append("&lon=")
                                    .append(destination.longitude).append("&keywords=" + Uri.encode(order_address.getText().toString()))
                                    .append("&dev=").append(0).append("&style=").append(2);
                            // Setting the package makes sure the URI goes only to the app just
                            // checked.
                            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(stringBuffer.toString()));
                            intent.setPackage("com.autonavi.minimap");
                            startActivity(intent);

                        }
                    }

                    @Override
                    protected void BottomButton() {
                        if (!isInstalled("com.baidu.BaiduMap")) {
                            UtilToast.show("请先安装百度地图客户端");
                            return;
                        }
                        Intent intent = new Intent();
                        // This app's URI takes converted coordinates, so the stored point goes
                        // through GCJ2BD first. The address name is URI-encoded.
                        LatLng baiduLatlng = GCJ2BD(new LatLng(lat, lng));
                        //调用导航
                        intent.setData(Uri
                                .parse("baidumap://map/direction?" + "destination=latlng:"
                                        + baiduLatlng.latitude + ","
                                        + baiduLatlng.longitude + "|name:" + Uri.encode(order_address.getText().toString()) + "&mode=driving&src=" + getPackageName()));
                        startActivity(intent);
                    }
                };
                dialog.setTopText("高德地图");
                dialog.setBottomText("百度地图");
                dialog.show();


                break;
            case R.id.left_layout:
                finish();
                break;

        }
    }


    /**
     * Scans every installed package for an exact name match. It returns false if the list is null
     * or has no match.
     */
    private boolean isInstalled(String packageName) {
        PackageManager pm = getPackageManager();
        boolean installed = false;
        List<PackageInfo> packages = pm.getInstalledPackages(0);
        if (packages != null) {
            for (PackageInfo info : packages) {
                if (info.packageName.equals(packageName)) {
                    installed = true;
                    break;
                }
            }
        }
        return installed;
    }

    /**
     * Adds a small angle and radius tweak, then shifts by 0.0065 in longitude and 0.006 in
     * latitude. For example, with input 0,0 we get z = 0 and theta = 0.000003, so the result is
     * latitude 0.006, longitude 0.0065.
     */
    public static LatLng GCJ2BD(LatLng point) {
        double x = point.longitude, y = point.latitude;
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * Math.PI * 3000.0 / 180.0);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * Math.PI * 3000.0 / 180.0);
        double tempLon = z * Math.cos(theta) + 0.0065;
        double tempLat = z * Math.sin(theta) + 0.006;
        return new LatLng(tempLat, tempLon);
    }

    /**
     * Sends both numbers to the server, and the number returned in onSuccess is the one dialled.
     * It relies on CALL_PHONE having been checked in onClick.
     */
    public void callPhone() {
        PhonePost post = new PhonePost(new AsyCallBack<String>() {
            @Override
            public void onSuccess(String toast, int type, Object object, String phone) throws Exception {
                super.onSuccess(toast, type, object, phone);
                // ACTION_CALL dials at once without a dialler screen, which is why the permission
                // check comes first.
                Intent it = new Intent(Intent.ACTION_CALL);
                it.setData(Uri.parse("tel:" +
                        phone));
                startActivity(it);
            }

            @Override
            public void onFail(String toast, int status) throws Exception {
                super.onFail(toast, status);
                UtilToast.show(toast);
            }
        });
        post.tela = phone;
        post.telb = employee_mobile;
        post.execute();

    }

    /**
     * Navigation target written by the detail callback. Public, but only this class is shown using
     * it.
     */
    public double lat, lng;
    private String img = "";
    /**
     * First step of the upload chain. It uploads the picked file, and on success passes the
     * returned relative image path, prefixed with the server base, to getUploadPicurl for this
     * order.
     */
    private GetUplode getUplode = new GetUplode(new AsyCallBack<GetUplode.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetUplode.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            img = "http://staff-portal.example/" + info.img;
            getUploadPicurl.id = BaseApplication.BasePreferences.readUID();
            getUploadPicurl.picurl = "http://staff-portal.example/" + info.img;
            getUploadPicurl.order_number = order_number;
            getUploadPicurl.execute();
        }

        @Override
        public void onEnd(String toast, int status) throws Exception {
            super.onEnd(toast, status);
            // Shows the server's toast in onEnd, not only on failure.
            UtilToast.show(toast);
        }
    });
    /**
     * Second step of the chain. It records the image URL against the order, then reloads this page
     * and, if the home fragment hook is set, refreshes that list too.
     */
    private GetUploadPicurl getUploadPicurl = new GetUploadPicurl(new AsyCallBack<GetUploadPicurl.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetUploadPicurl.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            getData();
            if (HomeFragment.homeF != null) {
                HomeFragment.homeF.refresh();
            }


        }

        @Override
        public void onEnd(String toast, int status) throws Exception {
            super.onEnd(toast, status);
            UtilToast.show(toast);
        }
    });

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Forwarded so PermissionGen can dispatch results for both request codes 100 and 254.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected AppCrop getCrop() {
        // Cropping is off, so the picked or captured photo's path goes straight to
        // resultPhotoPath.
        return new AppCrop().setCrop(false);
    }

    @Override
    protected void resultPhotoPath(ImageView imageView, String path) {
        // Starts the upload chain. The file is kept in pic and handed to getUplode.
        pic = new File(path);
        getUplode.file = pic;
        getUplode.execute();
    }

    @Override
    protected String getCameraAbsolutePath() {
        // Directory under the external storage root for camera captures. It depends on the storage
        // permission requested in onCreate.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/mjs";
    }

    /**
     * Callback type for the static orderInfoA hook. refresh re-runs getData on the current
     * instance.
     */
    public interface OrderInfoA {
        void refresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the hook so no caller refreshes a destroyed instance. A newer instance created
        // earlier would also lose its hook here.
        orderInfoA = null;
    }
}
