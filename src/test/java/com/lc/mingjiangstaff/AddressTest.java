/*
 * Robolectric tests of the change-address screen opened from the home tab: its history list,
 * clearing it, relocating, and picking a result on the search screen. Each test checks both the
 * screen's own labels and the address the home tab ends up showing.
 */
package com.lc.mingjiangstaff;

import android.view.View;
import android.widget.ListView;

import com.lc.mingjiangstaff.activity.ChooseAddressActivity;
import com.lc.mingjiangstaff.activity.HomeSearchAddressActivity;
import com.lc.mingjiangstaff.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The change-address screen (history, delete, relocate) and choosing an address by search. */
public class AddressTest extends AppTestBase {

    /**
     * JUnit makes a new instance for each test, so this is null at the start of every test. The
     * first open() creates it, and later calls in the same test return to the same main screen.
     */
    private MainActivity main;


    /** The main screen with its home tab loaded, then the change-address screen opened from it. */
    private HomeSearchAddressActivity open() {
        if (main == null) {
            loggedIn("1");
            main = launch(MainActivity.class);
            waitUntil(() -> text(main, R.id.home_change_address_tv).equals("天府广场"));
        }
        click(main, R.id.home_change_address_ll);
        HomeSearchAddressActivity search = next(main, HomeSearchAddressActivity.class);
        // Waits until the current-location label has been filled before the test reads it.
        waitUntil(() -> text(search, R.id.home_search_location).length() > 0);
        return search;
    }

    private static java.util.List<String> history(HomeSearchAddressActivity search) {
        return texts(search.findViewById(R.id.home_search_history_lv), R.id.item_history_address_tv);
    }

    private void waitForHomeAddress(String address) {
        waitUntil(() -> text(main, R.id.home_change_address_tv).equals(address));
    }

    @Test
    public void historyRowHandsItsAddressOnAndDeleteHidesTheRow() {
        HomeSearchAddressActivity search = open();
        assertEquals("天府广场", text(search, R.id.home_search_location));
        waitUntil(() -> history(search).equals(Arrays.asList("天府广场", "春熙路步行街")));
        ListView list = search.findViewById(R.id.home_search_history_lv);
        // Clicking the second row must close the screen and make that row's address the home
        // address.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertTrue(search.isFinishing());
        waitForHomeAddress("春熙路步行街");

        HomeSearchAddressActivity again = open();
        // The address just picked moves to the top of the history.
        waitUntil(() -> history(again).equals(Arrays.asList("春熙路步行街", "天府广场")));
        assertEquals(View.VISIBLE, again.findViewById(R.id.search_delete_ll).getVisibility());
        click(again, R.id.search_delete_ll);
        assertEquals("历史记录已清空", waitForToast());
        // Clearing the history hides the delete control and empties the list, while the location
        // label keeps the current address.
        waitUntil(() -> again.findViewById(R.id.search_delete_ll).getVisibility() == View.GONE);
        assertEquals(Collections.emptyList(), history(again));
        assertEquals("春熙路步行街", text(again, R.id.home_search_location));
    }

    @Test
    public void currentLocationHandsTheDeviceAddressOnOnlyAfterRelocating() {
        HomeSearchAddressActivity search = open();
        click(search, R.id.home_search_location);
        assertTrue(search.isFinishing());
        // Checking that something stays unchanged can't use waitUntil, so the test idles for a
        // fixed time and then checks that the home address was not replaced.
        idleFor(500);
        assertEquals("天府广场", text(main, R.id.home_change_address_tv));

        HomeSearchAddressActivity again = open();
        click(again, R.id.home_search_location_ll);
        // After relocating, the label holds the full device address, and clicking it now hands
        // that address to the home tab.
        assertEquals("人民南路1号天府广场", text(again, R.id.home_search_location));
        click(again, R.id.home_search_location);
        assertTrue(again.isFinishing());
        waitForHomeAddress("人民南路1号天府广场");
    }

    @Test
    public void chosenSearchResultComesBackAndIsSaved() {
        HomeSearchAddressActivity search = open();
        click(search, R.id.home_search_choose_ll);
        // Robolectric only records an activity started for result. The test launches the search
        // screen with that intent and later delivers its result by hand through receiveResult.
        ShadowActivity.IntentForResult request = shadowOf(search).getNextStartedActivityForResult();
        ChooseAddressActivity choose = launch(ChooseAddressActivity.class, request.intent);
        type(choose, R.id.seach_edit, "宽窄");
        View results = choose.findViewById(R.id.choose_address_listview);
        waitUntil(() -> texts(results, R.id.item_search_tv_title).equals(Collections.singletonList("宽窄巷子")));
        assertEquals(Collections.singletonList("四川省成都市青羊区长顺上街127号"), texts(results, R.id.item_search_tv_address));
        ((android.view.ViewGroup) results).getChildAt(0).findViewById(R.id.item_search_ll).performClick();
        assertTrue(choose.isFinishing());
        shadowOf(search).receiveResult(request.intent, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        assertTrue(search.isFinishing());
        // The home label is expected to show the tail of the result's address followed by its
        // title.
        waitForHomeAddress("长顺上街127号宽窄巷子");
    }

    @Test
    public void searchWithNoMatchClearsTheEarlierRows() {
        HomeSearchAddressActivity search = open();
        click(search, R.id.home_search_choose_ll);
        ChooseAddressActivity choose = launch(ChooseAddressActivity.class, shadowOf(search).getNextStartedActivityForResult().intent);
        View results = choose.findViewById(R.id.choose_address_listview);
        type(choose, R.id.seach_edit, "武侯");
        // The first query fills the list. The second, which matches nothing, must empty it rather
        // than leave the earlier rows showing.
        waitUntil(() -> texts(results, R.id.item_search_tv_title).contains("武侯祠"));
        type(choose, R.id.seach_edit, "朝天门");
        waitUntil(() -> texts(results, R.id.item_search_tv_title).isEmpty());
    }
}
