/*
 * Tests the order tab of MainActivity, which lists order numbers by status in a recycler view
 * under four status tabs. Row buttons open confirm dialogs whose answers refresh the list, an
 * empty or failed load shows the error view, and pulling down or tapping the error view loads
 * again. The helpers share the main field that orderTab sets, and they read order numbers from the
 * list's child views, so a row counts only once it is laid out; the 1200dp-tall screen qualifier
 * gives the list room for them. Other tests cover a work photo that finishes an order and a row
 * tap that opens the detail screen.
 */
package com.lc.mingjiangstaff;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lc.mingjiangstaff.activity.MainActivity;
import com.lc.mingjiangstaff.activity.OrderInfoActivity;
import com.zcx.helper.http.AsyRequest;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The order tab's status tabs, error view, row actions, work photo and the detail link. */
@Config(qualifiers = "h1200dp")
public class OrderTest extends AppTestBase {

    /**
     * Index 0 is pending, then not started, unfinished and rated; tab(index) and the tests rely on
     * this order.
     */
    private static final int[] TABS = {R.id.order_daijie_tv, R.id.order_weikai_tv, R.id.order_weiwan_tv, R.id.order_yiping_tv};
    /**
     * Set by orderTab, which each test must call before any other helper.
     */
    private MainActivity main;

    private MainActivity orderTab() {
        loggedIn("1");
        main = launch(MainActivity.class);
        click(main, R.id.main_order_ll);
        idleFor(100);
        return main;
    }

    private List<String> rows() {
        return texts(main.findViewById(R.id.fragment_order_xrecyclerView), R.id.item_order_num);
    }

    /**
     * Taps a status tab and waits until the list shows exactly the given numbers, in order.
     */
    private void tab(int index, String... numbers) {
        click(main, TABS[index]);
        waitForRows(numbers);
    }

    private void waitForRows(String... numbers) {
        waitUntil(() -> rows().equals(Arrays.asList(numbers)));
    }

    private View row(String number, int id) {
        ViewGroup list = main.findViewById(R.id.fragment_order_xrecyclerView);
        // The number must be listed: indexOf gives -1 otherwise, getChildAt(-1) returns null, and
        // the lookup then fails.
        return list.getChildAt(rows().indexOf(number)).findViewById(id);
    }

    /** Taps a row's button, checks the confirm dialog's title and answers it. */
    private void answer(String number, int button, String title, boolean confirm) {
        row(number, button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(title, ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        ShadowToast.reset();
        // The right text confirms and the left text cancels; the earlier reset makes the caller's
        // waitForToast see only this answer's toast.
        dialog.findViewById(confirm ? R.id.dialog_right_tv : R.id.dialog_left_tv).performClick();
    }

    private String errorText() {
        ViewGroup error = main.findViewById(R.id.error_view);
        // Returns null while the error view is hidden, otherwise the text of its first child.
        return error.getVisibility() == View.VISIBLE ? ((TextView) error.getChildAt(0)).getText().toString() : null;
    }

    @Test
    public void tabsListTheirOrdersAndRowActionsRefreshThem() {
        orderTab();
        // The tab text size must equal the scale helper's size for 25, within half a pixel.
        assertEquals(ScaleScreenHelperFactory.getInstance().getSize(25), ((TextView) main.findViewById(TABS[1])).getTextSize(), 0.5);
        waitForRows("MJ20240001", "MJ20240005");
        // Accepting moves the order out of the pending tab.
        answer("MJ20240001", R.id.item_order_blue, "是否确认接单", true);
        assertEquals("接单成功", waitForToast());
        waitForRows("MJ20240005");

        // another worker fills the one-person order first
        otherWorkerTakes("4", "MJ20240005");
        answer("MJ20240005", R.id.item_order_blue, "是否确认接单", true);
        assertEquals("订单人数已满", waitForToast());
        answer("MJ20240005", R.id.item_order_gray, "是否拒绝接单", true);
        assertEquals("已拒绝该订单", waitForToast());
        waitForRows();
        // An emptied list shows the error view with its no-data text.
        assertEquals("暂无数据", errorText());

        tab(1, "MJ20240001", "MJ20240006");
        assertNull(errorText());
        // Cancelling the dialog first must leave the row in place; the second tap confirms.
        answer("MJ20240006", R.id.item_order_gray, "是否取消接单", false);
        answer("MJ20240006", R.id.item_order_gray, "是否取消接单", true);
        assertEquals("已取消接单", waitForToast());
        waitForRows("MJ20240001");
        tab(2, "MJ20240007");
        tab(3, "MJ20240008", "MJ20240009");

        // Tapping a row opens the detail screen for that order.
        row("MJ20240008", R.id.item_order_rl).performClick();
        OrderInfoActivity info = next(main, OrderInfoActivity.class);
        waitUntil(() -> ((TextView) info.findViewById(R.id.order_status)).getText().toString().equals("已结束"));
    }

    @Test
    public void workPhotoOfAStartedOrderFinishesIt() throws Exception {
        orderTab();
        tab(2, "MJ20240007");
        row("MJ20240007", R.id.item_order_blue).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_top_layout).performClick();
        Intent pick = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File photo = File.createTempFile("work", ".jpg");
        // A few bytes are enough as the picked file.
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        shadowOf(main).receiveResult(pick, MainActivity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        waitUntil(() -> "上传成功，订单已完成".equals(ShadowToast.getTextOfLatestToast()));
        waitForRows();
        assertEquals("暂无数据", errorText());
        // The finished order is now listed first in the last tab.
        tab(3, "MJ20240007", "MJ20240008", "MJ20240009");
    }

    @Test
    public void pullRefreshesAndAFailedLoadShowsTheErrorViewWithRetry() {
        orderTab();
        waitForRows("MJ20240001", "MJ20240005");
        otherWorkerTakes("4", "MJ20240005");
        // The pull reloads the list, so the order that worker uid 4 filled drops out.
        pullDown(main.findViewById(R.id.fragment_order_xrecyclerView));
        waitForRows("MJ20240001");
        // With the server down, the next tab's load fails.
        server.stop();
        click(main, TABS[1]);
        waitUntil(() -> "加载失败，点击重试".equals(errorText()));
        assertEquals(Collections.emptyList(), rows());
        // Port 0 lets the new server take any free port, and HOST_PROPERTY sends the app's
        // requests to its URL.
        server = BackendServer.start(0);
        System.setProperty(AsyRequest.HOST_PROPERTY, server.url());
        // Tapping the error view retries the failed load.
        click(main, R.id.error_view);
        waitForRows("MJ20240006");
        assertNull(errorText());
    }
}
