/*
 * Tests WelcomeActivity with the main looper advanced by hand. On a first launch the terms dialog
 * appears about 3 s after start: accepting clears the first-launch flag and opens login, and
 * cancelling closes the app and keeps the flag. With the flag cleared and a user id stored, the
 * same delay leads straight to main with no dialog.
 */
package com.lc.mingjiangstaff;

import android.app.Dialog;

import com.lc.mingjiangstaff.activity.LoginActivity;
import com.lc.mingjiangstaff.activity.MainActivity;
import com.lc.mingjiangstaff.activity.WelcomeActivity;
import com.lc.mingjiangstaff.dialog.TipsDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The welcome screen, the terms dialog on first launch, and the routing by stored user id. */
public class StartTest extends AppTestBase {

    @Test
    public void firstLaunchAsksForTermsThenOpensLogin() {
        WelcomeActivity welcome = launch(WelcomeActivity.class);
        // At 2.9 s there is no dialog yet; 200 ms later it is showing, so the delay ends between
        // the two.
        idleFor(2900);
        assertNull(ShadowDialog.getLatestDialog());
        idleFor(200);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof TipsDialog && dialog.isShowing());
        dialog.findViewById(R.id.dialog_tips_sure).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(welcome.isFinishing());
        next(welcome, LoginActivity.class);
        assertFalse(BaseApplication.BasePreferences.isIsOne());
    }

    @Test
    public void cancellingTheTermsClosesTheAppAndAsksAgainNextTime() {
        WelcomeActivity welcome = launch(WelcomeActivity.class);
        idleFor(3000);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tips_cancel).performClick();
        assertTrue(welcome.isFinishing());
        // No screen is started, and the first-launch flag stays set, so the dialog comes back next
        // time.
        assertNull(shadowOf(welcome).getNextStartedActivity());
        assertTrue(BaseApplication.BasePreferences.isIsOne());
    }

    @Test
    public void laterLaunchWithStoredUserOpensMain() {
        // Marks the first launch as done, so no terms dialog is expected.
        BaseApplication.BasePreferences.saveIsOne(false);
        loggedIn("1");
        WelcomeActivity left = launch(WelcomeActivity.class);
        left.onBackPressed(); // before the 3 s are up: the screen closes and nothing opens later
        idleFor(10);
        // Idles past the full delay to show that the closed screen starts nothing.
        idleFor(3000);
        assertNull(shadowOf(left).getNextStartedActivity());

        WelcomeActivity welcome = launch(WelcomeActivity.class);
        idleFor(3000);
        assertNull(ShadowDialog.getLatestDialog());
        next(welcome, MainActivity.class);
    }
}
