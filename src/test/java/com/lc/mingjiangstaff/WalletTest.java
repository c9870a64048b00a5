/*
 * Tests the wallet screen for user 1 and the two record screens it links to. The records helper
 * opens a record screen, checks all rows, narrows them with two picked dates, checks the rows and
 * the range label, then picks 全部 to bring back the full list. rows reads each record row as text;
 * WithdrawTest imports it for its own record screen, which uses the same list and row ids.
 */
package com.lc.mingjiangstaff;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lc.mingjiangstaff.activity.CommissionRecordActivity;
import com.lc.mingjiangstaff.activity.MyPurseActivity;
import com.lc.mingjiangstaff.activity.SalaryRecordActivity;
import com.lc.mingjiangstaff.activity.WithDrawActivity;

import org.junit.Test;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The wallet, and the salary and referral-bonus records with their date range. */
public class WalletTest extends AppTestBase {

    /** The record rows on screen, each as "title money time". */
    static List<String> rows(Activity a) {
        // The short idle lets pending list updates lay out before the children are read; only rows
        // attached to the list are counted.
        idleFor(100);
        RecyclerView list = a.findViewById(R.id.withdraw_record_xrecyclerView);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View r = list.getChildAt(i);
            out.add(text(r, R.id.item_record_title) + " " + text(r, R.id.item_record_money) + " " + text(r, R.id.item_record_time));
        }
        return out;
    }

    /** Opens a record screen from the wallet, narrows it to a range, then back to all. */
    private <T extends Activity> void records(int link, Class<T> screen, int[] from, int[] to, List<String> all, List<String> range) {
        loggedIn("1");
        MyPurseActivity purse = launch(MyPurseActivity.class);
        T records = clickOpens(purse, link, screen);
        // Waits on the row count first, since rows arrive after the screen opens, then compares
        // the full texts.
        waitUntil(() -> rows(records).size() == all.size());
        assertEquals(all, rows(records));
        click(records, R.id.record_calendar);
        // The first pick is the start of the range, the second its end.
        pickDate(LocalDate.of(from[0], from[1], from[2]));
        pickDate(LocalDate.of(to[0], to[1], to[2]));
        waitUntil(() -> rows(records).size() == range.size());
        assertEquals(range, rows(records));
        // The label pads month and day to two digits, e.g. {2024, 4, 1} and {2024, 4, 30} give
        // 2024-04-01 至 2024-04-30.
        assertEquals(String.format("%d-%02d-%02d 至 %d-%02d-%02d", from[0], from[1], from[2], to[0], to[1], to[2]),
                text(records, R.id.record_calendar_time));
        click(records, R.id.record_calendar);
        tapInDialog("全部");
        // After 全部 the list returns to its full count and the label reads 全部.
        waitUntil(() -> rows(records).size() == all.size());
        assertEquals("全部", text(records, R.id.record_calendar_time));
    }

    @Test
    public void walletShowsAmountsCopiesTheCodeAndLinks() {
        loggedIn("1");
        MyPurseActivity purse = launch(MyPurseActivity.class);
        waitUntil(() -> text(purse, R.id.my_purse_code).equals("MJ1001"));
        assertEquals("1280.50", text(purse, R.id.my_purse_amount));
        assertEquals("推荐奖金：100.00元", text(purse, R.id.my_purse_yongjin));
        assertEquals("薪资金额：1050.00", text(purse, R.id.my_purse_salary_tv));
        assertEquals("推荐奖金：100.00", text(purse, R.id.my_purse_commission_tv));
        // Copy puts the code MJ1001 on the clipboard and shows 复制成功.
        click(purse, R.id.my_purse_code_copy);
        assertEquals("复制成功", waitForToast());
        ClipboardManager clip = (ClipboardManager) purse.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("MJ1001", clip.getPrimaryClip().getItemAt(0).getText().toString());
        clickOpens(purse, R.id.my_purse_salary_ll, SalaryRecordActivity.class);
        clickOpens(purse, R.id.my_purse_commission_ll, CommissionRecordActivity.class);
        clickOpens(purse, R.id.my_purse_withdraw_ll, WithDrawActivity.class);
    }

    @Test
    public void salaryRecordsFilterByRange() {
        // April 2024 keeps only the row from 2024-04-12; the full list runs newest first.
        records(R.id.my_purse_salary_ll, SalaryRecordActivity.class, new int[]{2024, 4, 1}, new int[]{2024, 4, 30},
                Arrays.asList("订单号：MJ20230803 280.00 2024-05-20 17:40", "订单号：MJ20230802 450.00 2024-04-12 19:05",
                        "订单号：MJ20230801 320.00 2024-03-05 18:20"),
                Arrays.asList("订单号：MJ20230802 450.00 2024-04-12 19:05"));
    }

    @Test
    public void referralBonusRecordsFilterByRange() {
        // The range starts on 2024-05-08, the day of the 李明 row, and that row is kept, so the
        // start day counts as inside the range.
        records(R.id.my_purse_commission_ll, CommissionRecordActivity.class, new int[]{2024, 5, 8}, new int[]{2024, 12, 31},
                Arrays.asList("推荐员工：李明 50.00 2024-05-08 09:30", "推荐员工：王小红 50.00 2024-04-02 10:00"),
                Arrays.asList("推荐员工：李明 50.00 2024-05-08 09:30"));
    }
}
