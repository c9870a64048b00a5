/*
 * Drives the my tab of MainActivity against the test backend: the header's name and masked mobile
 * come from the server, the avatar is changed through the album and through the camera, and the
 * tab's rows open their screens. Each avatar change is a chain: choose taps the avatar, picks a
 * dialog row and returns the picker request; the test answers it; crop then answers the crop
 * request by writing an image at its output Uri and waits for the success toast and the new URL.
 * The second test checks that an empty picked file ends in the pick-a-picture toast with the
 * avatar unchanged, and that an unknown uid gets an error toast and an empty name.
 */
package com.lc.mingjiangstaff;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.lc.mingjiangstaff.activity.EvaluateActivity;
import com.lc.mingjiangstaff.activity.MainActivity;
import com.lc.mingjiangstaff.activity.MyPurseActivity;
import com.lc.mingjiangstaff.activity.SetActivity;
import com.lc.mingjiangstaff.activity.StaffInfoActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The my tab's header from the server, the avatar change and the links. */
public class MyTabTest extends AppTestBase {

    /**
     * Logs in, launches, switches to the my tab and idles so the fragment is showing; callers
     * still have to wait for the header request.
     */
    private static MainActivity myTab(String uid) {
        loggedIn(uid);
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.main_my_ll);
        idleFor(100);
        return main;
    }

    /**
     * mkdirs makes sure the parent directory exists before the stream opens; the picture is a
     * blank size by size bitmap compressed at quality 90.
     */
    private static void jpeg(File f, int size) throws IOException {
        f.getParentFile().mkdirs();
        try (FileOutputStream o = new FileOutputStream(f)) {
            Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
    }

    /** Opens the picture dialog, takes a choice and answers the started picker; returns its request. */
    private static Intent choose(MainActivity main, int choice) {
        click(main, R.id.my_touxiang);
        ShadowDialog.getLatestDialog().findViewById(choice).performClick();
        // Taking the request consumes it, so the crop helper's next call sees the crop request
        // started after this one is answered.
        return shadowOf(main).getNextStartedActivityForResult().intent;
    }

    /** Answers the crop request with a cropped file and waits for the saved URL to show. */
    private static String crop(MainActivity main) throws IOException {
        Intent crop = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // Plays the crop app's part by writing a 48-pixel image where the crop request asked for
        // its output.
        jpeg(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 48);
        // Cleared so that a success toast from an earlier upload cannot satisfy the wait below.
        ShadowToast.reset();
        shadowOf(main).receiveResult(crop, Activity.RESULT_OK, new Intent());
        waitUntil(() -> "头像修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // The saved avatar must be an uploads URL with a hexadecimal file name ending in .jpg.
        assertTrue(avatar(main).matches("http://staff-server\\.example/uploads/[0-9a-f]+\\.jpg"));
        return avatar(main);
    }

    @Test
    public void headerAvatarChangeAndLinks() throws IOException {
        MainActivity main = myTab("1");
        waitUntil(() -> text(main, R.id.my_name).length() > 0);
        assertEquals("张建国", text(main, R.id.my_name));
        assertEquals("手机号：138****0001", text(main, R.id.my_mobile));

        // The dialog's top row is the album choice and its bottom row is the camera.
        Intent album = choose(main, R.id.dialog_top_layout);
        assertEquals(Intent.ACTION_PICK, album.getAction());
        File picked = new File(main.getCacheDir(), "picked.jpg");
        jpeg(picked, 64);
        shadowOf(main).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        String fromAlbum = crop(main);

        Intent camera = choose(main, R.id.dialog_bottom_layout);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The file Uri is refused here, so the camera answers with its thumbnail.
        Bitmap shot = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", shot));
        String fromCamera = crop(main);
        // Two separate uploads must produce two different URLs.
        assertFalse(fromCamera.equals(fromAlbum));
        // The saved URL is what the server now gives the header.
        MainActivity again = myTab("1");
        waitUntil(() -> fromCamera.equals(avatar(again)));

        // The staff info screen is opened with type "info", which selects its edit flow.
        assertEquals("info", clickOpens(main, R.id.my_staffinfo_ll, StaffInfoActivity.class).getIntent().getStringExtra("type"));
        clickOpens(main, R.id.my_purse_ll, MyPurseActivity.class);
        clickOpens(main, R.id.my_evaluate_ll, EvaluateActivity.class);
        clickOpens(main, R.id.my_set_ll, SetActivity.class);
    }

    @Test
    public void failedUploadKeepsThePictureAndAnUnknownUserIsToldWhy() throws IOException {
        MainActivity main = myTab("1");
        waitUntil(() -> text(main, R.id.my_name).length() > 0);
        // Captured only after the header has loaded, so it is the server's avatar.
        String before = avatar(main);
        Intent album = choose(main, R.id.dialog_top_layout);
        File empty = new File(main.getCacheDir(), "empty.jpg");
        // createNewFile returns true only if it made the file, so the picked file is certain to
        // exist and be zero bytes long.
        assertTrue(empty.createNewFile());
        shadowOf(main).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(empty)));
        Intent crop = shadowOf(main).getNextStartedActivityForResult().intent;
        // No picture is written at the crop output, so the screen has nothing to upload and
        // refuses.
        shadowOf(main).receiveResult(crop, Activity.RESULT_OK, new Intent());
        assertEquals("请选择要上传的图片", waitForToast());
        // Gives any late request time to change the header before the avatar is compared.
        idleFor(500);
        assertEquals(before, avatar(main));

        ShadowToast.reset();
        MainActivity gone = myTab("99");
        assertEquals("用户不存在或已注销", waitForToast());
        // The failed header load leaves the name blank.
        assertEquals("", text(gone, R.id.my_name));
    }
}
