/*
 * Tests login in both modes, the order of its input checks, WeChat sign-in and binding a mobile to
 * a WeChat account, against the seeded backend. SMS codes and WeChat codes are read from or
 * registered on the server through server.smsCode and server.wechatAllows. A WeChat answer is
 * delivered through the SDK's message channel, and the WXEntryActivity that this starts runs until
 * it finishes. After each step the test checks the resulting screen by its started intent, and
 * checks the stored uid through BasePreferences.
 */
package com.lc.mingjiangstaff;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lc.mingjiangstaff.activity.BindMobileActivity;
import com.lc.mingjiangstaff.activity.LoginActivity;
import com.lc.mingjiangstaff.activity.MainActivity;
import com.lc.mingjiangstaff.activity.StaffInfoActivity;
import com.lc.mingjiangstaff.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Password and SMS-code login, WeChat login and binding a mobile to it. */
public class LoginTest extends AppTestBase {

    @Test
    public void passwordAndCodeLoginRouteByAccountState() {
        LoginActivity login = launch(LoginActivity.class);
        TextView mode = login.findViewById(R.id.login_code_pwd_sure), getCode = login.findViewById(R.id.login_getcode);
        // The mode button's label names the other mode, so after switching to code login it reads
        // 账号密码登录.
        click(login, R.id.login_code_pwd_sure);
        assertEquals("账号密码登录", mode.getText().toString());
        assertRows(login, View.GONE, View.VISIBLE);
        type(login, R.id.login_mobile_et, "13800000003");
        assertEquals("验证码已发送", toastOf(login, R.id.login_getcode));
        assertFalse(getCode.isEnabled());
        // Requesting a code disables the button and starts a countdown at 60s; one second of
        // looper time gives 59s.
        assertEquals("60s", getCode.getText().toString());
        idleFor(1000);
        assertEquals("59s", getCode.getText().toString());
        // The backend's code for this mobile with purpose log is typed as the user would.
        type(login, R.id.login_code_et, server.smsCode("13800000003", "log"));
        assertEquals("请完善资料", toastOf(login, R.id.login_sure));
        // An account that lacks a profile is sent to StaffInfoActivity with type login and its id,
        // here 3.
        Intent profile = started(login, StaffInfoActivity.class);
        assertEquals("login", profile.getStringExtra("type"));
        assertEquals("3", profile.getStringExtra("id"));

        click(login, R.id.login_code_pwd_sure);
        assertEquals("手机验证码登录", mode.getText().toString());
        assertRows(login, View.VISIBLE, View.GONE);
        type(login, R.id.login_mobile_et, "13800000002");
        type(login, R.id.login_pwd_et, "123456");
        assertEquals("账号审核中，请耐心等待", toastOf(login, R.id.login_sure));
        // An account under review starts no screen and stores no uid.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("", BaseApplication.BasePreferences.readUID());
        type(login, R.id.login_mobile_et, WORKER_MOBILE);
        // The approved worker uses the same password, logs in as uid 1, opens the main screen and
        // finishes login.
        assertEquals("登录成功", toastOf(login, R.id.login_sure));
        started(login, MainActivity.class);
        assertEquals("1", BaseApplication.BasePreferences.readUID());
        assertTrue(login.isFinishing());
        // Idling the full 60 s ends the countdown, and the button enables again even though the
        // screen is finishing.
        idleFor(60000);
        assertTrue(getCode.isEnabled());
    }

    /**
     * The password row and the forget link share one visibility, and the code row takes the other.
     */
    private static void assertRows(LoginActivity login, int pwd, int code) {
        assertEquals(pwd, login.findViewById(R.id.login_pwd_ll).getVisibility());
        assertEquals(pwd, login.findViewById(R.id.login_forget).getVisibility());
        assertEquals(code, login.findViewById(R.id.login_code_ll).getVisibility());
    }

    @Test
    public void loginChecksRunInOrderAndServerRefusalsShow() {
        LoginActivity login = launch(LoginActivity.class);
        // The empty mobile is checked first by both the login and the code buttons.
        assertEquals("请输入您的手机号", toastOf(login, R.id.login_sure));
        assertEquals("请输入您的手机号", toastOf(login, R.id.login_getcode));
        // Ten digits fail the format check on both buttons.
        type(login, R.id.login_mobile_et, "1380000000");
        assertEquals("请输入格式正确的手机号", toastOf(login, R.id.login_sure));
        assertEquals("请输入格式正确的手机号", toastOf(login, R.id.login_getcode));
        type(login, R.id.login_mobile_et, WORKER_MOBILE);
        assertEquals("请输入您的密码", toastOf(login, R.id.login_sure));
        type(login, R.id.login_pwd_et, "654321");
        // The wrong password comes back from the server, after all local checks have passed.
        assertEquals("密码错误", toastOf(login, R.id.login_sure));
        click(login, R.id.login_code_pwd_sure);
        assertEquals("请输入验证码", toastOf(login, R.id.login_sure));
        type(login, R.id.login_code_et, "000000");
        // A code typed without a prior request is refused before any comparison.
        assertEquals("请先获取验证码", toastOf(login, R.id.login_sure));
        type(login, R.id.login_mobile_et, "13900000009");
        assertEquals("该手机号未注册", toastOf(login, R.id.login_getcode));
        // Refusing an unregistered mobile starts no countdown, so the button stays enabled.
        assertTrue(login.findViewById(R.id.login_getcode).isEnabled());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    /** The host's part: WeChat answers the auth request with only a code, through the SDK's own message channel. */
    private static void wechatAnswers(LoginActivity login, String code) {
        // Clears earlier started intents so that the later peeks see only what this answer starts.
        shadowOf(login).clearNextStartedActivities();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = code;
        resp.state = "diandi_wx_login";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        // The token key marks the bundle as an SDK message so that the receiver accepts it.
        bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = login.getPackageName();
        args.content = "weixin://sendresp?appid=" + BaseApplication.APP_ID;
        args.bundle = bundle;
        // Delivery starts WXEntryActivity, which is launched with that intent; the wait lasts
        // until it handles the answer and finishes.
        assertTrue(MMessageActV2.send(login.getApplication(), args));
        WXEntryActivity entry = launch(WXEntryActivity.class, shadowOf(login.getApplication()).getNextStartedActivity());
        waitUntil(entry::isFinishing);
    }

    @Test
    public void wechatAnswerRunsObtainThenBindMobileLogsIn() {
        LoginActivity login = launch(LoginActivity.class);
        // No WeChat client is installed on the test device, so the button only toasts; the answer
        // is injected directly below.
        assertEquals("您还未安装微信客户端", toastOf(login, R.id.login_wechat));
        // wechatAllows registers the openid on the server and returns a code that the sign-in
        // service accepts for it.
        wechatAnswers(login, server.wechatAllows("oWX_new_0009"));
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        BindMobileActivity bind = next(login, BindMobileActivity.class);
        // An openid with no bound account leads to BindMobileActivity, which carries the openid.
        assertEquals("oWX_new_0009", bind.getIntent().getStringExtra("openid"));
        assertEquals("请输入您的手机号", toastOf(bind, R.id.bind_mobile_sure));
        type(bind, R.id.bind_mobile_et, WORKER_MOBILE);
        assertEquals("请输入验证码", toastOf(bind, R.id.bind_mobile_sure));
        assertEquals("验证码已发送", toastOf(bind, R.id.bind_mobile_getcode));
        // A leading 1 makes the code wrong while the mobile and code request stay valid.
        type(bind, R.id.bind_mobile_code_et, "1" + server.smsCode(WORKER_MOBILE, "bind"));
        assertEquals("验证码错误", toastOf(bind, R.id.bind_mobile_sure));
        type(bind, R.id.bind_mobile_code_et, server.smsCode(WORKER_MOBILE, "bind"));
        assertEquals("绑定成功", toastOf(bind, R.id.bind_mobile_sure));
        // Binding logs in as uid 1, opens the main screen and finishes both the bind and login
        // screens.
        MainActivity main = next(bind, MainActivity.class);
        assertEquals("1", BaseApplication.BasePreferences.readUID());
        assertTrue(bind.isFinishing() && login.isFinishing());
        // The account now holds the head image that WeChat's user info gave.
        click(main, R.id.main_my_ll);
        idleFor(100);
        // The My tab loads the WeChat head image into its avatar, which is read back from Fresco's
        // controller text.
        waitUntil(() -> "https://wx-avatar.example/oWX_new_0009/132".equals(avatar(main)));

        // Now bound: the next WeChat sign-in goes straight to the main screen.
        loggedIn("");
        LoginActivity again = launch(LoginActivity.class);
        String code = server.wechatAllows("oWX_new_0009");
        wechatAnswers(again, code);
        waitUntil(() -> shadowOf(again).peekNextStartedActivity() != null);
        started(again, MainActivity.class);
        assertEquals("1", BaseApplication.BasePreferences.readUID());

        // A used code is refused by WeChat's sign-in service: its message shows and the sign-in ends.
        ShadowToast.reset();
        wechatAnswers(again, code);
        // Reusing the code brings back the service's refusal message, and no screen starts.
        assertEquals("invalid code", waitForToast());
        assertNull(shadowOf(again).getNextStartedActivity());
    }
}
