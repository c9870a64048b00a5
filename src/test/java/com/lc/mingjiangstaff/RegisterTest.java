/*
 * Registration and password reset, driven from the login screen against the test backend. Each
 * form is checked by tapping submit again and again: a steps table pairs the toast expected with
 * the field and value entered next, so every check fires in turn before success. Region wheels are
 * set through pickRegion, and verification codes come from server.smsCode with a purpose key,
 * "reg" or "fog". After success the tests log in with the new credentials, which shows the backend
 * stored them.
 */
package com.lc.mingjiangstaff;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.lc.mingjiangstaff.activity.ForgetActivity;
import com.lc.mingjiangstaff.activity.LoginActivity;
import com.lc.mingjiangstaff.activity.MainActivity;
import com.lc.mingjiangstaff.activity.RegisterActivity;
import com.lc.mingjiangstaff.activity.StaffInfoActivity;
import com.lc.mingjiangstaff.activity.WebActivity;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Registering (regions from GetPCA, checks, agreement, code) and the forgotten password. */
public class RegisterTest extends AppTestBase {

    @Test
    public void registerPicksRegionPassesChecksAndOpensProfile() {
        LoginActivity login = launch(LoginActivity.class);
        click(login, R.id.login_register);
        RegisterActivity reg = next(login, RegisterActivity.class);
        TextView prov = reg.findViewById(R.id.register_tv_prov), city = reg.findViewById(R.id.register_tv_city);
        // With no province chosen, both the city field and submit answer with the province prompt.
        assertEquals("请选择省份", toastOf(reg, R.id.register_tv_city));
        assertEquals("请选择省份", toastOf(reg, R.id.register_sure));
        // Index 3 picks 广东省, so the city wheel then offers only its two cities.
        pickRegion(reg, R.id.register_tv_prov, new String[]{"四川省", "北京市", "重庆市", "广东省"}, 3);
        assertEquals("请选择城市", toastOf(reg, R.id.register_sure));
        pickRegion(reg, R.id.register_tv_city, new String[]{"广州市", "深圳市"}, 1);
        assertEquals("深圳市", city.getText().toString());
        // A null list skips the wheel check; picking 四川省 again clears the chosen city, so submit
        // asks for a city once more.
        pickRegion(reg, R.id.register_tv_prov, null, 0);
        assertEquals("四川省", prov.getText().toString());
        assertEquals("", city.getText().toString());
        assertEquals("请选择城市", toastOf(reg, R.id.register_sure));
        pickRegion(reg, R.id.register_tv_city, new String[]{"成都市", "绵阳市", "德阳市"}, 0);

        String mobile = "13900000009";
        type(reg, R.id.register_mobile_et, mobile);
        assertEquals("验证码已发送", toastOf(reg, R.id.register_getcode));
        // 1390000000 has ten digits and fails the format check; MJ9999 passes the empty check but
        // the backend reports it missing, and only MJ1001 is accepted. The row without a value
        // names the agreement row, and the tick asserted afterwards shows it selected.
        Object[][] steps = {
                {"请输入公司类型", R.id.register_company_et, "劳务派遣"},
                {"请输入公司客户类型及产品", R.id.register_take_company_et, "装修工人"},
                {"请输入公司人数", R.id.register_company_numb_et, "20"},
                {"请输入姓名", R.id.register_name_et, "李四"},
                {"请输入您的手机号", R.id.register_mobile_et, "1390000000"},
                {"请输入格式正确的手机号", R.id.register_mobile_et, mobile},
                {"请输入验证码", R.id.register_code_et, server.smsCode(mobile, "reg")},
                {"请输入您的密码", R.id.register_pwd_et, "12345"},
                {"请输入6-20位密码", R.id.register_pwd_et, "abc123"},
                {"请确认您的密码", R.id.register_rpwd_et, "abc124"},
                {"两次密码输入不一致", R.id.register_rpwd_et, "abc123"},
                {"请输入邀请码", R.id.register_yaoqing_et, "MJ9999"},
                {"请同意《用户协议》和《隐私政策》", R.id.register_agree_ll},
                {"邀请码不存在", R.id.register_yaoqing_et, "MJ1001"}};
        // The field is emptied so the table's mobile rows start blank; the code sent above is
        // still used by the code row.
        type(reg, R.id.register_mobile_et, "");
        checkInOrder(reg, R.id.register_sure, steps);
        ImageView tick = reg.findViewById(R.id.register_agree_img);
        assertEquals(R.mipmap.login_select, shadowOf(tick.getDrawable()).getCreatedFromResId());
        assertEquals("注册成功，请完善资料", toastOf(reg, R.id.register_sure));
        Intent profile = started(reg, StaffInfoActivity.class);
        assertEquals("login", profile.getStringExtra("type"));

        // The new account logs in with its password and, having no profile yet, goes to the same screen.
        type(login, R.id.login_mobile_et, mobile);
        type(login, R.id.login_pwd_et, "abc123");
        assertEquals("请完善资料", toastOf(login, R.id.login_sure));
        // The profile screen opened from login carries the same id as the one opened at
        // registration, so both refer to the new account.
        assertEquals(profile.getStringExtra("id"), started(login, StaffInfoActivity.class).getStringExtra("id"));
    }

    /**
     * Opens the picker from the field, asserts the offered names unless expected is null, moves
     * the wheel to index and confirms.
     */
    private static void pickRegion(RegisterActivity reg, int id, String[] expected, int index) {
        click(reg, id);
        NumberPicker wheel = wheel("options");
        if (expected != null) assertArrayEquals(expected, wheel.getDisplayedValues());
        wheel.setValue(index);
        confirmPicker();
    }

    @Test
    public void termsAndPrivacyOpenTheirPages() {
        RegisterActivity reg = launch(RegisterActivity.class);
        click(reg, R.id.register_xieyi);
        WebActivity web = next(reg, WebActivity.class);
        assertEquals("用户协议", ((TextView) web.findViewById(R.id.title_bar_text)).getText().toString());
        assertTrue(web.getIntent().getStringExtra("url").endsWith("/employee/user_info/user_web"));
        click(reg, R.id.register_yinsi);
        web = next(reg, WebActivity.class);
        assertEquals("隐私政策", ((TextView) web.findViewById(R.id.title_bar_text)).getText().toString());
        assertTrue(web.getIntent().getStringExtra("url").endsWith("/employee/user_info/user_yinsi"));
    }

    @Test
    public void forgotPasswordSetsANewOneThatLogsIn() {
        LoginActivity login = launch(LoginActivity.class);
        click(login, R.id.login_forget);
        ForgetActivity forget = next(login, ForgetActivity.class);
        assertEquals("请输入您的手机号", toastOf(forget, R.id.forget_getcode));
        type(forget, R.id.forget_mobile_et, WORKER_MOBILE);
        assertEquals("验证码已发送", toastOf(forget, R.id.forget_getcode));
        // Once the code is sent, the code button is disabled.
        assertTrue(!forget.findViewById(R.id.forget_getcode).isEnabled());
        type(forget, R.id.forget_mobile_et, "");
        Object[][] steps = {
                {"请输入您的手机号", R.id.forget_mobile_et, "2380000000"},
                {"请输入格式正确的手机号", R.id.forget_mobile_et, WORKER_MOBILE},
                {"请输入验证码", R.id.forget_code_et, "1" + server.smsCode(WORKER_MOBILE, "fog")},
                {"请输入新密码", R.id.forget_pwd_et, "new12"},
                {"请输入6-20位新密码", R.id.forget_pwd_et, "new123"},
                {"确认新密码", R.id.forget_rpwd_et, "new124"},
                {"两次密码输入不一致", R.id.forget_rpwd_et, "new123"},
                {"验证码错误", R.id.forget_code_et, server.smsCode(WORKER_MOBILE, "fog")}};
        checkInOrder(forget, R.id.forget_sure, steps);
        assertEquals("密码重置成功，请登录", toastOf(forget, R.id.forget_sure));
        assertTrue(forget.isFinishing());

        type(login, R.id.login_mobile_et, WORKER_MOBILE);
        type(login, R.id.login_pwd_et, WORKER_PASSWORD);
        // The old password no longer logs in, only the new one.
        assertEquals("密码错误", toastOf(login, R.id.login_sure));
        type(login, R.id.login_pwd_et, "new123");
        assertEquals("登录成功", toastOf(login, R.id.login_sure));
        started(login, MainActivity.class);
    }
}
