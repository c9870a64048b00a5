/*
 * Robolectric tests of the account screens reached from settings: changing the mobile number,
 * changing the password, and deleting the account. Each test drives views through the shared
 * test-base helpers and checks the exact toast, whether the screen finishes, and what is stored
 * afterwards. The validation tests hold one rule per row, and each row breaks only the next check
 * in order.
 */
package com.lc.mingjiangstaff;

import android.app.Dialog;
import android.widget.TextView;

import com.lc.mingjiangstaff.activity.LoginActivity;
import com.lc.mingjiangstaff.activity.LogoutActivity;
import com.lc.mingjiangstaff.activity.MainActivity;
import com.lc.mingjiangstaff.activity.ModifyMobileActivity;
import com.lc.mingjiangstaff.activity.ModifyPwdActivity;
import com.lc.mingjiangstaff.activity.SetActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Change mobile, change password and delete the account, from the settings screen. */
public class AccountTest extends AppTestBase {
    /**
     * Its masked form, "139****0009", is checked later: MobileXing keeps the first three chars and
     * everything from index 7.
     */
    private static final String NEW_MOBILE = "13900000009";

    /**
     * Kept so the delete test can check that the main screen finishes too.
     */
    private MainActivity main;

    /**
     * Starts from uid "1", the same uid a fresh log-in is expected to store.
     */
    private SetActivity settings() {
        loggedIn("1");
        main = launch(MainActivity.class);
        return openFromMyTab(main, R.id.my_set_ll, SetActivity.class);
    }

    @Test
    public void changeMobileWithCodeOfTypeChange() {
        ModifyMobileActivity mm = clickOpens(settings(), R.id.set_modify_moble_ll, ModifyMobileActivity.class);
        type(mm, R.id.modify_mobile_et, NEW_MOBILE);
        assertEquals("验证码已发送", toastAfter(() -> click(mm, R.id.modify_mobile_getcode)));
        // After a code is sent, the get-code button must be disabled.
        assertFalse(mm.findViewById(R.id.modify_mobile_getcode).isEnabled());
        // The code requested for the new number with type "change" is typed in, which makes the
        // submit succeed.
        type(mm, R.id.modify_mobile_code_et, server.smsCode(NEW_MOBILE, "change"));
        assertEquals("手机号修改成功", toastAfter(() -> click(mm, R.id.modify_mobile_sure)));
        assertTrue(mm.isFinishing());
        // A freshly launched settings screen must show the new number masked.
        SetActivity again = launch(SetActivity.class);
        waitUntil(() -> text(again, R.id.set_modify_moble_tv).equals("139****0009"));
    }

    @Test
    public void changeMobileChecksInOrder() {
        ModifyMobileActivity mm = launchLoggedIn(ModifyMobileActivity.class);
        // The rows run in check order: an empty field, a 7-digit number that fails isMobile, then
        // a well-formed number that is already registered.
        String[][] getCode = {{"", "请输入新手机号"}, {"1380000", "请输入格式正确的手机号"}, {"13800000002", "该手机号已注册"}};
        for (String[] c : getCode) {
            type(mm, R.id.modify_mobile_et, c[0]);
            assertEquals(c[1], toastAfter(() -> click(mm, R.id.modify_mobile_getcode)));
        }
        // Every get-code attempt above was refused, so the last row, with a valid number and a
        // code, must still be rejected because no code was requested.
        String[][] submit = {{"", "", "请输入您的手机号"}, {"1380000", "1234", "请输入格式正确的手机号"},
                {NEW_MOBILE, "", "请输入验证码"}, {NEW_MOBILE, "1234", "请先获取验证码"}};
        for (String[] c : submit) {
            type(mm, R.id.modify_mobile_et, c[0]);
            type(mm, R.id.modify_mobile_code_et, c[1]);
            assertEquals(c[2], toastAfter(() -> click(mm, R.id.modify_mobile_sure)));
        }
        // None of the refusals may close the screen.
        assertFalse(mm.isFinishing());
    }

    @Test
    public void changePasswordThenLoginWithTheNewOne() {
        ModifyPwdActivity mp = clickOpens(settings(), R.id.set_modify_pwd_ll, ModifyPwdActivity.class);
        assertEquals("密码修改成功", toastAfter(() -> changePassword(mp, "123456", "654321", "654321")));
        assertTrue(mp.isFinishing());
        // An empty uid stands for being logged out before the login screen is launched.
        BaseApplication.BasePreferences.saveUID("");
        LoginActivity login = launch(LoginActivity.class);
        assertEquals("密码错误", toastAfter(() -> logIn(login, "123456")));
        logIn(login, "654321");
        // A successful log-in with the new password must store uid "1" and then open MainActivity.
        waitUntil(() -> "1".equals(BaseApplication.BasePreferences.readUID()));
        next(login, MainActivity.class);
    }

    @Test
    public void changePasswordChecksInOrder() {
        ModifyPwdActivity mp = launchLoggedIn(ModifyPwdActivity.class);
        // "12345" is 5 chars, one short of the 6 to 20 range that isPwd enforces. The last row has
        // every field well formed and only a wrong old password.
        String[][] cases = {{"", "654321", "654321", "请输入原密码"}, {"123456", "", "654321", "请输入新密码"},
                {"123456", "12345", "12345", "请输入6-20位新密码"}, {"123456", "654321", "", "确认新密码"},
                {"123456", "654321", "654322", "两次密码输入不一致"}, {"111111", "654321", "654321", "原密码错误"}};
        for (String[] c : cases) assertEquals(c[3], toastAfter(() -> changePassword(mp, c[0], c[1], c[2])));
        assertFalse(mp.isFinishing());
    }

    @Test
    public void deleteAccountClosesEveryScreenShowsLoginAndTheAccountCannotLogIn() {
        SetActivity set = settings();
        LogoutActivity del = clickOpens(set, R.id.set_logout_ll, LogoutActivity.class);
        // The logout screen shows the account's number masked in the same way as MobileXing.
        waitUntil(() -> text(del, R.id.logout_mobile_tv).equals("将138****0001所绑定的账号注销"));
        click(del, R.id.logout_sure);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定要注销账号吗？", ((TextView) dialog.findViewById(R.id.dialog_empty_title)).getText().toString());
        // The dialog's right button confirms the deletion.
        assertEquals("账号已注销", toastAfter(() -> dialog.findViewById(R.id.dialog_right_tv).performClick()));
        assertTrue(del.isFinishing() && set.isFinishing() && main.isFinishing());
        // After deletion the stored uid must be empty and the login screen must open. Logging in
        // with the old credentials is then refused as an unregistered number.
        assertEquals("", BaseApplication.BasePreferences.readUID());
        LoginActivity login = next(del, LoginActivity.class);
        assertEquals("该手机号未注册", toastAfter(() -> logIn(login, WORKER_PASSWORD)));
    }

    private static <T extends android.app.Activity> T launchLoggedIn(Class<T> cls) {
        loggedIn("1");
        return launch(cls);
    }

    private static void changePassword(ModifyPwdActivity mp, String old, String pwd, String again) {
        type(mp, R.id.modify_pwd_old_et, old);
        type(mp, R.id.modify_pwd_new_et, pwd);
        type(mp, R.id.modify_pwd_r_new_et, again);
        click(mp, R.id.modify_pwd_sure);
    }

    private static void logIn(LoginActivity login, String password) {
        type(login, R.id.login_mobile_et, WORKER_MOBILE);
        type(login, R.id.login_pwd_et, password);
        click(login, R.id.login_sure);
    }
}
