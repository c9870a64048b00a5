/*
 * Stand-in for the app's unavailable backend: the in-memory state of backend.BackendServer
 * (accounts, orders, regions, trades, feedback, WeChat users), read from /backend/seed.json on the class path.
 */
package backend;

import com.google.gson.Gson;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Model {
    static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final Pattern RELATIVE = Pattern.compile("([+-]\\d+) (\\d{2}:\\d{2})");

    static final class Region { String code = "", name = ""; List<Region> cities = new ArrayList<>(); }
    static final class Named { String id = "", name = ""; }
    static final class Trade { String id = "", cate_id = "", name = "", level = "", certificate = "", picurl = "", state = "1"; }
    static final class Work { String id = "", name = "", work = "", money = "", start_time = "", end_time = "", desc = ""; }
    static final class Edu { String id = "", name = "", education = "", start_time = "", end_time = ""; }
    static final class Place { String id = ""; String name = ""; double lat, lng; }
    static final class Rec { String id = "", order_number = "", name = ""; BigDecimal money = BigDecimal.ZERO; String create_time = ""; }
    static final class Review { String user_id = "", username = "", headurl = "", content = "", create_time = ""; int ava = 5; }
    static final class Feedback { String user_id, type_id, desc, create_time; }
    /** A WeChat user as WeChat's sign-in service knows them (see WeChatSignIn). */
    static final class WeChatUser { String openid = "", nickname = "", headimgurl = ""; }
    /** A pending Alipay bind: made by bind_account, paid through getOrderString, settled by compare/confirm. */
    static final class Bind { String order_number, total_amount, account, name; boolean requested, awaiting; }

    static final class Account {
        String id = "", mobile = "", password = "", type = "2", state = "1", openid = "", headurl = "", name = "";
        String truename = "", card = "", idcard = "", idcard_back = "", intro = "";
        String invite_code = "", invited_by = "", prov = "", city = "", company_type = "", product = "", number = "";
        String alipay_account = "", alipay_name = "", address = "";
        BigDecimal balance = BigDecimal.ZERO;
        Double lat, lng;
        int range;
        boolean face, bonus_paid, deleted, delete_checked;
        List<Place> history = new ArrayList<>();
        List<Trade> cates = new ArrayList<>();
        List<Work> works = new ArrayList<>();
        List<Edu> educations = new ArrayList<>();
        List<Rec> salary = new ArrayList<>(), bonus = new ArrayList<>(), withdrawals = new ArrayList<>();
        List<Review> reviews = new ArrayList<>();
        transient Bind bind;
    }

    static final class Order {
        String order_number = "", kind = "1", addressname = "", start_time = "", end_time = "", create_time = "";
        String jiaji = "0", gongzhong = "", content = "", mobile = "";
        double lat, lng;
        int people = 1;
        BigDecimal money = BigDecimal.ZERO;
        boolean cancelled;
        /** employee id -> that employee's status: 1 offered, 2 accepted, 3 working, 4 finished, 5 cancelled by them, 6 reviewed. */
        Map<String, String> workers = new LinkedHashMap<>();
        Set<String> refused = new LinkedHashSet<>();
        Map<String, String> pics = new LinkedHashMap<>();
    }

    String service_tel = "";
    double default_lat, default_lng;
    int default_range = 5000;
    BigDecimal daily_cap = new BigDecimal("500"), referral_bonus = BigDecimal.ZERO, bind_amount = new BigDecimal("0.01");
    List<Region> provinces = new ArrayList<>();
    List<Named> trades = new ArrayList<>(), feedback_types = new ArrayList<>();
    Map<String, String> pages = new HashMap<>();
    List<Account> accounts = new ArrayList<>();
    List<Order> orders = new ArrayList<>();
    List<WeChatUser> wechat_users = new ArrayList<>();
    transient List<Feedback> feedbacks = new ArrayList<>();
    private transient int seq;

    static Model load() {
        InputStream in = Model.class.getResourceAsStream("/backend/seed.json");
        if (in == null) throw new IllegalStateException("/backend/seed.json is not on the class path");
        Model m = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Model.class);
        m.feedbacks = new ArrayList<>();
        int max = 1000;
        for (Account a : m.accounts) {
            max = Math.max(max, Integer.parseInt(a.id));
            for (Rec r : a.salary) r.create_time = when(r.create_time);
            for (Rec r : a.bonus) r.create_time = when(r.create_time);
            for (Rec r : a.withdrawals) r.create_time = when(r.create_time);
        }
        for (Order o : m.orders) {
            o.start_time = when(o.start_time);
            o.end_time = when(o.end_time);
            o.create_time = when(o.create_time);
        }
        m.seq = max;
        return m;
    }

    /** "+N HH:mm" / "-N HH:mm" = N days from today at that time; anything else stays as it is. */
    static String when(String t) {
        Matcher x = t == null ? null : RELATIVE.matcher(t.trim());
        if (x == null || !x.matches()) return t;
        return LocalDate.now().plusDays(Integer.parseInt(x.group(1))) + " " + x.group(2);
    }

    static String now() { return LocalDateTime.now().format(MINUTE); }

    static LocalDateTime at(String t) {
        try { return LocalDateTime.parse(t, MINUTE); } catch (Exception e) { return LocalDateTime.MIN; }
    }

    static String money(BigDecimal b) { return b.setScale(2, RoundingMode.HALF_UP).toPlainString(); }

    /** A fresh id for records, list rows and new accounts (numeric text). */
    String next() { return String.valueOf(++seq); }

    Rec rec(String orderNumber, String name, BigDecimal money) {
        Rec x = new Rec();
        x.id = next();
        x.order_number = orderNumber;
        x.name = name;
        x.money = money;
        x.create_time = now();
        return x;
    }

    Account byMobile(String mobile) {
        for (Account a : accounts) if (!a.deleted && a.mobile.equals(mobile)) return a;
        return null;
    }

    Account byId(String id) {
        for (Account a : accounts) if (!a.deleted && a.id.equals(id)) return a;
        return null;
    }

    Account byOpenid(String openid) {
        for (Account a : accounts) if (!a.deleted && !a.openid.isEmpty() && a.openid.equals(openid)) return a;
        return null;
    }

    Account byInvite(String code) {
        for (Account a : accounts) if (!a.deleted && a.invite_code.equalsIgnoreCase(code)) return a;
        return null;
    }

    Order order(String no) {
        for (Order o : orders) if (o.order_number.equals(no)) return o;
        return null;
    }

    Named trade(String id) {
        for (Named t : trades) if (t.id.equals(id)) return t;
        return null;
    }
}
