/*
 * Drives MainActivity under Robolectric through the AppTestBase helpers: each test logs a worker
 * in, launches the main screen and checks which fragment is visible and which bottom tab view is
 * selected. The shown helper scans the support fragment manager and fails as soon as two fragments
 * are both added and not hidden. The tests also check that the JPush tag equals the logged-in user
 * id, that a recreated activity shows only its fresh home fragment, and the timing rule for
 * leaving with the back key.
 */
package com.lc.mingjiangstaff;

import android.support.v4.app.Fragment;

import com.lc.mingjiangstaff.activity.MainActivity;
import com.lc.mingjiangstaff.fragment.HomeFragment;
import com.lc.mingjiangstaff.fragment.MyFragment;
import com.lc.mingjiangstaff.fragment.OrderFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The main screen's tabs, the push tag and back twice to leave. */
public class MainTest extends AppTestBase {

    /**
     * Returns null when no fragment is visible; the inner assert fails on a second visible one, so
     * callers also prove that exactly one is shown.
     */
    private static Fragment shown(MainActivity main) {
        Fragment visible = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isAdded() && !f.isHidden()) {
                assertEquals("one fragment shown", null, visible);
                visible = f;
            }
        }
        return visible;
    }

    @Test
    public void tabsSwitchFragmentsAndHighlightAndPushTagIsTheUserId() {
        loggedIn("1");
        MainActivity main = launch(MainActivity.class);
        assertEquals(Collections.singleton("1"), JPushInterface.getTags());
        assertTrue(shown(main) instanceof HomeFragment);
        int[] tabs = {R.id.main_home_ll, R.id.main_order_ll, R.id.main_my_ll};
        Class<?>[] fragments = {HomeFragment.class, OrderFragment.class, MyFragment.class};
        // Indices 1, 2, 0, 2 cover leaving home, moving between the other two tabs, returning home
        // and a jump that skips the middle tab.
        for (int i : new int[]{1, 2, 0, 2}) {
            click(main, tabs[i]);
            // Lets the fragment transaction posted by the click run before the visible fragment is
            // inspected.
            idleFor(100);
            assertTrue(fragments[i].isInstance(shown(main)));
            // Only the tapped tab may be selected; each other tab must have been cleared.
            for (int t = 0; t < 3; t++) assertEquals(t == i, main.findViewById(tabs[t]).isSelected());
        }
        // The static instance's setBottom(1) must reach the same state as tapping the order tab,
        // and it must clear the my tab that the loop left selected.
        MainActivity.main.setBottom(1);
        idleFor(100);
        assertTrue(shown(main) instanceof OrderFragment);
        assertTrue(main.findViewById(R.id.main_order_ll).isSelected());
        assertFalse(main.findViewById(R.id.main_my_ll).isSelected());
    }

    @Test
    public void recreatedMainShowsOnlyItsNewHomeFragment() {
        loggedIn("1");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // After recreate, restored fragments coexist with newly added ones, so shown's
        // single-visible check catches an old fragment that is still visible.
        controller.recreate();
        idleFor(100);
        assertTrue(shown(controller.get()) instanceof HomeFragment);
        controller.pause().stop().destroy();
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() throws InterruptedException {
        loggedIn("1");
        MainActivity main = launch(MainActivity.class);
        main.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // 2300 ms is past the two-second window, so the next press counts as a first press again
        // and shows the hint instead of finishing.
        Thread.sleep(2300);
        // Cleared so the next assertion can only match a toast raised by the second press.
        ShadowToast.reset();
        main.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // A press inside the window after a hint finishes the activity.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
