/*
 * Hosts the three main tabs (home, orders, me) as fragments in one container and switches them by
 * hiding and showing, not by replacing. The static main hook lets other code switch tabs while
 * this activity is alive; onDestroy clears it. initView also tags JPush with the stored user id.
 * Back must be pressed twice within two seconds to exit.
 */
package com.lc.mingjiangstaff.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.PermissionChecker;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import cn.jpush.android.api.JPushInterface;

import com.lc.mingjiangstaff.BaseActivity;
import com.lc.mingjiangstaff.BaseApplication;
import com.lc.mingjiangstaff.R;
import com.lc.mingjiangstaff.fragment.HomeFragment;
import com.lc.mingjiangstaff.fragment.MyFragment;
import com.lc.mingjiangstaff.fragment.OrderFragment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import kr.co.namee.permissiongen.PermissionGen;

/**
 * description: 主页面
 */

public class MainActivity extends BaseActivity {

    /**
     * Set in onCreate and set to null in onDestroy. Callers must null-check it, and a tab switch
     * through it runs showTab.
     */
    public static Main main;
    public interface Main{
        public void setBottom(int index);
    }
    /**
     * index is the tab being asked for; currentTabIndex is the one shown. showTab makes them
     * equal.
     */
    private int index;
    private int currentTabIndex;
    private LinearLayout[] mTabs;
    private FragmentManager fragmentManager;
    private HomeFragment homeFragment;
    private MyFragment myFragment;
    private OrderFragment orderFragment;
    private Fragment[] fragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Saved fragments are not restored: initView adds fresh ones, so none is shown twice.
        super.onCreate(null);
        setContentView(R.layout.activity_main);
        initView();
        main=new Main() {
            @Override
            public void setBottom(int index) {
                MainActivity.this.index=index;
                showTab(true);
            }
        };
    }

    private void initView() {
        mTabs =new LinearLayout[5];
        mTabs[0]=findViewById(R.id.main_home_ll);
        mTabs[1]=findViewById(R.id.main_order_ll);
        mTabs[2]=findViewById(R.id.main_my_ll);
        mTabs[0].setSelected(true);
        homeFragment = new HomeFragment();
        orderFragment = new OrderFragment();
        myFragment = new MyFragment();
        fragments = new Fragment[]{homeFragment, orderFragment, myFragment};
        // Only the home fragment is added at start; the other two are added the first time their
        // tab is shown.
        getSupportFragmentManager().beginTransaction().add(R.id.navigation_content, homeFragment).show(homeFragment).commit();
        //以用户id设置jpush推送的标签
        Set<String> set = new HashSet<>();
        set.add(BaseApplication.BasePreferences.readUID());
        // The UID is both the single tag and, parsed as an int, the JPush request sequence number,
        // so the stored UID must be a decimal integer or parseInt throws.
        JPushInterface.setTags(this, Integer.parseInt(BaseApplication.BasePreferences.readUID()), set);
    }

    /**
     * A view id not listed leaves index unchanged, so showTab then only refreshes the selected
     * state.
     */
    public void onTabClicked(View view) {
        switch (view.getId()) {
            case R.id.main_home_ll:
                index=0;
                break;
            case R.id.main_order_ll:
                index=1;
                break;
            case R.id.main_my_ll:
                index=2;
                break;
            default:
                break;
        }
        showTab(false);
    }

    /**
     * Example: with home shown, asking for index 1 hides home, adds OrderFragment the first time,
     * shows it, and moves the selected state from tab 0 to tab 1. Asking for the tab already shown
     * skips the transaction.
     */
    private void showTab(boolean isMine) {
        if (currentTabIndex != index) {
            FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
            trx.hide(fragments[currentTabIndex]);
            if (!fragments[index].isAdded()) {
                trx.add(R.id.navigation_content, fragments[index]);
            }
            // commitAllowingStateLoss lets a switch requested through the static hook commit even
            // after state has been saved.
            trx.show(fragments[index]).commitAllowingStateLoss();
        }
        mTabs[currentTabIndex].setSelected(false);
        // 把当前tab设为选中状态
        mTabs[index].setSelected(true);
        currentTabIndex = index;

    }

    //请求权限android6.0之后使用
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results go to PermissionGen first. Relocation then runs only if the answer is about
        // coarse location, it is granted and HomeFragment.homeF exists.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        //已获得粗略定位权限时重新定位
        if (Arrays.asList(permissions).contains(Manifest.permission.ACCESS_COARSE_LOCATION)
                && PermissionChecker.checkPermission(MainActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION, android.os.Process.myPid(), android.os.Process.myUid(), getPackageName()) == PackageManager.PERMISSION_GRANTED) {
            Log.e("dr", "是否开启定位权限");
            if (HomeFragment.homeF != null) {
                HomeFragment.homeF.reLocation();
            }
        }
    }

    private TimerTask timerTask = null;
    private Timer timer = null;
    private boolean isExit = false;

    @Override
    public void onBackPressed() {
        // The first press arms isExit and schedules a task that clears it after 2000 ms. A second
        // press inside that window finishes the activity.
        if (timer == null) timer = new Timer();
        if (isExit) {
            finish();
        } else {
            isExit = true;
            showToast(getResources().getString(R.string.zaianyicituichuchengxu));
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    isExit = false;
                }
            };
            timer.schedule(timerTask, 2000);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer drops any pending reset task. Clearing main keeps the static hook
        // from pointing at a destroyed activity.
        if (timer != null) timer.cancel();
        main = null;
    }
}
