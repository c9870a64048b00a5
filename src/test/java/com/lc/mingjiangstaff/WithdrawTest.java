/*
 * Tests withdrawing for user 1 and binding an Alipay account for user 4 against the test backend.
 * withdrawScreen logs in, waits for the withdrawal info, and checks the bound account and the bind
 * label. bind fills the bind form with a fresh code and returns the last toast of the payment.
 * Tests that need a finished payment install the PaidPayTask shadow through Config; without it the
 * payment does not finish and binding stops. A withdrawal or binding changes backend state that
 * the next screen opened in the same test shows.
 */
package com.lc.mingjiangstaff;

import android.content.Intent;

import com.alipay.sdk.app.PayTask;
import com.lc.mingjiangstaff.activity.WithDrawActivity;
import com.lc.mingjiangstaff.activity.WithDrawRecordActivity;
import com.lc.mingjiangstaff.activity.ZfbBindActivity;
import com.lc.mingjiangstaff.dialog.EmptyDialog;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import static com.lc.mingjiangstaff.WalletTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Withdrawing to the bound Alipay account, its records, and binding an account through a payment. */
public class WithdrawTest extends AppTestBase {

    /** Test-only: Alipay answers paid. */
    @Implements(PayTask.class)
    public static class PaidPayTask {
        /**
         * Holds the order string of the last payV2 call so a test can check what was sent; it is
         * static and each call overwrites it.
         */
        static String order;

        /**
         * Replaces payV2 while the shadow is installed and answers every call with resultStatus
         * 9000 and no other keys, which the paid bind tests expect to end in a binding.
         */
        @Implementation
        protected Map<String, String> payV2(String orderInfo, boolean showLoading) {
            order = orderInfo;
            Map<String, String> r = new HashMap<>();
            r.put("resultStatus", "9000");
            return r;
        }
    }

    private static WithDrawActivity withdrawScreen(String uid, String account) {
        loggedIn(uid);
        WithDrawActivity w = launch(WithDrawActivity.class);
        // The money label gains ¥ only once the info has loaded, so the checks after this see
        // loaded values.
        waitUntil(() -> text(w, R.id.withdraw_withdrawable_money).contains("¥"));
        assertEquals(account, text(w, R.id.withdraw_zfb_account));
        // An empty account shows 去绑定, a bound one 换绑.
        assertEquals(account.isEmpty() ? "去绑定" : "换绑", text(w, R.id.withdraw_zfb_bind));
        return w;
    }

    @Test
    public void withdrawChecksSubmitsAndShowsInRecords() {
        WithDrawActivity w = withdrawScreen("1", "13800000001");
        assertEquals("可提现：¥1280.50", text(w, R.id.withdraw_withdrawable_money));
        assertEquals("每日提现上限：¥500.00", text(w, R.id.withdraw_toplimit_money));
        waitUntil(() -> text(w, R.id.withdraw_mobile).endsWith("13800000001"));
        // With 1280.50 available and a daily cap of 500.00, "all" fills in 500.00, the cap.
        click(w, R.id.withdraw_all_sure);
        assertEquals("500.00", text(w, R.id.withdraw_money_et));

        type(w, R.id.withdraw_money_et, "");
        assertEquals("请输入提现金额", toastOf(w, R.id.withdraw_sure));
        // 1280.51 is one cent over the available amount.
        type(w, R.id.withdraw_money_et, "1280.51");
        assertEquals("超过可提现金额,请重新输入提现金额", toastOf(w, R.id.withdraw_sure));
        type(w, R.id.withdraw_money_et, "200");
        assertEquals("请输入验证码", toastOf(w, R.id.withdraw_sure));
        assertEquals("验证码已发送", toastOf(w, R.id.withdraw_getcode));
        type(w, R.id.withdraw_code_et, "x");
        assertEquals("验证码错误", toastOf(w, R.id.withdraw_sure));
        type(w, R.id.withdraw_code_et, server.smsCode("13800000001", "withdraw"));
        assertEquals("提现申请已提交", toastOf(w, R.id.withdraw_sure));
        assertTrue(w.isFinishing());

        // The balance is lower, and today's 200 counts against the daily cap.
        WithDrawActivity again = withdrawScreen("1", "13800000001");
        // 1280.50 − 200 leaves 1080.50.
        assertEquals("可提现：¥1080.50", text(again, R.id.withdraw_withdrawable_money));
        // 300.01 plus today's 200 is 500.01, one cent over the cap; this check is reached only
        // once a valid code is entered.
        type(again, R.id.withdraw_money_et, "300.01");
        toastOf(again, R.id.withdraw_getcode);
        type(again, R.id.withdraw_code_et, server.smsCode("13800000001", "withdraw"));
        assertEquals("超过每日提现上限500.00元", toastOf(again, R.id.withdraw_sure));

        WithDrawRecordActivity records = clickOpens(again, R.id.right_layout, WithDrawRecordActivity.class);
        // Three records, with today's 200 first.
        waitUntil(() -> rows(records).size() == 3);
        assertTrue(rows(records).get(0).startsWith("支付宝提现 200.00 " + LocalDate.now()));
        click(records, R.id.record_calendar);
        pickDate(LocalDate.of(2024, 5, 1));
        pickDate(LocalDate.of(2024, 5, 31));
        waitUntil(() -> rows(records).size() == 1);
        assertEquals(Collections.singletonList("支付宝提现 300.00 2024-05-22 08:45"), rows(records));

        server.stop(); // the withdrawal info cannot load: "all" has no amount to fill in
        // Reset so that waitForToast catches the toast from the failed load.
        ShadowToast.reset();
        WithDrawActivity offline = launch(WithDrawActivity.class);
        waitForToast();
        click(offline, R.id.withdraw_all_sure);
        assertEquals("", text(offline, R.id.withdraw_money_et));
    }

    /** Fills the bind form with a fresh code and submits it; returns the toast the payment ends with. */
    private String bind(ZfbBindActivity z, String name) {
        type(z, R.id.zfb_bind_account, "limin@example.com");
        type(z, R.id.zfb_bind_name, name);
        type(z, R.id.zfb_bind_mobile, "13900000004");
        assertEquals("验证码已发送", toastOf(z, R.id.zfb_bind_getcode));
        type(z, R.id.zfb_bind_code_et, server.smsCode("13900000004", "binds"));
        // Reset so that the wait for two toasts below counts only those shown after submit.
        ShadowToast.reset();
        click(z, R.id.zfb_bind_sure);
        waitUntil(() -> ShadowToast.shownToastCount() >= 2);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void bindChecksThenUnpaidStopsAtThePayment() {
        WithDrawActivity w = withdrawScreen("4", "");
        assertEquals("请绑定支付宝账号", toastOf(w, R.id.withdraw_sure));
        click(w, R.id.withdraw_zfb_bind);
        Intent open = shadowOf(w).getNextStartedActivity();
        assertEquals(ZfbBindActivity.class.getName(), open.getComponent().getClassName());
        ZfbBindActivity z = launch(ZfbBindActivity.class, open);
        // Index 0 has no field, so the first check runs on the form as it opened; each later step
        // types input[i] into fields[i] and expects check[i], e.g. 李明1 gives 姓名格式错误!.
        int[] fields = {0, R.id.zfb_bind_account, R.id.zfb_bind_name, R.id.zfb_bind_name, R.id.zfb_bind_mobile, R.id.zfb_bind_mobile};
        String[] input = {"", "limin@example.com", "李明1", "李明", "1390000000", "13900000004"};
        String[] check = {"请输入您的支付宝账号", "请输入您的姓名", "姓名格式错误!", "请输入您的手机号", "请输入格式正确的手机号", "请输入您的验证码"};
        for (int i = 0; i < fields.length; i++) {
            if (i > 0) type(z, fields[i], input[i]);
            assertEquals(check[i], toastOf(z, R.id.zfb_bind_sure));
        }
        type(z, R.id.zfb_bind_mobile, "");
        assertEquals("请输入您的手机号", toastOf(z, R.id.zfb_bind_getcode));
        assertEquals("退出支付", bind(z, "李明"));
        // When unpaid, the bind screen stays open and the account stays unbound.
        assertTrue(!z.isFinishing());
        withdrawScreen("4", "");
    }

    @Test
    @Config(shadows = PaidPayTask.class)
    public void paidBindMatchingNameBinds() {
        loggedIn("4");
        ZfbBindActivity z = launch(ZfbBindActivity.class, new Intent());
        bind(z, "李明");
        waitUntil(() -> "绑定成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(z.isFinishing());
        // The order sent to Alipay names the alipay.trade.app.pay method.
        assertTrue(PaidPayTask.order.contains("alipay.trade.app.pay"));
        withdrawScreen("4", "limin@example.com");
    }

    @Test
    @Config(shadows = PaidPayTask.class)
    public void paidBindOtherNameAsksAndTheChoiceDecides() {
        loggedIn("4");
        // Left runs first, while the account is still unbound, so its check for an empty account
        // holds; right then binds.
        for (int choice : new int[]{R.id.dialog_left_tv, R.id.dialog_right_tv}) {
            ZfbBindActivity z = launch(ZfbBindActivity.class, new Intent());
            bind(z, "李四");
            waitUntil(() -> ShadowDialog.getLatestDialog() instanceof EmptyDialog && ShadowDialog.getLatestDialog().isShowing());
            // A name other than 李明, which binds at once in the test above, brings up the 账户不一
            // dialog.
            assertEquals("账户不一", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialog_empty_title));
            ShadowToast.reset();
            ShadowDialog.getLatestDialog().findViewById(choice).performClick();
            String expected = choice == R.id.dialog_left_tv ? "已取消绑定" : "绑定成功";
            assertEquals(expected, waitForToast());
            assertTrue(z.isFinishing());
            withdrawScreen("4", choice == R.id.dialog_left_tv ? "" : "limin@example.com");
        }
    }
}
