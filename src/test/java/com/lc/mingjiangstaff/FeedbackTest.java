/*
 * Tests the feedback screen in two paths against the seeded backend that AppTestBase starts for
 * each test. The first path reaches the screen from the My tab through settings. It waits for the
 * first loaded category, picks another one on the picker wheel and submits. The second path checks
 * the counter, the content check and the 200-character cap. It then stops the server so that no
 * categories load, and shows that an unpicked category is refused.
 */
package com.lc.mingjiangstaff;

import android.app.Dialog;
import android.view.View;
import android.widget.NumberPicker;

import com.lc.mingjiangstaff.activity.FeedActivity;
import com.lc.mingjiangstaff.activity.MainActivity;
import com.lc.mingjiangstaff.activity.SetActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Feedback, with its category picker, counter, checks and submit. */
public class FeedbackTest extends AppTestBase {

    @Test
    public void feedbackWithPickedCategoryIsSubmitted() {
        loggedIn("1");
        SetActivity set = openFromMyTab(launch(MainActivity.class), R.id.my_set_ll, SetActivity.class);
        click(set, R.id.set_feed_ll);
        FeedActivity feed = next(set, FeedActivity.class);
        // The label holds the first category only once the category request answers, so the test
        // waits for it before typing.
        waitUntil(() -> text(feed, R.id.feed_type_tv).equals("功能建议"));
        type(feed, R.id.feed_content, "接单列表希望能按距离排序");
        // The counter counts characters, so the 12-character text gives 12/200.
        assertEquals("12/200", text(feed, R.id.feed_num));

        click(feed, R.id.feed_type_ll);
        Dialog picker = ShadowDialog.getLatestDialog();
        NumberPicker wheel = picker.getWindow().getDecorView().findViewWithTag("options");
        assertEquals(Arrays.asList("功能建议", "订单问题", "薪资问题", "其他"), Arrays.asList(wheel.getDisplayedValues()));
        // Index 2 is the third displayed value, 薪资问题, which the label must show after confirming.
        wheel.setValue(2);
        ArrayList<View> sure = new ArrayList<>();
        picker.getWindow().getDecorView().findViewsWithText(sure, "确定", View.FIND_VIEWS_WITH_TEXT);
        sure.get(0).performClick();
        assertEquals("薪资问题", text(feed, R.id.feed_type_tv));

        assertEquals("提交成功，感谢您的反馈", toastAfter(() -> click(feed, R.id.feed_sure)));
        // A successful submit finishes the screen.
        assertTrue(feed.isFinishing());
    }

    @Test
    public void feedbackChecksCategoryThenContentAndCapsTheText() {
        loggedIn("1");
        FeedActivity feed = launch(FeedActivity.class);
        waitUntil(() -> text(feed, R.id.feed_type_tv).equals("功能建议"));
        type(feed, R.id.feed_content, "   ");
        // Three spaces count toward the counter, yet the submit below treats whitespace-only
        // content as no content.
        assertEquals("3/200", text(feed, R.id.feed_num));
        assertEquals("请输入反馈描述", toastAfter(() -> click(feed, R.id.feed_sure)));
        char[] longText = new char[250];
        Arrays.fill(longText, '好');
        type(feed, R.id.feed_content, new String(longText));
        // 250 characters are typed but the counter stops at 200/200.
        assertEquals("200/200", text(feed, R.id.feed_num));
        assertFalse(feed.isFinishing());

        server.stop(); // the categories cannot load: none is chosen
        ShadowToast.reset();
        FeedActivity offline = launch(FeedActivity.class);
        waitForToast(); // the failed request's message
        click(offline, R.id.feed_type_ll);
        confirmPicker(); // an empty picker: nothing is picked
        type(offline, R.id.feed_content, "内容");
        // The content is filled here, so the refusal can only come from the missing category.
        assertEquals("请选择反馈分类", toastAfter(() -> click(offline, R.id.feed_sure)));
    }
}
