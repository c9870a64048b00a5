/*
 * Tests OrderInfoActivity, which loads one order named by its order_number extra from the test
 * backend. open waits for the expected status text, buttons renders the two action buttons as
 * "gray|blue", and confirm taps a button, accepts its dialog and waits for the toast and the new
 * status. The tests cover the order's fields and participant list, accepting and then cancelling,
 * which buttons each status shows, refusing after another worker has filled the order, finishing a
 * started order with a camera photo, the call permission flow and the intents for two navigation
 * apps.
 */
package com.lc.mingjiangstaff;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.lc.mingjiangstaff.activity.OrderInfoActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The order detail's fields, participants, status buttons and actions, photo, call and navigation. */
public class OrderInfoTest extends AppTestBase {

    /**
     * Expected in the address field and, encoded, in both navigation URIs.
     */
    private static final String ADDRESS = "成都市锦江区春熙路99号";

    private static OrderInfoActivity open(String number, String status) {
        loggedIn("1");
        OrderInfoActivity info = launch(OrderInfoActivity.class, new Intent().putExtra("order_number", number));
        waitUntil(() -> text(info, R.id.order_status).equals(status));
        // Cleared so that later checks on started activities see only what the test itself
        // triggers.
        shadowOf(info).clearNextStartedActivities(); // the start-up permission request
        return info;
    }


    /** "gray|blue" as shown: a hidden button is "-". */
    private static String buttons(OrderInfoActivity info) {
        // For example a pending order shows both buttons, while an ended one gives "-|-".
        View g = info.findViewById(R.id.order_gray), b = info.findViewById(R.id.order_blue);
        return (g.getVisibility() == View.VISIBLE ? text(info, R.id.order_gray) : "-") + "|"
                + (b.getVisibility() == View.VISIBLE ? text(info, R.id.order_blue) : "-");
    }

    private static void confirm(OrderInfoActivity info, int button, String toast, String status) {
        click(info, button);
        // Reset after the tap but before confirming, so a toast raised by the tap itself cannot
        // satisfy the wait.
        ShadowToast.reset();
        // The dialog's right text is its confirm side.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_tv).performClick();
        assertEquals(toast, waitForToast());
        waitUntil(() -> text(info, R.id.order_status).equals(status));
    }

    private static Dialog navigation(OrderInfoActivity info) {
        click(info, R.id.order_address_daohang);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void fieldsParticipantsAndAcceptThenCancel() {
        OrderInfoActivity info = open("MJ20240001", "待接单");
        // Start and end both fall two days from today; LocalDate prints as year-month-day, and the
        // fields end in a space.
        String day = LocalDate.now().plusDays(2) + " ";
        assertEquals(Arrays.asList("MJ20240001", ADDRESS, day, "08:00 ", day, "18:00 ", "3人", "300.00元", "电工", "商铺照明线路改造，需自带工具。"),
                Arrays.asList(text(info, R.id.order_num), text(info, R.id.order_address), text(info, R.id.order_starttime),
                        text(info, R.id.order_starttime2), text(info, R.id.order_endtime), text(info, R.id.order_endtime2),
                        text(info, R.id.order_person_num), text(info, R.id.order_money), text(info, R.id.order_work_type),
                        text(info, R.id.order_work_content)));
        View people = info.findViewById(R.id.order_listView);
        // A three-person order shows three slots: one worker who has signed up and two
        // placeholders.
        assertEquals(Arrays.asList("李明", "未报名", "未报名"), texts(people, R.id.order_person_name));
        assertEquals("拒绝接单|确认接单", buttons(info));

        confirm(info, R.id.order_blue, "接单成功", "未开工");
        assertEquals("取消接单|-", buttons(info));
        // Accepting puts the logged-in worker first and leaves one placeholder.
        waitUntil(() -> texts(people, R.id.order_person_name).equals(Arrays.asList("张建国", "李明", "未报名")));
        confirm(info, R.id.order_gray, "已取消接单", "已取消");
        assertEquals("-|-", buttons(info));
        waitUntil(() -> texts(people, R.id.order_person_name).equals(Arrays.asList("李明", "未报名", "未报名")));
    }

    @Test
    public void buttonsFollowEachStatusAndRefusingAFullOrderFails() {
        String[][] cases = {{"MJ20240006", "未开工", "取消接单|-"}, {"MJ20240007", "未完成", "-|上传图片"},
                {"MJ20240008", "已结束", "-|-"}, {"MJ20240011", "已取消", "-|-"}, {"MJ20240009", "已评价", "-|-"}};
        // The order number is the assertion message, so a failure names the case.
        for (String[] c : cases) assertEquals(c[0], c[2], buttons(open(c[0], c[1])));

        OrderInfoActivity info = open("MJ20240005", "待接单");
        // Worker uid 4 fills the order through the backend, so this screen's accept must fail.
        otherWorkerTakes("4", "MJ20240005");
        click(info, R.id.order_blue);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_tv).performClick();
        assertEquals("订单人数已满", waitForToast());
        // A failed accept leaves the status unchanged.
        assertEquals("待接单", text(info, R.id.order_status));
        // Refusing is still allowed on a full order, and it ends the order.
        confirm(info, R.id.order_gray, "已拒绝该订单", "已结束");
    }

    @Test
    public void cameraPhotoOfAStartedOrderFinishesIt() {
        OrderInfoActivity info = open("MJ20240007", "未完成");
        click(info, R.id.order_blue);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_bottom_layout).performClick();
        Intent camera = shadowOf(info).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // the camera's thumbnail (the picture base writes it to its file when the camera left none)
        Intent shot = new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        // The result carries only a thumbnail in "data", with no file written by the camera.
        shadowOf(info).receiveResult(camera, OrderInfoActivity.RESULT_OK, shot);
        waitUntil(() -> text(info, R.id.order_status).equals("已结束"));
        assertEquals("-|-", buttons(info));
    }

    @Test
    public void callAsksForThePermissionFirstThenDialsTheReturnedNumber() {
        OrderInfoActivity info = open("MJ20240001", "待接单");
        click(info, R.id.order_iv_call);
        // The first tap only asks for CALL_PHONE.
        assertEquals(Arrays.asList(Manifest.permission.CALL_PHONE), Arrays.asList(shadowOf(info).getLastRequestedPermission().requestedPermissions));
        shadowOf(info).clearNextStartedActivities();
        idleFor(500);
        // Without the grant, nothing is started even after idling.
        assertNull(shadowOf(info).getNextStartedActivity());
        // Granted on the application, so the activity's next permission check passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(info, R.id.order_iv_call);
        // The number arrives through a request, so the call intent is started later.
        waitUntil(() -> shadowOf(info).peekNextStartedActivity() != null);
        Intent call = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The tel: Uri carries the number the backend returned for this order.
        assertEquals("tel:13900001001", call.getDataString());
    }

    @Test
    public void navigationOpensTheInstalledMapApp() {
        OrderInfoActivity info = open("MJ20240001", "待接单");
        Dialog choice = navigation(info);
        // The dialog's top row names the first navigation app.
        assertEquals("高德地图", ((TextView) choice.findViewById(R.id.dialog_top_tv)).getText().toString());
        choice.findViewById(R.id.dialog_top_layout).performClick();
        // Without the app installed, the top row starts nothing; the bottom row also starts
        // nothing and shows an install-first toast.
        assertNull(shadowOf(info).getNextStartedActivity());
        navigation(info).findViewById(R.id.dialog_bottom_layout).performClick();
        assertEquals("请先安装百度地图客户端", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(info).getNextStartedActivity());

        // Installing both packages in the shadow package manager makes either choice start its
        // app.
        for (String app : new String[]{"com.autonavi.minimap", "com.baidu.BaiduMap"}) {
            PackageInfo p = new PackageInfo();
            p.packageName = app;
            shadowOf(info.getPackageManager()).installPackage(p);
        }
        navigation(info).findViewById(R.id.dialog_top_layout).performClick();
        Intent amap = shadowOf(info).getNextStartedActivity();
        assertEquals("com.autonavi.minimap", amap.getPackage());
        // The first app's URI carries the coordinates as plain text together with the encoded
        // address.
        assertEquals("androidamap://navi?sourceApplication=amap&lat=30.657&lon=104.08&keywords=" + Uri.encode(ADDRESS) + "&dev=0&style=2", amap.getDataString());
        navigation(info).findViewById(R.id.dialog_bottom_layout).performClick();
        String baidu = shadowOf(info).getNextStartedActivity().getDataString();
        // The regex keeps the text between "latlng:" and the first "|", which is then split at the
        // comma; "latlng:30.66284,104.08655|name..." gives the two halves 30.66284 and 104.08655.
        String[] point = baidu.replaceAll(".*latlng:([^|]*)\\|.*", "$1").split(",");
        // This app's point differs from the first app's, so it is compared numerically within 1e-5
        // rather than as text.
        assertEquals(30.66284, Double.parseDouble(point[0]), 1e-5);
        assertEquals(104.08655, Double.parseDouble(point[1]), 1e-5);
        // Everything from the first "|" on is compared exactly: the encoded name, the driving mode
        // and the source package.
        assertEquals("|name:" + Uri.encode(ADDRESS) + "&mode=driving&src=com.lc.mingjiangstaff", baidu.substring(baidu.indexOf('|')));
    }
}
