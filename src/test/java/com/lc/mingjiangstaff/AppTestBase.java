package com.lc.mingjiangstaff;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lc.mingjiangstaff.conn.GetJiedan;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.AsyRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each test gets a freshly seeded backend stand-in on loopback, the HTTP layer pointed at it, and a
 * location fix for the location stand-in; helpers drive the main looper while requests run.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /** Approved worker of the seed. */
    protected static final String WORKER_MOBILE = "13800000001";
    protected static final String WORKER_PASSWORD = "123456";

    protected BackendServer server;
    private static final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void startBackend() {
        server = BackendServer.start(0);
        System.setProperty(AsyRequest.HOST_PROPERTY, server.url());
        System.setProperty("amap.location", "30.657,104.066,人民南路,1号,天府广场");
    }

    @After
    public void stopBackend() {
        destroyScreens(true);
        server.stop();
    }

    /** Runs the main looper, its clock keeping pace, until the condition holds (requests answer on a worker thread). */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("condition not met in time");
            }
            idleFor(10);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        destroyScreens(false);
    }

    protected static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent == null ? new Intent() : intent).setup();
        screens.add(controller);
        return controller.get();
    }

    /** As the system does: a finished screen is destroyed (and so leaves EventBus); at the end, all are. */
    private static void destroyScreens(boolean all) {
        for (Iterator<ActivityController<?>> it = screens.iterator(); it.hasNext(); ) {
            ActivityController<?> c = it.next();
            if (all || c.get().isFinishing()) {
                it.remove();
                c.pause().stop().destroy();
            }
        }
    }

    protected static <T extends Activity> T launch(Class<T> cls) {
        return launch(cls, null);
    }

    /** Starts the activity that {@code from} asked for, as the system would. */
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        return launch(expected, started(from, expected));
    }

    /** The Uri the my tab's avatar view loads (Fresco's controller names its request). */
    protected static String avatar(Activity a) {
        Matcher m = Pattern.compile("request=ImageRequest\\{uri=([^,]*),")
                .matcher(String.valueOf(((SimpleDraweeView) a.findViewById(R.id.my_touxiang)).getController()));
        return m.find() ? m.group(1) : null;
    }

    /** Waits until a request's answer shows as a toast. */
    protected static String waitForToast() {
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        view.performClick();
    }

    protected static void loggedIn(String uid) {
        BaseApplication.BasePreferences.saveUID(uid);
    }

    /** On the main screen, opens the My tab and taps the row with this id; returns the screen it opens. */
    protected static <T extends Activity> T openFromMyTab(Activity main, int rowId, Class<T> expected) {
        click(main, R.id.main_my_ll);
        idleFor(100);
        click(main, rowId);
        return next(main, expected);
    }

    /** The toast that shows after the action (at once, or when its request answers). */
    protected static String toastAfter(Runnable action) {
        ShadowToast.reset();
        action.run();
        return waitForToast();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Clicks and returns the toast that follows (at once, or when a request answers). */
    protected static String toastOf(Activity activity, int id) {
        return toastAfter(() -> click(activity, id));
    }

    /** The intent {@code from} started, checked against the expected screen. */
    protected static Intent started(Activity from, Class<?> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** A wheel ("options", "year", "month", "day") of the picker (com.bigkoo stand-in) once it shows. */
    protected static NumberPicker wheel(String tag) {
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag(tag) != null);
        return ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag(tag);
    }

    /** Clicks "确定" on the picker showing. */
    protected static void confirmPicker() {
        tapInDialog("确定");
    }

    /** Taps the view with this text in the latest dialog. */
    protected static void tapInDialog(String text) {
        ArrayList<View> found = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    /** Turns a wheel as a user would, so the wheels after it follow. */
    protected static void turn(String tag, int value) {
        NumberPicker wheel = wheel(tag);
        int old = wheel.getValue();
        wheel.setValue(value);
        shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, old, value);
    }

    /** Picks the day on the date picker showing and confirms. */
    protected static void pickDate(LocalDate day) {
        turn("year", day.getYear());
        turn("month", day.getMonthValue());
        turn("day", day.getDayOfMonth());
        confirmPicker();
    }

    /** Each step {toast, view id[, text]}: taps the button, expects the toast, then types the text or clicks the view. */
    protected static void checkInOrder(Activity activity, int button, Object[][] steps) {
        for (Object[] step : steps) {
            assertEquals(step[0], toastOf(activity, button));
            if (step.length < 3) click(activity, (Integer) step[1]);
            else type(activity, (Integer) step[1], (String) step[2]);
        }
    }

    /** Clicks the view and starts the activity it asked for. */
    protected static <T extends Activity> T clickOpens(Activity from, int id, Class<T> expected) {
        click(from, id);
        return next(from, expected);
    }

    /** The texts of the views with this id among the descendants of root (the rows of a list), in order. */
    protected static List<String> texts(View root, int id) {
        List<String> out = new ArrayList<>();
        if (root.getId() == id) out.add(((TextView) root).getText().toString());
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) out.addAll(texts(g.getChildAt(i), id));
        }
        return out;
    }

    /** A finger pulls the view down from its top by 600 px (pull to refresh). */
    protected static void pullDown(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
        for (int y = 60; y <= 610; y += 50)
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 50, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 50, 610, 0));
    }

    /** Another worker (uid) accepts the order through the app's own request, before this screen acts. */
    protected static void otherWorkerTakes(String uid, String order) {
        boolean[] done = {false};
        GetJiedan other = new GetJiedan(new AsyCallBack<GetJiedan.Info>() {
            @Override
            public void onEnd(String toast, int type) {
                done[0] = true;
            }
        });
        other.id = uid;
        other.order_number = order;
        other.execute(false);
        waitUntil(() -> done[0]);
    }
}
