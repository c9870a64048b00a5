/*
 * Drives the home tab of the main screen against the seeded backend: the order list, the range
 * picker, the map markers, saving the address, and the map height toggle. The private helpers read
 * order numbers from the list rows and marker snippets, and waitForOrders polls until the list
 * matches exactly. Location fixes come from the amap.location system property, which a test may
 * change between looper idles to simulate moving. Each expected order sequence comes from the seed
 * data and the current saved point, so a change to either changes these lists.
 */
package com.lc.mingjiangstaff;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.lc.mingjiangstaff.activity.MainActivity;
import com.lc.mingjiangstaff.activity.OrderInfoActivity;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The home tab's lists, range, map markers, address saving and map toggle. */
public class HomeTest extends AppTestBase {

    /**
     * Collects the item_order_num texts under the list in view order, which gives the displayed
     * order numbers from top to bottom.
     */
    private static List<String> orders(MainActivity main) {
        return texts(main.findViewById(R.id.fragment_home_xrecyclerView), R.id.item_order_num);
    }

    /**
     * Polls until the list equals exactly these numbers in this order; calling it with no numbers
     * waits for an empty list.
     */
    private static void waitForOrders(MainActivity main, String... numbers) {
        waitUntil(() -> orders(main).equals(Arrays.asList(numbers)));
    }


    /**
     * A marker's snippet holds its order number, so the markers can be compared as a list of
     * numbers.
     */
    private static List<String> markers(MapView map) {
        List<String> out = new ArrayList<>();
        for (Marker m : map.getMap().getMapScreenMarkers()) out.add(m.getSnippet());
        return out;
    }

    @Test
    public void listsRefreshMarkersAndMapToggle() {
        loggedIn("1");
        MainActivity main = launch(MainActivity.class);
        waitForOrders(main, "MJ20240002", "MJ20240001", "MJ20240005");
        assertEquals("5KM以内", text(main, R.id.home_rang_tv));
        assertEquals("天府广场", text(main, R.id.home_change_address_tv));
        MapView map = main.findViewById(R.id.home_map);
        // The map has one more order than the list: MJ20240003, which the list reached through
        // home_qiangdan shows below.
        waitUntil(() -> markers(map).equals(Arrays.asList("MJ20240002", "MJ20240001", "MJ20240003", "MJ20240005")));

        // another worker takes the one-person order; pulling the list down shows it gone
        otherWorkerTakes("4", "MJ20240005");
        // Drags 600 px down from the top, which starts the refresh and reloads without the taken
        // order.
        pullDown(main.findViewById(R.id.smartRefreshLayout));
        waitForOrders(main, "MJ20240002", "MJ20240001");
        click(main, R.id.home_qiangdan);
        // After the home_qiangdan click the list holds only MJ20240003.
        waitForOrders(main, "MJ20240003");

        // a marker's window opens its order
        Marker marker = map.getMap().getMapScreenMarkers().get(2);
        // Converts the marker's map position to screen pixels; the tap lands 5 px above that
        // point.
        Point p = map.getMap().getProjection().toScreenLocation(marker.getPosition());
        long t = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y - 5, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x, p.y - 5, 0));
        // The tap opens this marker's window, which shows only its order's address.
        assertEquals(Arrays.asList("成都市青羊区宽窄巷子32号"), texts(map, R.id.address));
        // The window is taken as the map's last child, and clicking it asks for the order screen
        // for that marker.
        map.getChildAt(map.getChildCount() - 1).performClick();
        OrderInfoActivity info = next(main, OrderInfoActivity.class);
        waitUntil(() -> ((TextView) info.findViewById(R.id.order_address)).getText().toString().equals("成都市青羊区宽窄巷子32号"));
        assertEquals("MJ20240003", ((TextView) info.findViewById(R.id.order_num)).getText().toString());

        // Heights pass through the scale helper, so the expected values are the scaled 400 and
        // 800; each home_ll_map click swaps between them.
        assertEquals((int) ScaleScreenHelperFactory.getInstance().getSize(400), map.getLayoutParams().height);
        click(main, R.id.home_ll_map);
        assertEquals((int) ScaleScreenHelperFactory.getInstance().getSize(800), map.getLayoutParams().height);
        click(main, R.id.home_ll_map);
        assertEquals((int) ScaleScreenHelperFactory.getInstance().getSize(400), map.getLayoutParams().height);
    }

    @Test
    public void rangePickerSavesTheRangeAndReloads() {
        loggedIn("1");
        MainActivity main = launch(MainActivity.class);
        waitForOrders(main, "MJ20240002", "MJ20240001", "MJ20240005");
        click(main, R.id.home_rang_ll);
        Dialog picker = ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.getWindow().getDecorView().findViewWithTag("options")).setValue(0);
        for (View v : picker.getWindow().getDecorView().getTouchables())
            if (v instanceof TextView && "确定".contentEquals(((TextView) v).getText())) v.performClick();
        // The narrower range drops MJ20240005 from both the list and the markers.
        waitForOrders(main, "MJ20240002", "MJ20240001");
        assertEquals("2KM以内", text(main, R.id.home_rang_tv));
        MapView map = main.findViewById(R.id.home_map);
        waitUntil(() -> markers(map).equals(Arrays.asList("MJ20240002", "MJ20240001", "MJ20240003")));
    }

    @Test
    public void firstFixBecomesTheAddressAndMyLocationSavesTheDevicePoint() {
        // User 2 sees MJ20240006 as well, which user 1 does not.
        loggedIn("2");
        System.setProperty("amap.location", "30.6636,104.0538,长顺上街,127号,宽窄巷子");
        MainActivity main = launch(MainActivity.class);
        // Launching asks for both fine and coarse location before any fix.
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                shadowOf(main).getLastRequestedPermission().requestedPermissions);
        waitForOrders(main, "MJ20240002", "MJ20240001", "MJ20240005", "MJ20240006");
        // After two seconds of looper time the first fix is saved on the server as the address,
        // and the list is ordered from it.
        idleFor(2000);
        // saved on the server: the list is now ordered from the new point
        waitForOrders(main, "MJ20240002", "MJ20240006", "MJ20240005", "MJ20240001");
        assertEquals("长顺上街127号宽窄巷子", text(main, R.id.home_change_address_tv));
        // A later fix updates only the stored device point: the label keeps the first address
        // while readCurrentLat returns the new latitude.
        System.setProperty("amap.location", "30.6747,104.0728,文殊院街,66号,文殊院");
        idleFor(2000);
        assertEquals("长顺上街127号宽窄巷子", text(main, R.id.home_change_address_tv));
        assertEquals("30.6747", BaseApplication.BasePreferences.readCurrentLat());
        // home_change_location_ll makes the stored device point the address, which reorders the
        // list and changes the label.
        click(main, R.id.home_change_location_ll);
        waitForOrders(main, "MJ20240005", "MJ20240001", "MJ20240002", "MJ20240006");
        assertEquals("文殊院街66号文殊院", text(main, R.id.home_change_address_tv));

        // an answer about the camera (the my tab asks) leaves the address; granting location again
        // (the answer reaches the main screen) makes the next fix the address
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        main.onRequestPermissionsResult(100, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        System.setProperty("amap.location", "30.6463,104.0478,武侯祠大街,231号,武侯祠");
        idleFor(2000);
        assertEquals("文殊院街66号文殊院", text(main, R.id.home_change_address_tv));
        main.onRequestPermissionsResult(100, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
        idleFor(2000);
        // The list reorders from the 武侯祠 fix that became the address once location was granted
        // again.
        waitForOrders(main, "MJ20240006", "MJ20240002", "MJ20240001", "MJ20240005");
        assertEquals("武侯祠大街231号武侯祠", text(main, R.id.home_change_address_tv));
    }

    @Test
    public void noFixAndNoServerShowTheirFailures() {
        // With no property, the location gives no fix, but the list still loads from the saved
        // point.
        System.clearProperty("amap.location");
        loggedIn("1");
        MainActivity main = launch(MainActivity.class);
        waitForOrders(main, "MJ20240002", "MJ20240001", "MJ20240005");
        idleFor(2000);
        // After two seconds without a fix the label reads 定位失败.
        assertEquals("定位失败", text(main, R.id.home_change_address_tv));
        server.stop();
        ShadowToast.reset();
        click(main, R.id.home_tv_sure);
        // With the server stopped, the home_tv_sure request fails and shows a non-empty message.
        assertFalse(waitForToast().isEmpty());
        pullDown(main.findViewById(R.id.smartRefreshLayout));
        // A refresh with no server leaves the list empty.
        waitForOrders(main);
    }
}
