/*
 * Tests StaffInfoActivity in its login flow (type "login" for seed id 3, which has no profile) and
 * its edit flow (type "info"), and the screens that add a trade, a work experience and an
 * education from a new profile. newProfile keeps the profile screen in the staff field;
 * addFromNewProfile taps an add button and returns the screen it started, and each add test ends
 * by checking that staff has reloaded its list. settle waits for the loading dialog to close, and
 * albumPicture plays the album's part and returns the upload toast. The login test also checks
 * that, once the profile is saved and the real-person check approves it, the account can log in.
 */
package com.lc.mingjiangstaff;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.lc.mingjiangstaff.activity.EducationBackgroundActivity;
import com.lc.mingjiangstaff.activity.LoginActivity;
import com.lc.mingjiangstaff.activity.MainActivity;
import com.lc.mingjiangstaff.activity.StaffInfoActivity;
import com.lc.mingjiangstaff.activity.WorkExperienceActivity;
import com.lc.mingjiangstaff.activity.WorkTypeActivity;
import com.lc.mingjiangstaff.dialog.BigIconDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.LocalDate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile (login and edit flows), adding a trade, work experience and education. */
public class ProfileTest extends AppTestBase {
    /**
     * Written as the album's picture by albumPicture.
     */
    private static final byte[] JPEG = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0, 0, 0x10, (byte) 0xFF, (byte) 0xD9};

    /**
     * Still read after the add screen finishes, to check the reloaded lists and fields.
     */
    private StaffInfoActivity staff;

    /** The profile screen in its login flow for the seed account without a profile, as login opens it. */
    private StaffInfoActivity newProfile() {
        staff = launch(StaffInfoActivity.class, new Intent().putExtra("type", "login").putExtra("id", "3"));
        settle();
        return staff;
    }

    /** A new profile's add screen, opened by its button. */
    private <T extends Activity> T addFromNewProfile(int button, Class<T> screen) {
        click(newProfile(), button);
        return next(staff, screen);
    }

    /** Waits until the loading dialog of the requests under way has gone. */
    private static void settle() {
        // Passes when no dialog has been shown or when the latest one is no longer showing.
        waitUntil(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    /** The host's part: the album hands back a picture; returns the upload's toast. */
    private static String albumPicture(Activity activity, int addButton) throws IOException {
        ShadowToast.reset();
        click(activity, addButton);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_top_layout).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File file = File.createTempFile("album", ".jpg");
        Files.write(file.toPath(), JPEG);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // The album answer triggers the upload, and its toast is the result.
        return waitForToast();
    }

    /** The first row of a profile list once the profile has reloaded it. */
    private static View listed(ListView list) {
        // A null convertView makes the adapter build a fresh row for the first item.
        waitUntil(() -> list.getAdapter().getCount() > 0);
        return list.getAdapter().getView(0, null, list);
    }

    @Test
    public void loginFlowSavesProfileThenRealPersonCheckApprovesIt() throws IOException {
        newProfile();
        assertEquals("下一步", text(staff.getWindow().getDecorView(), R.id.staff_info_sure));
        assertEquals(View.VISIBLE, staff.findViewById(R.id.staff_info_edit_ll).getVisibility());
        // Each row is a toast expected on submit followed by a field and the text typed into it; a
        // name containing a digit fails the format check before a valid one is typed.
        checkInOrder(staff, R.id.staff_info_sure, new Object[][]{{"请输入真实姓名", R.id.staff_info_name_et, "王5"},
                {"真实姓名格式错误!", R.id.staff_info_name_et, "王五"}, {"请输入身份证号码", R.id.staff_info_Id_et, "5101"}});
        // The front ID picture is required before the short ID number is looked at.
        assertEquals("请上传身份证正面", toastOf(staff, R.id.staff_info_sure));
        assertEquals("上传成功", albumPicture(staff, R.id.staff_info_add_img));
        assertEquals(View.VISIBLE, staff.findViewById(R.id.staff_info_edit_sfz_img).getVisibility());
        assertEquals("请上传身份证背面", toastOf(staff, R.id.staff_info_sure));

        // The host's part: the camera (asked without a file here) answers with its picture.
        click(staff, R.id.staff_info_add_img_back);
        // The camera is started without an output file, so its result carries a thumbnail in
        // "data".
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_bottom_layout).performClick();
        Intent shot = shadowOf(staff).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.getAction());
        ShadowToast.reset();
        shadowOf(staff).receiveResult(shot, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        assertEquals("上传成功", waitForToast());
        assertEquals(View.VISIBLE, staff.findViewById(R.id.staff_info_edit_sfz_back_img).getVisibility());

        type(staff, R.id.staff_info_introduce_et, "五年木工经验");
        // The short ID number is rejected only now, after both pictures and the intro are in
        // place.
        assertEquals("身份证号码格式错误", toastOf(staff, R.id.staff_info_sure));
        type(staff, R.id.staff_info_Id_et, "51010419900101123X");
        assertEquals("保存成功", toastOf(staff, R.id.staff_info_sure));
        // Saving finishes the screen, and the real-person check's toast arrives after that.
        waitUntil(staff::isFinishing);
        assertEquals("实人认证成功,请等待后台审核", waitForToast());

        LoginActivity login = launch(LoginActivity.class);
        type(login, R.id.login_mobile_et, "13800000003");
        type(login, R.id.login_pwd_et, WORKER_PASSWORD);
        // The seed account approved above can now log in and reach the main screen.
        assertEquals("登录成功", toastOf(login, R.id.login_sure));
        started(login, MainActivity.class);
    }

    @Test
    public void editFlowShowsStoredProfileShowsCertificateAndSavesIntro() {
        loggedIn("1");
        staff = launch(StaffInfoActivity.class, new Intent().putExtra("type", "info"));
        settle();
        View screen = staff.getWindow().getDecorView();
        assertEquals("确认修改", text(screen, R.id.staff_info_sure));
        // The edit flow hides the section that holds the ID pictures.
        assertEquals(View.GONE, staff.findViewById(R.id.staff_info_edit_ll).getVisibility());
        assertEquals("张建国", text(screen, R.id.staff_info_name_tv));
        assertEquals("510104198503152316", text(screen, R.id.staff_info_Id_tv));
        View trade = listed(staff.findViewById(R.id.staff_info_work_type_lv));
        assertEquals("电工", text(trade, R.id.item_work_type_title));
        // The row's look button opens the certificate in a BigIconDialog.
        trade.findViewById(R.id.item_work_type_look).performClick();
        Dialog big = ShadowDialog.getLatestDialog();
        assertTrue(big instanceof BigIconDialog && big.isShowing());
        big.dismiss();

        type(staff, R.id.staff_info_introduce_et, "擅长强电布线");
        assertEquals("保存成功", toastOf(staff, R.id.staff_info_sure));
        // Saving finishes the screen at once, and the relaunch shows the intro read back from the
        // server.
        assertTrue(staff.isFinishing());
        staff = launch(StaffInfoActivity.class, new Intent().putExtra("type", "info"));
        settle();
        assertEquals("擅长强电布线", text(staff.getWindow().getDecorView(), R.id.staff_info_introduce_et));
    }

    @Test
    public void addTradeChecksPickersUploadAndListsIt() throws IOException {
        WorkTypeActivity trade = addFromNewProfile(R.id.staff_info_work_type_add, WorkTypeActivity.class);
        // Typed on the profile while the trade screen is open; the last check shows that it
        // survives the list reload.
        type(staff, R.id.staff_info_introduce_et, "十年木工经验"); // typed before the trade is added
        settle();
        checkInOrder(trade, R.id.right_layout, new Object[][]{{"请选择您的服务类型", R.id.work_type_ll}});
        NumberPicker wheel = wheel("options");
        assertEquals("电工", wheel.getDisplayedValues()[0]);
        // The second entry becomes the trade that is listed at the end.
        wheel.setValue(1);
        confirmPicker();
        checkInOrder(trade, R.id.right_layout, new Object[][]{{"请选择您的资质等级", R.id.work_level_ll}});
        wheel = wheel("options");
        // The level wheel offers exactly three levels, and the second is picked.
        assertArrayEquals(new String[]{"初级", "中级", "高级"}, wheel.getDisplayedValues());
        wheel.setValue(1);
        confirmPicker();
        checkInOrder(trade, R.id.right_layout, new Object[][]{{"请填写相关证件", R.id.work_type_certificate_et, "木工四级证"}});
        assertEquals("请上传证件", toastOf(trade, R.id.right_layout));
        assertEquals("上传成功", albumPicture(trade, R.id.work_type_add_img));
        assertEquals("添加成功", toastOf(trade, R.id.right_layout));
        assertTrue(trade.isFinishing());
        View row = listed(staff.findViewById(R.id.staff_info_work_type_lv));
        assertEquals("木工", text(row, R.id.item_work_type_title));
        assertEquals("中级", text(row, R.id.item_work_type_level));
        assertEquals("木工四级证", text(row, R.id.item_work_type_certificate));
        assertEquals("十年木工经验", text(staff, R.id.staff_info_introduce_et));

        // With the server stopped, a trade screen opened directly gets a load-failure toast, and
        // its type picker opens empty.
        server.stop(); // the trades cannot load: the type picker has nothing to pick
        ShadowToast.reset();
        WorkTypeActivity offline = launch(WorkTypeActivity.class, new Intent().putExtra("id", "3"));
        waitForToast();
        click(offline, R.id.work_type_ll);
        wheel("options");
        confirmPicker();
        // Confirming an empty picker leaves the type unset.
        assertEquals("请选择您的服务类型", toastOf(offline, R.id.right_layout));
    }

    /** The end date's year wheel runs from the start date's year to this year; the row shows both dates. */
    @Test
    public void addWorkExperienceWithDateRangesAndListsIt() {
        WorkExperienceActivity work = addFromNewProfile(R.id.staff_info_work_experience_add, WorkExperienceActivity.class);
        checkInOrder(work, R.id.right_layout, new Object[][]{
                {"请输入公司名称", R.id.work_experience_company, "成都建工"}, {"请输入职位名称", R.id.work_experience_work, "木工"}});
        assertEquals("请选择入职时间", toastOf(work, R.id.right_layout));
        assertEquals("请先选择入职时间", toastOf(work, R.id.work_experience_end));
        // Start is the first of March three years ago and end is the last of June last year, so
        // the end year lies inside the wheel's range.
        LocalDate today = LocalDate.now(), start = today.minusYears(3).withMonth(3).withDayOfMonth(1);
        LocalDate end = today.minusYears(1).withMonth(6).withDayOfMonth(30);
        click(work, R.id.work_experience_start);
        // The start wheel tops out at the current year.
        assertEquals(today.getYear(), wheel("year").getMaxValue());
        pickDate(start);
        click(work, R.id.work_experience_end);
        // Once a start is set, the end wheel's years begin at the start year.
        assertEquals(start.getYear(), wheel("year").getMinValue());
        assertEquals(today.getYear(), wheel("year").getMaxValue());
        pickDate(end);
        // The end field shows the picked date in year-month-day form.
        assertEquals(end.toString(), text(work.getWindow().getDecorView(), R.id.work_experience_end));
        checkInOrder(work, R.id.right_layout, new Object[][]{
                {"请输入月薪", R.id.work_experience_money, "8000"}, {"请描述您在该公司的工作内容", R.id.work_experience_desc, "门窗安装"}});
        assertEquals("添加成功", toastOf(work, R.id.right_layout));
        assertTrue(work.isFinishing());
        View row = listed(staff.findViewById(R.id.staff_info_work_experience_lv));
        assertEquals("成都建工", text(row, R.id.item_work_experience_company));
        // The row adds the monthly unit to the salary.
        assertEquals("8000元/月", text(row, R.id.item_work_experience_money));
        // The row joins the start and end dates with a separator.
        assertEquals(start + " 至 " + end, text(row, R.id.item_work_experience_time));
    }

    @Test
    public void addEducationWithoutEndDateListsItAsOngoing() {
        EducationBackgroundActivity edu = addFromNewProfile(R.id.staff_info_educational_background_add, EducationBackgroundActivity.class);
        checkInOrder(edu, R.id.right_layout, new Object[][]{
                {"请输入学校名称", R.id.education_background_name, "四川大学"}, {"请输入学历", R.id.education_background_education, "本科"}});
        assertEquals("请选择入学时间", toastOf(edu, R.id.right_layout));
        // The end picker refuses to open until a start date is set.
        assertEquals("请先选择入学时间", toastOf(edu, R.id.education_background_end));
        LocalDate start = LocalDate.now().minusYears(2).withMonth(9).withDayOfMonth(1);
        click(edu, R.id.education_background_start);
        pickDate(start);
        // No end date is picked, and the entry is still saved.
        assertEquals("添加成功", toastOf(edu, R.id.right_layout));
        assertTrue(edu.isFinishing());
        View row = listed(staff.findViewById(R.id.staff_info_educational_background_lv));
        assertEquals("四川大学", text(row, R.id.item_education_background_school));
        // Without an end date, the row shows the start, an ongoing marker and the degree in
        // brackets.
        assertEquals(start + " 至今（本科）", text(row, R.id.item_education_background_time));
    }
}
