/*
 * Runs the app's start-up path from a plain main method, outside the test suite. main starts the
 * backend on port 0, passes server.url() in the AsyRequest.HOST_PROPERTY system property, and sets
 * a fixed amap.location property. It then runs the launch method through JUnitCore so that the
 * Robolectric runner sets up the app. launch walks through the screens and draws the last one,
 * plus any dialog that is showing, into a bitmap, and printTexts lists the visible texts. The
 * process exits with the number of failures, so 0 means the launch completed.
 */
package com.lc.mingjiangstaff.host;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lc.mingjiangstaff.activity.WelcomeActivity;
import com.zcx.helper.http.AsyRequest;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.time.Duration;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of the start command: brings up the backend stand-in on loopback, then launches
 * WelcomeActivity under Robolectric as a phone's launcher does, lets the main looper run past the
 * welcome delay, follows the screens it starts, and prints the screen it reached with its visible
 * texts and a screenshot (start-screen.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    public static void main(String[] args) {
        BackendServer server = BackendServer.start(0);
        System.setProperty(AsyRequest.HOST_PROPERTY, server.url());
        System.setProperty("amap.location", "30.657,104.066,人民南路,1号,天府广场");
        int failures = 0;
        // The properties are set before this run so the app sees them; each failure's trace is
        // printed and counted.
        for (Failure f : new JUnitCore().run(Request.method(AppLauncher.class, "launch")).getFailures()) {
            System.out.println(f.getTrace());
            failures++;
        }
        server.stop();
        System.exit(failures);
    }

    @Test
    public void launch() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity screen = Robolectric.buildActivity(WelcomeActivity.class, intent).setup().get();
        // At most ten hops: each idles 4 s of looper time, past the welcome delay, then follows a
        // started screen only if the current one is finishing, so a screen that stays open ends
        // the walk.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next == null || !screen.isFinishing()) {
                break;
            }
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            screen = Robolectric.buildActivity(cls, next).setup().get();
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        if (dialog != null && dialog.isShowing()) {
            // An anonymous dialog class has an empty simple name, so its superclass is reported
            // instead.
            Class<?> type = dialog.getClass().isAnonymousClass() ? dialog.getClass().getSuperclass() : dialog.getClass();
            System.out.println("Screen: " + screen.getClass().getSimpleName() + " with dialog " + type.getSimpleName());
            View top = dialog.getWindow().getDecorView();
            printTexts(top);
            // 0x99000000 is black at alpha 0x99, which dims the screen behind the dialog; the
            // dialog is then drawn centred over it.
            canvas.drawColor(0x99000000);
            canvas.translate((root.getWidth() - top.getWidth()) / 2f, (root.getHeight() - top.getHeight()) / 2f);
            top.draw(canvas);
        } else {
            System.out.println("Screen: " + screen.getClass().getSimpleName());
            printTexts(root);
        }
        try (FileOutputStream out = new FileOutputStream("start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: start-screen.png");
    }

    private static void printTexts(View view) {
        // A hidden view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only non-empty texts are printed; buttons and edit fields are TextViews too, so their
        // texts appear.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
