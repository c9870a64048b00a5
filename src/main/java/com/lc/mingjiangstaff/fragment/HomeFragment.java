/*
 * Runs the home screen, which shows an order list, a map of order markers and the worker's chosen
 * address and search range. On each resume, getData asks GetIndex for the list and the saved
 * address, range and coordinates; its success handler fills the list and then calls getHomeMap,
 * whose GetIndexMap reply is drawn by setMap as one marker per order. Changing the address or
 * range goes through setCunAddress, which posts the fields to GetCun, whose success calls getData
 * again. The location client delivers fixes every 2000 ms; each fix is stored in preferences, and
 * only while isFirst is true is it also adopted as the saved address. Other code reaches a live
 * fragment through the static homeF hook.
 */
package com.lc.mingjiangstaff.fragment;

import android.Manifest;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.lc.mingjiangstaff.BaseApplication;
import com.lc.mingjiangstaff.R;
import com.lc.mingjiangstaff.activity.HomeSearchAddressActivity;
import com.lc.mingjiangstaff.activity.OrderInfoActivity;
import com.lc.mingjiangstaff.adapter.OrderAdapter;
import com.lc.mingjiangstaff.conn.GetCun;
import com.lc.mingjiangstaff.conn.GetIndex;
import com.lc.mingjiangstaff.conn.GetIndexMap;
import com.lc.mingjiangstaff.model.HomeMapBean;
import com.lc.mingjiangstaff.view.MapContainer;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zcx.helper.adapter.AppRecyclerAdapter;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.fragment.AppV4Fragment;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.Http;
import com.zcx.helper.scale.ScaleScreenHelperFactory;
import com.zcx.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kr.co.namee.permissiongen.PermissionGen;

/**
 * 首页
 */
public class HomeFragment extends AppV4Fragment implements View.OnClickListener, AMap.OnCameraChangeListener, LocationSource, AMap.OnMarkerClickListener, AMap.InfoWindowAdapter {
    @BoundView(R.id.left_layout)
    private LinearLayout left_layout;
    @BoundView(R.id.title_bar_text)
    private TextView title_bar_text;
    @BoundView(R.id.fragment_home_xrecyclerView)
    private RecyclerView fragment_home_xrecyclerView;
    @BoundView(R.id.home_change_address_tv)
    private TextView home_change_address_tv;
    @BoundView(R.id.home_rang_tv)
    private TextView home_rang_tv;
    @BoundView(isClick = true, value = R.id.home_change_location_ll)
    private LinearLayout home_change_location_ll;
    @BoundView(isClick = true, value = R.id.home_rang_ll)
    private LinearLayout home_rang_ll;
    @BoundView(isClick = true, value = R.id.home_change_address_ll)
    private LinearLayout home_change_address_ll;
    @BoundView(isClick = true, value = R.id.home_tuijian)
    private TextView home_tuijian;
    @BoundView(isClick = true, value = R.id.home_qiangdan)
    private TextView home_qiangdan;
    @BoundView(isClick = true, value = R.id.home_ll_map)
    LinearLayout home_ll_map;
    @BoundView(isClick = true, value = R.id.home_tv_sure)
    TextView home_tv_sure;

    @BoundView(R.id.home_map)
    MapView mapView;
    @BoundView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    /**
     * Backing list for the order adapter; the GetIndex callbacks refill or clear it before
     * notifying the adapter.
     */
    private List<AppRecyclerAdapter.Item> list = new ArrayList();
    private OrderAdapter adapter;
    MyLocationStyle myLocationStyle;
    private UiSettings mUiSettings;
    private AMap aMap;
    /**
     * Latest successful location fix, or null until the first one arrives; setMap centers the
     * camera on it.
     */
    private LatLng currentLocation;
    // 声明AMapLocationClient对象
    private AMapLocationClient mLocationClient = null;
    // 声明AMapLocationClientOption对象
    public AMapLocationClientOption mLocationOption = null;
    private OptionsPickerView optionsPickerView;
    /**
     * When true, the next successful fix replaces address_position, lat and lng and is saved
     * through setCunAddress. It is set when the server returns an empty address or when reLocation
     * is called, and cleared once a fix is adopted.
     */
    private boolean isFirst = false;
    /**
     * Address, coordinates and range in metres, kept as strings. setCunAddress sends them as they
     * stand, and GetIndex overwrites them with the server's values.
     */
    private String address_position = "";
    private String lng = "";
    private String lat = "";
    private String range = "";
    private String type = "1";//1是推荐 2是抢单
    @BoundView(R.id.home_map_contanier)
    MapContainer home_map_contanier;
    @BoundView(R.id.home_nest_scl)
    NestedScrollView home_nest_scl;

    @BoundView(R.id.home_iv_map)
    ImageView home_iv_map;

    private boolean isShowMap = false;


    private boolean isFirstShow = true;

    /**
     * Saves the worker's address and range on the server. On success the home data is reloaded so
     * the list and range label match what was saved; on failure only the server's message is
     * shown.
     */
    private GetCun getCun = new GetCun(new AsyCallBack<GetCun.Info>() {

        @Override
        public void onSuccess(String toast, int type, GetCun.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            getData();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            UtilToast.show(toast);
        }
    });

    /**
     * Loads the home data. Success copies the server's address, range and coordinates into the
     * fields, replaces the list and then asks for map markers at the returned coordinates.
     */
    private GetIndex getIndex = new GetIndex(new AsyCallBack<GetIndex.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetIndex.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            address_position = info.address;
            range = info.range;
            lng = info.lng;
            lat = info.lat;

            // Range arrives in metres and is shown in whole kilometres by integer division, e.g.
            // "5000" gives 5 and "5KM以内", while "1500" would give 1. Integer.parseInt throws
            // NumberFormatException if the string is empty or not an integer.
            int range_i = Integer.parseInt(range);
            int range_real = range_i / 1000;

            home_rang_tv.setText(range_real + "KM以内");

            list.clear();
            list.addAll(info.list);

            adapter.setList(list);
            adapter.notifyDataSetChanged();

            // An empty server address means none has been saved, so the next location fix is
            // adopted as the address instead of being shown here.
            if (address_position.equals("")) {
                isFirst = true;

            } else {
                home_change_address_tv.setText(address_position);
                isFirst = false;

            }
            // Double.parseDouble throws if lat or lng is not a number. The false flag is passed on
            // to GetIndexMap.execute, unlike the true used by getMapCenterPoint.
            getHomeMap(Double.parseDouble(lat), Double.parseDouble(lng), false);

        }

        @Override
        public void onFail(String toast, int type, Object info) throws Exception {
            super.onFail(toast, type, info);
            // Only a failure with type 0 empties the list; other failures keep the current rows
            // but still refresh the adapter.
            if (type == 0) {

                list.clear();
                adapter.clear();
            }

            adapter.notifyDataSetChanged();

        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            // Runs after success or failure, so the pull-to-refresh spinner always stops.
            smartRefreshLayout.finishRefresh();
        }
    });

    /**
     * Labels for the range picker; onActivityCreated replaces this with a fixed four-item list
     * whose indexes match the switch in the picker's select handler.
     */
    private List<String> rangList = new ArrayList<>();
    /**
     * Static callback hook set in onActivityCreated and cleared in onDestroy, so it is null
     * whenever no fragment has set it.
     */
    public static HomeF homeF;


    /**
     * 设置一些amap的属性
     */
    private void setUpMap() {

        myLocationStyle = new MyLocationStyle();
        // Location dot updates every 2000 ms, the same interval the location client uses.
        myLocationStyle.interval(2000);
        myLocationStyle.myLocationType(5);
        if (aMap == null) {
            aMap = mapView.getMap();
        }

        // A zero alpha makes both the accuracy circle's border and its fill fully transparent, so
        // only the location marker itself is drawn.
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));// 设置圆形的边框颜色
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));

        // Zoom buttons are shown but the built-in locate button is hidden; the change-location row
        // returns to the device position instead.
        mUiSettings = aMap.getUiSettings();
        mUiSettings.setZoomControlsEnabled(true);
        mUiSettings.setMyLocationButtonEnabled(false);

        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);

        // Any touch on the map closes the info window of the last clicked marker, which
        // onMarkerClick records in curShowWindowMarker.
        aMap.setOnMapTouchListener(new AMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {

                if (aMap != null) {

                    // 触摸地图时隐藏当前显示的信息窗口
                    if (curShowWindowMarker != null && curShowWindowMarker.isInfoWindowShown()) {
                        curShowWindowMarker.hideInfoWindow();
                    }


                }
            }
        });
    }

    /**
     * Converts the pixel center of the map view to a coordinate and reloads markers around it. The
     * center is the view's x or y offset plus half its size, e.g. an offset of 0 and a width of
     * 1080 give centerX 540.
     */
    public LatLng getMapCenterPoint() {

        int left = mapView.getLeft();
        int top = mapView.getTop();
        int right = mapView.getRight();
        int bottom = mapView.getBottom();
// 获得地图的中心点位置


        int centerX = (int) (mapView.getX() + (right - left) / 2);
        int centerY = (int) (mapView.getY() + (bottom - top) / 2);

        LatLng centerPoint = aMap.getProjection().fromScreenLocation(new Point(centerX, centerY));
        Log.e("onCameraChangeFinish: ", centerPoint.latitude + "xxxxxx" + "------" + centerPoint.longitude);
        // Requests markers for this point with the true flag before returning the point to the
        // caller.
        getHomeMap(centerPoint.latitude, centerPoint.longitude, true);
        return centerPoint;
    }


    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {

    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {

    }

    @Override
    public void deactivate() {

    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Stored so the map touch listener can hide this marker's window later. A marker with an
        // empty title has its window hidden, and returning false lets the map go on with its own
        // click handling.
        curShowWindowMarker = marker;
        if (marker.getTitle().equals("")) {
            marker.hideInfoWindow();

        }

        return false;
    }

    private Marker curShowWindowMarker;

    /**
     * Builds a custom window for each marker: the title holds the order's address and the snippet
     * holds its order number. Clicking the window opens OrderInfoActivity with that number.
     * Because a view is always returned here, getInfoContents is not used for these markers.
     */
    @Nullable
    @Override
    public View getInfoWindow(Marker marker) {

        View layout_customview_infowindow = getLayoutInflater().inflate(R.layout.home_map_info_window, null);

        // Scales the freshly inflated layout with the app's screen scaling helper, as the other
        // sizes in this class are.
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) layout_customview_infowindow);
        TextView address_tv = (TextView) layout_customview_infowindow.findViewById(R.id.address);
        address_tv.setText(marker.getTitle());
        layout_customview_infowindow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(getContext(), OrderInfoActivity.class).putExtra("order_number", marker.getSnippet()));
            }
        });
        return layout_customview_infowindow;
    }

    @Nullable
    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    @Override
    protected int layoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The map view has to receive onCreate before setUpMap calls getMap on it.
        mapView.onCreate(savedInstanceState);
        // Asks for fine and coarse location with request code 100; the answers come back through
        // onRequestPermissionsResult.
        PermissionGen.with(getActivity())
                .addRequestCode(100)
                .permissions(
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                )
                .request();
        // initView must run first, because it creates the adapter that the GetIndex callbacks
        // write into.
        initView();
        setUpMap();
        initLocation();
        rangList = Arrays.asList("2KM", "5KM", "10KM", "30KM");
        // This static hook points at the callbacks of the most recently created fragment until a
        // fragment is destroyed.
        // choiceAddress saves the chosen point immediately, while reLocation only waits for the
        // next fix.
        homeF = new HomeF() {

            // The next successful fix in the location listener then becomes the address and is
            // posted through setCunAddress.
            @Override
            public void reLocation() {
                isFirst = true;
            }

            // Lets other screens reload the list and markers without waiting for a resume.
            @Override
            public void refresh() {
                getData();
            }

            // Note the argument order is address, longitude, latitude. Posting through
            // setCunAddress triggers a reload once GetCun succeeds.
            @Override
            public void choiceAddress(String choice_address, String choice_lng, String choice_lat) {
                address_position = choice_address;
                lat = choice_lat;
                lng = choice_lng;
                setCunAddress();
            }
        };

    }


    private void initView() {
        left_layout.setVisibility(View.GONE);
        title_bar_text.setText(getResources().getString(R.string.home));

        // Hands the map container the scroll view and refresh layout it sits inside, together with
        // the map view.
        home_map_contanier.setScrollView(home_nest_scl);
        home_map_contanier.setSmartRefreshLayout(smartRefreshLayout);
        //设置布局
        fragment_home_xrecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new OrderAdapter(getActivity());
        fragment_home_xrecyclerView.setAdapter(adapter);
        fragment_home_xrecyclerView.setHasFixedSize(true);

        // Only pull-to-refresh is enabled; the whole list comes from a single GetIndex call, so
        // there is no paging.
        smartRefreshLayout.setEnableLoadMore(false);

        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

                getData();
            }
        });
        // The picker index maps to a range in metres: 0 to 2000, 1 to 5000, 2 to 10000 and 3 to
        // 30000, so choosing "10KM" sets "10000". Any other index leaves range unchanged. The
        // range is then saved and the markers reloaded around the current map center.
        optionsPickerView = new OptionsPickerBuilder(getActivity(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {

                switch (options1) {
                    case 0:
                        range = "2000";
                        break;
                    case 1:
                        range = "5000";

                        break;
                    case 2:
                        range = "10000";

                        break;
                    case 3:
                        range = "30000";

                        break;
                }

                setCunAddress();
                getMapCenterPoint();


            }
        }).setTitleText("").setTitleSize(17).setTextColorCenter(Color.parseColor("#0571de")).setSubmitColor(Color.parseColor("#2c7bff")).setCancelColor(Color.parseColor("#666666")).setDividerColor(Color.parseColor("#dedede")).setBgColor(Color.parseColor("#ececec")).setContentTextSize(18).build();
    }


    /**
     * Sends the stored user id and the selected tab type; results arrive in the getIndex
     * callbacks.
     */
    private void getData() {
        getIndex.id = BaseApplication.BasePreferences.readUID();
        getIndex.type = type;
        Http.getInstance().dismiss();
        getIndex.execute();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.home_change_address_ll:
                startVerifyActivity(HomeSearchAddressActivity.class);
                break;
            // Returns to the device position that the location listener last wrote to preferences,
            // and saves it as the address.
            case R.id.home_change_location_ll:
                address_position = BaseApplication.BasePreferences.readAddressstr();
                lat = BaseApplication.BasePreferences.readCurrentLat();
                lng = BaseApplication.BasePreferences.readCurrentLon();
                setCunAddress();

                break;
            case R.id.home_rang_ll:
                optionsPickerView.setPicker(rangList);
                optionsPickerView.show();
                break;
            // The two tabs swap their highlight colors and set type 1 or 2 before reloading the
            // list.
            case R.id.home_tuijian:

                home_tuijian.setTextColor(getResources().getColor(R.color.blue_0b80e7));
                home_qiangdan.setTextColor(getResources().getColor(R.color.gray_2a2a2a));
                type = "1";
                getData();
                break;
            case R.id.home_qiangdan:
                home_tuijian.setTextColor(getResources().getColor(R.color.gray_2a2a2a));
                home_qiangdan.setTextColor(getResources().getColor(R.color.blue_0b80e7));
                type = "2";
                getData();
                break;
            // Toggles the map between two scaled heights, 400 and 800, and swaps the arrow icon to
            // match.
            case R.id.home_ll_map:
                ViewGroup.LayoutParams layoutParams = mapView.getLayoutParams();
                if (isShowMap) {
                    isShowMap = false;
                    home_iv_map.setImageResource(R.mipmap.home_down_iv);

                    layoutParams.height = (int) ScaleScreenHelperFactory.getInstance().getSize(400);

                } else {
                    isShowMap = true;
                    home_iv_map.setImageResource(R.mipmap.home_up_iv);
                    layoutParams.height = (int) ScaleScreenHelperFactory.getInstance().getSize(800);

                }
                mapView.setLayoutParams(layoutParams);
                break;
            // Re-sends the current address, coordinates and range unchanged.
            case R.id.home_tv_sure:
                setCunAddress();

                break;

        }
    }


    // 声明定位回调监听器
    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation loc) {
            // An error code of 0 means the fix succeeded. Every successful fix updates the stored
            // latitude, longitude and address, whatever the value of isFirst.
            if (null != loc) {

                if (loc.getErrorCode() == 0) {

                    //解析定位结果，
                    currentLocation = new LatLng(loc.getLatitude(), loc.getLongitude());
                    //保存纬度
                    BaseApplication.BasePreferences.saveCurrentLat(currentLocation.latitude + "");
                    //保存经度
                    BaseApplication.BasePreferences.saveCurrentLon(currentLocation.longitude + "");

                    BaseApplication.BasePreferences.saveAddressstr(loc.getStreet()+loc.getStreetNum()+loc.getPoiName());
                    // Only the first fix after isFirst is set is adopted and posted, so later
                    // fixes do not keep overwriting an address the worker has chosen.
                    if (isFirst) {

                        lng = "" + loc.getLongitude();
                        lat = "" + loc.getLatitude();
                        //地址
                        address_position = loc.getStreet()+loc.getStreetNum()+loc.getPoiName();
                        setCunAddress();
                        home_change_address_tv.setText(address_position);

                        isFirst = false;
                    }





                } else {
                    // On a failed or null fix the address label shows an error text in place of
                    // the address; the stored fields are left unchanged.
                    home_change_address_tv.setText("定位失败");
                }
            } else {
                home_change_address_tv.setText("定位失败，loc is null");
            }
        }
    };


    AMap.OnInfoWindowClickListener listener = new AMap.OnInfoWindowClickListener() {
        @Override
        public void onInfoWindowClick(Marker marker) {


        }
    };

    /**
     * Each call builds a new request whose callback keeps this call's coordinates. isShowD is
     * passed straight to execute.
     */
    private void getHomeMap(double lat, double lng, boolean isShowD) {
        GetIndexMap getIndexMap = new GetIndexMap(new AsyCallBack<List<HomeMapBean>>() {

            @Override
            public void onSuccess(String toast, int type, Object o, List<HomeMapBean> homeMapBeanList) throws Exception {
                super.onSuccess(toast, type, o, homeMapBeanList);

                setMap(homeMapBeanList, lat, lng);


            }

            @Override
            public void onFail(String toast, int type) throws Exception {
                super.onFail(toast, type);
                UtilToast.show(toast);

            }
        });
        getIndexMap.lat = lat;
        getIndexMap.lng = lng;
        getIndexMap.execute(isShowD);

    }

    /**
     * Does nothing until the map exists. Otherwise every existing marker is cleared first, so each
     * reply replaces the previous set rather than adding to it.
     */
    private void setMap(List<HomeMapBean> homeMapBeanList, double lat, double lng) {
        if (aMap == null) {

            return;
        } else {

            aMap.clear();

            // The camera follows the device fix at zoom 17, not the coordinates the markers were
            // requested for.
            if (currentLocation!=null){

                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(currentLocation, 17); // 设置地图显示的中心点坐标和缩放级别
                // 移动视角到指定位置
                aMap.moveCamera(cameraUpdate);
            }


        }

        for (HomeMapBean h : homeMapBeanList) {
            MarkerOptions markerOption = new MarkerOptions();


            markerOption.position(new LatLng(h.getLat(), h.getLng()));
            markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),
                    R.mipmap.home_mark)));

            // The title and snippet set here are read back by getInfoWindow to show the address
            // and open the order.
            markerOption.title(h.getAddress());
            markerOption.snippet(h.getOrder_number());




            aMap.addMarker(markerOption);
            // The click and info window handlers are registered inside the loop, so with an empty
            // list they are not set by this call.
            aMap.setOnMarkerClickListener(this);
            aMap.setInfoWindowAdapter(this);

        }

    }


        /**
         * 定位
         */
        private void initLocation () {
            // 初始化定位
            mLocationClient = new AMapLocationClient(getActivity());
            // 设置定位回调监听
            mLocationClient.setLocationListener(locationListener);

            //初始化定位参数
            mLocationOption = new AMapLocationClientOption();
            //设置定位模式为Hight_Accuracy高精度模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置返回地址信息
            mLocationOption.setNeedAddress(true);
            //设置不只定位一次
            mLocationOption.setOnceLocation(false);
            //设置定位间隔,单位毫秒
            mLocationOption.setInterval(2000);
            //给定位客户端对象设置定位参数
            mLocationClient.setLocationOption(mLocationOption);
            //启动定位
            mLocationClient.startLocation();

        }

        /**
         * 设置修改目前的位置
         */
        private void setCunAddress () {
            // Copies the user id, current coordinates, address and range into the GetCun request
            // and sends it; the list reloads only after the server accepts it.
            getCun.id = BaseApplication.BasePreferences.readUID();
            getCun.lat = lat;
            getCun.lng = lng;
            getCun.name = address_position;
            getCun.range = range;
            getCun.execute();
        }


        /**
         * Reloads the data on every resume, so returning from the search or order screens shows
         * fresh results. The map view also needs its resume call.
         */
        @Override
        public void onResume () {
            super.onResume();
            getData();
            mapView.onResume();

        }

        @Override
        public void onPause () {
            super.onPause();
            mapView.onPause();

        }

        /**
         * Stops and releases the location client so no more fixes reach the listener, and clears
         * the static hook.
         */
        @Override
        public void onDestroy () {
            mapView.onDestroy();
            super.onDestroy();
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
            homeF = null;
        }

    /**
     * Passes the answer to the permission request on to PermissionGen for this fragment.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * Callbacks that other code can call on the live fragment through homeF: choose an address,
     * reload the data, or adopt the next location fix.
     */
    public interface HomeF{
        void choiceAddress(String choice_address,String choice_lng,String choice_lat);
        void refresh();
        void reLocation();
    }
}
