/*
 * Stand-in for the app's unavailable backend: the order side of backend.BackendServer (home lists by
 * distance, map points, saved address/range and its history, order lists per employee and status,
 * detail, accept, refuse, cancel, work photo, the call number).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import backend.BackendServer.Handler;
import backend.BackendServer.Req;
import backend.Model.Account;
import backend.Model.Order;

import static backend.Accounts.row;
import static backend.BackendServer.fail;
import static backend.BackendServer.ok;

final class Orders {
    /** Per-employee statuses that hold a place in the order. */
    private static final Set<String> TAKEN = new HashSet<>(Arrays.asList("2", "3", "4", "6"));
    private static final int MAX_HISTORY = 10;
    private final BackendServer s;
    private final Model m;

    Orders(BackendServer s) { this.s = s; this.m = s.m; }

    void routes(Map<String, Handler> r) {
        r.put("index/index", this::home);
        r.put("index/map", this::map);
        r.put("index/range", this::saveRange);
        r.put("index/update_position", this::positions);
        r.put("index/history_del", this::clearHistory);
        r.put("index/orders", this::orders);
        r.put("index/order_detail", this::detail);
        r.put("index/jiedan", this::accept);
        r.put("index/jujue_order", this::refuse);
        r.put("index/quxiao", this::cancel);
        r.put("index/upload_picurl", this::workPhoto);
        r.put("phone/index", this::phone);
    }

    // ---- rules ----

    private static boolean started(Order o) { return !Model.at(o.start_time).isAfter(LocalDateTime.now()); }

    /** The employee's own status; an accepted order whose start time has passed is "3" (working). */
    private static String status(Order o, String uid) {
        String st = o.workers.get(uid);
        return "2".equals(st) && started(o) ? "3" : st;
    }

    private static int taken(Order o) {
        int n = 0;
        for (String st : o.workers.values()) if (TAKEN.contains(st)) n++;
        return n;
    }

    /** Can still be accepted by this employee (refusing only hides it from the lists). */
    private static boolean open(Order o, String uid) {
        String st = o.workers.get(uid);
        return !o.cancelled && !started(o) && taken(o) < o.people && (st == null || "1".equals(st));
    }

    private static boolean listed(Order o, String uid) { return open(o, uid) && !o.refused.contains(uid); }

    private double lat(Account a) { return a.lat != null ? a.lat : m.default_lat; }

    private double lng(Account a) { return a.lng != null ? a.lng : m.default_lng; }

    private int range(Account a) { return a.range > 0 ? a.range : m.default_range; }

    static double metres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    /** Listed orders within the account's range of (lat, lng), nearest first; kind null = both kinds. */
    private List<Order> near(Account a, double lat, double lng, String kind) {
        List<Order> out = new ArrayList<>();
        for (Order o : m.orders) {
            if ((kind == null || o.kind.equals(kind)) && listed(o, a.id) && metres(lat, lng, o.lat, o.lng) <= range(a)) out.add(o);
        }
        out.sort(Comparator.comparingDouble(o -> metres(lat, lng, o.lat, o.lng)));
        return out;
    }

    private static JsonObject item(Order o) {
        return row("order_number", o.order_number, "addressname", o.addressname, "start_time", o.start_time, "end_time", o.end_time,
                "people", String.valueOf(o.people), "money", Model.money(o.money), "create_time", o.create_time,
                "jiaji", o.jiaji, "gongzhong", o.gongzhong);
    }

    private Order order(Req r) {
        Order o = m.order(r.s("order_number"));
        if (o == null) throw fail("订单不存在");
        return o;
    }

    private static double number(String v, String message) {
        try { return Double.parseDouble(v); } catch (Exception e) { throw fail(message); }
    }

    // ---- home, map, address ----

    private JsonObject home(Req r) {
        Account a = s.user(r.s("id"));
        String type = r.s("type");
        if (!type.equals("1") && !type.equals("2")) throw fail("列表类型错误");
        JsonArray list = new JsonArray();
        for (Order o : near(a, lat(a), lng(a), type)) list.add(item(o));
        JsonObject d = row("address", a.address, "range", String.valueOf(range(a)),
                "lat", String.valueOf(lat(a)), "lng", String.valueOf(lng(a)));
        d.add("order", list);
        return ok("获取成功", d);
    }

    private JsonObject map(Req r) {
        Account a = s.user(r.s("id"));
        double lat = number(r.s("lat"), "坐标有误"), lng = number(r.s("lng"), "坐标有误");
        JsonArray list = new JsonArray();
        for (Order o : near(a, lat, lng, null)) {
            JsonObject p = new JsonObject();
            p.addProperty("lat", o.lat);
            p.addProperty("lng", o.lng);
            p.addProperty("address", o.addressname);
            p.addProperty("order_number", o.order_number);
            list.add(p);
        }
        return ok("获取成功", list);
    }

    /** index/range: saves the working point, its address and the range (each kept when sent empty); a new address goes to the history. */
    private JsonObject saveRange(Req r) {
        Account a = s.user(r.s("id"));
        boolean point = !r.s("lat").isEmpty() || !r.s("lng").isEmpty();
        double lat = point ? number(r.s("lat"), "定位信息有误") : 0, lng = point ? number(r.s("lng"), "定位信息有误") : 0;
        if (point && (Math.abs(lat) > 90 || Math.abs(lng) > 180)) throw fail("定位信息有误");
        int range = a.range;
        if (!r.s("range").isEmpty()) {
            range = (int) number(r.s("range"), "范围有误");
            if (range <= 0 || range > 100000) throw fail("范围有误");
        }
        if (point) {
            a.lat = lat;
            a.lng = lng;
            if (!r.s("name").isEmpty()) a.address = r.s("name");
            if (!a.address.isEmpty()) remember(a, a.address, lat, lng);
        } else if (!r.s("name").isEmpty()) {
            throw fail("定位信息有误");
        }
        a.range = range;
        JsonObject out = ok("保存成功");
        out.addProperty("id", a.id);
        out.addProperty("certi", a.state);
        return out;
    }

    private void remember(Account a, String name, double lat, double lng) {
        for (int i = a.history.size() - 1; i >= 0; i--) if (a.history.get(i).name.equals(name)) a.history.remove(i);
        Model.Place p = new Model.Place();
        p.id = m.next();
        p.name = name;
        p.lat = lat;
        p.lng = lng;
        a.history.add(0, p);
        while (a.history.size() > MAX_HISTORY) a.history.remove(a.history.size() - 1);
    }

    private JsonObject positions(Req r) {
        Account a = s.user(r.s("id"));
        JsonArray h = new JsonArray();
        for (Model.Place p : a.history) h.add(row("id", p.id, "name", p.name, "lat", String.valueOf(p.lat), "lng", String.valueOf(p.lng)));
        JsonObject d = row("current", a.address);
        d.add("history", h);
        return ok("获取成功", d);
    }

    private JsonObject clearHistory(Req r) {
        Account a = s.user(r.s("id"));
        if (a.history.isEmpty()) throw fail("暂无历史记录");
        a.history.clear();
        return ok("历史记录已清空");
    }

    // ---- order lists and actions ----

    private JsonObject orders(Req r) {
        Account a = s.user(r.s("id"));
        String type = r.s("type");
        if (!type.matches("[1-4]")) throw fail("订单类型错误");
        JsonArray list = new JsonArray();
        for (Order o : m.orders) {
            String st = status(o, a.id);
            boolean in = type.equals("1") ? "1".equals(st) && listed(o, a.id)
                    : type.equals("4") ? "4".equals(st) || "6".equals(st) : type.equals(st);
            if (in) list.add(item(o));
        }
        return ok("获取成功", list);
    }

    private JsonObject detail(Req r) {
        Account a = s.user(r.s("id"));
        Order o = order(r);
        String st = status(o, a.id);
        String shown = o.cancelled ? "5" : st != null && !"1".equals(st) ? st : open(o, a.id) ? "1" : "4";
        JsonObject d = row("order_number", o.order_number, "status", shown, "addressname", o.addressname,
                "start_time", o.start_time, "end_time", o.end_time, "people", String.valueOf(o.people),
                "xinzi", Model.money(o.money), "gongzhong", o.gongzhong, "mobile", o.mobile, "employee_mobile", a.mobile,
                "content", o.content);
        d.addProperty("jiedan", taken(o));
        d.addProperty("lat", o.lat);
        d.addProperty("lng", o.lng);
        JsonArray people = new JsonArray();
        for (Map.Entry<String, String> w : o.workers.entrySet()) {
            Account x = TAKEN.contains(w.getValue()) ? m.byId(w.getKey()) : null;
            if (x != null) people.add(row("headurl", x.headurl, "name", x.truename.isEmpty() ? x.name : x.truename, "cate", o.gongzhong));
        }
        d.add("jiedans", people);
        return ok("获取成功", d);
    }

    private JsonObject accept(Req r) {
        Account a = s.user(r.s("id"));
        Order o = order(r);
        if (!"1".equals(a.type) || !"2".equals(a.state)) throw fail("账号审核通过后才能接单");
        String st = status(o, a.id);
        if (TAKEN.contains(st) || "3".equals(st)) throw fail("您已接过该订单");
        if ("5".equals(st)) throw fail("您已取消过该订单，不能再接");
        if (o.cancelled) throw fail("订单已取消");
        if (started(o)) throw fail("订单已开始，无法接单");
        if (taken(o) >= o.people) throw fail("订单人数已满");
        o.workers.put(a.id, "2");
        o.refused.remove(a.id);
        return ok("接单成功");
    }

    private JsonObject refuse(Req r) {
        Account a = s.user(r.s("id"));
        Order o = order(r);
        String st = status(o, a.id);
        if (TAKEN.contains(st) || "3".equals(st)) throw fail("已接的订单请取消接单");
        if ("1".equals(st)) o.workers.remove(a.id);
        o.refused.add(a.id);
        return ok("已拒绝该订单");
    }

    private JsonObject cancel(Req r) {
        Account a = s.user(r.s("id"));
        Order o = order(r);
        String st = status(o, a.id);
        if ("3".equals(st)) throw fail("订单已开工，无法取消");
        if (!"2".equals(st)) throw fail("您未接该订单");
        o.workers.put(a.id, "5");
        return ok("已取消接单");
    }

    /** The work photo of a started order finishes it for this employee and pays the order's wage into the wallet. */
    private JsonObject workPhoto(Req r) {
        Account a = s.user(r.s("id"));
        Order o = order(r);
        if (r.s("picurl").isEmpty()) throw fail("请上传图片");
        String st = status(o, a.id);
        if ("2".equals(st)) throw fail("订单未开工，暂不能上传");
        if ("4".equals(st) || "6".equals(st)) throw fail("订单已完成");
        if (!"3".equals(st)) throw fail("您未接该订单");
        o.workers.put(a.id, "4");
        o.pics.put(a.id, r.s("picurl"));
        a.salary.add(m.rec(o.order_number, "", o.money));
        a.balance = a.balance.add(o.money);
        return ok("上传成功，订单已完成");
    }

    /** phone/index: tela is an order's customer, telb a worker's mobile; the number to dial comes back in "tel". */
    private JsonObject phone(Req r) {
        boolean customer = false;
        for (Order o : m.orders) customer |= !o.mobile.isEmpty() && o.mobile.equals(r.s("tela"));
        if (!customer) throw fail("客户号码有误");
        if (m.byMobile(r.s("telb")) == null) throw fail("您的手机号有误");
        JsonObject out = ok("获取成功");
        out.addProperty("tel", r.s("tela"));
        return out;
    }
}
