/*
 * Tests two screens that user 1 opens from the My tab of MainActivity. The reviews screen loads a
 * count per tab and a list of starred rows, read through rows. The settings screen shows the cache
 * size, the masked mobile and the service number, clears the cache, dials, opens three web pages,
 * and logs out through a confirm dialog. Loaded values are awaited with waitUntil because they
 * arrive after the screen opens.
 */
package com.lc.mingjiangstaff;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.lc.mingjiangstaff.activity.EvaluateActivity;
import com.lc.mingjiangstaff.activity.LoginActivity;
import com.lc.mingjiangstaff.activity.MainActivity;
import com.lc.mingjiangstaff.activity.SetActivity;
import com.lc.mingjiangstaff.activity.WebActivity;
import com.lc.mingjiangstaff.view.RatingBar;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The reviews screen and the settings screen, reached from the My tab. */
public class SettingsTest extends AppTestBase {

    @Test
    public void reviewsShowTabCountsAndStarredRowsPerTab() {
        loggedIn("1");
        EvaluateActivity eva = openFromMyTab(launch(MainActivity.class), R.id.my_evaluate_ll, EvaluateActivity.class);
        // The good tab shows first: its count is awaited, then its three rows are checked in list
        // order.
        waitUntil(() -> text(eva, R.id.evaluate_good_num).equals("好评（3）"));
        assertEquals("中评（1）", text(eva, R.id.evaluate_neutral_num));
        assertEquals("差评（1）", text(eva, R.id.evaluate_bad_num));
        assertEquals(Arrays.asList("刘女士 5.0", "陈先生 5.0", "赵女士 4.0"), rows(eva));
        // Tapping a count label switches the list to that tab, e.g. the bad tab shows only 周先生
        // with one star.
        click(eva, R.id.evaluate_bad_num);
        waitUntil(() -> rows(eva).equals(Arrays.asList("周先生 1.0")));
        click(eva, R.id.evaluate_neutral_num);
        waitUntil(() -> rows(eva).equals(Arrays.asList("孙先生 3.0")));
    }

    @Test
    public void settingsShowMaskedMobileServiceAndCacheWhichClearsDialsAndOpensPages() throws Exception {
        loggedIn("1");
        MainActivity main = launch(MainActivity.class);
        File cached = new File(main.getCacheDir(), "pictures/p.jpg");
        cached.getParentFile().mkdirs();
        // A 3 MiB file (3 × 1024 × 1024 bytes) in the cache shows as 3.0MB, so the size is given
        // in binary megabytes with one decimal.
        Files.write(cached.toPath(), new byte[3 * 1024 * 1024]);
        SetActivity set = openFromMyTab(main, R.id.my_set_ll, SetActivity.class);
        assertEquals("3.0MB", text(set, R.id.set_clean_tv));
        // Only the first three and last four digits of the mobile are shown.
        waitUntil(() -> text(set, R.id.set_modify_moble_tv).equals("138****0001"));
        assertEquals("400-028-6688", text(set, R.id.set_service_tv));

        click(set, R.id.set_clean_ll);
        // Clearing deletes the file itself, and the size label drops to 0.0KB.
        assertFalse(cached.exists());
        assertEquals("0.0KB", text(set, R.id.set_clean_tv));
        assertEquals("清理成功", ShadowToast.getTextOfLatestToast());

        click(set, R.id.set_service_tv);
        Intent dial = shadowOf(set).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-028-6688", dial.getDataString());

        // Ids are stored as strings so that each row fits one String array; they are parsed back
        // before each click.
        String[][] pages = {{"" + R.id.set_user_ll, "用户协议", "user_web"},
                {"" + R.id.set_how_use_ll, "使用说明书", "shuoming_employee"}, {"" + R.id.set_yinsi_ll, "隐私政策", "user_yinsi"}};
        for (String[] p : pages) {
            click(set, Integer.parseInt(p[0]));
            WebActivity web = next(set, WebActivity.class);
            assertEquals(p[1], text(web, R.id.title_bar_text));
            String url = shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl();
            assertTrue(url, url.endsWith("/employee/user_info/" + p[2]));
        }
    }

    @Test
    public void logOutAsksThenDropsPushTagAndIdAndShowsLoginWithMainClosed() {
        loggedIn("1");
        MainActivity main = launch(MainActivity.class);
        assertTrue(JPushInterface.getTags().contains("1"));
        SetActivity set = openFromMyTab(main, R.id.my_set_ll, SetActivity.class);
        click(set, R.id.set_tuichu_tv);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定要退出登录吗？", ((TextView) dialog.findViewById(R.id.dialog_empty_title)).getText().toString());
        dialog.findViewById(R.id.dialog_left_tv).performClick();
        // The left button only closes the dialog: the screen stays open and the stored user id is
        // kept.
        assertFalse(dialog.isShowing() || set.isFinishing());
        assertEquals("1", BaseApplication.BasePreferences.readUID());

        click(set, R.id.set_tuichu_tv);
        // The right button confirms: user 1's push tag and the stored id are removed, and both
        // settings and main close before login opens.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_tv).performClick();
        assertFalse(JPushInterface.getTags().contains("1"));
        assertEquals("", BaseApplication.BasePreferences.readUID());
        assertTrue(set.isFinishing() && main.isFinishing());
        next(set, LoginActivity.class);
    }

    /** Each shown review row as "name stars". */
    private static List<String> rows(EvaluateActivity eva) {
        RecyclerView list = eva.findViewById(R.id.evaluate_xrecyclerView);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            out.add(((TextView) row.findViewById(R.id.item_evaluate_name)).getText() + " "
                    + ((RatingBar) row.findViewById(R.id.item_evaluate_star)).getStar());
        }
        return out;
    }
}
