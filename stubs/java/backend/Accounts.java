/*
 * Stand-in for the app's unavailable backend: the account side of backend.BackendServer (SMS codes,
 * register, logins, WeChat bind, profile and its lists, uploads, wallet, withdrawals, Alipay bind,
 * reviews, feedback, regions).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import backend.BackendServer.Handler;
import backend.BackendServer.Req;
import backend.Model.Account;
import backend.Model.Rec;

import static backend.BackendServer.fail;
import static backend.BackendServer.isMobile;
import static backend.BackendServer.ok;

final class Accounts {
    private static final List<String> LEVELS = Arrays.asList("初级", "中级", "高级");
    private final BackendServer s;
    private final Model m;

    Accounts(BackendServer s) { this.s = s; this.m = s.m; }

    void routes(Map<String, Handler> r) {
        r.put("login/sendmsg", this::sendmsg);
        r.put("login/register", this::register);
        r.put("login/index", this::login);
        r.put("login/forget", this::forget);
        r.put("login/obtain", this::obtain);
        r.put("login/bind", this::bind);
        r.put("login/employee", this::employee);
        r.put("login/update_face", this::updateFace);
        r.put("Aliyun/index", this::verifyToken);
        r.put("user_info/link", this::regions);
        r.put("user_info/info", this::saveProfile);
        r.put("user_info/cate", x -> list(ok("获取成功"), m.trades));
        r.put("user_info/add_cate", this::addCate);
        r.put("user_info/add_work", this::addWork);
        r.put("user_info/add_education", this::addEducation);
        r.put("user_info/uploads", this::upload);
        r.put("user_info/update_headurl", this::headurl);
        r.put("user_info/index", this::userIndex);
        r.put("user_info/update_password", this::updatePassword);
        r.put("user_info/update_mobile", this::updateMobile);
        r.put("user_info/choose", this::deleteCheck);
        r.put("user_info/employee_del", this::delete);
        r.put("user_info/eva", this::reviews);
        r.put("user_info/feedback_cate", x -> list(ok("获取成功"), m.feedback_types));
        r.put("user_info/feedback", this::feedback);
        r.put("user_info/wallet", this::wallet);
        r.put("user_info/money_detail", x -> records(x, s.user(x.s("id")).salary));
        r.put("user_info/tui_detail", x -> records(x, s.user(x.s("id")).bonus));
        r.put("user_info/withdraw_detail", x -> records(x, s.user(x.s("id")).withdrawals));
        r.put("user_info/withdraw", this::withdrawInfo);
        r.put("user_info/withdraw_sub", this::withdraw);
        r.put("user_info/bind_account", this::bindAccount);
        r.put("alipay/getOrderString", this::orderString);
        r.put("user_info/compare", this::compare);
        r.put("user_info/confirm", this::confirm);
    }

    // ---- codes and logins ----

    private JsonObject sendmsg(Req r) {
        String mobile = r.s("mobile"), type = r.s("type");
        if (!isMobile(mobile)) throw fail("手机号格式不正确");
        boolean known = m.byMobile(mobile) != null;
        switch (type) {
            case "reg": case "change":
                if (known) throw fail("该手机号已注册");
                break;
            case "log": case "fog": case "withdraw":
                if (!known) throw fail("该手机号未注册");
                break;
            case "bind": case "binds":
                break;
            default:
                throw fail("验证码类型错误");
        }
        s.sendCode(mobile, type);
        return ok("验证码已发送");
    }

    private JsonObject register(Req r) {
        Model.Region prov = null, city = null;
        for (Model.Region p : m.provinces) if (p.code.equals(r.s("prov"))) prov = p;
        if (prov == null) throw fail("请选择省份");
        for (Model.Region c : prov.cities) if (c.code.equals(r.s("city"))) city = c;
        if (city == null) throw fail("请选择城市");
        require(r, "company_type", "请输入公司类型");
        require(r, "product", "请输入公司客户类型及产品");
        require(r, "number", "请输入公司人数");
        require(r, "name", "请输入姓名");
        String mobile = r.s("mobile");
        if (!isMobile(mobile)) throw fail("手机号格式不正确");
        if (m.byMobile(mobile) != null) throw fail("该手机号已注册");
        BackendServer.checkPassword(r.s("password"), r.s("repassword"));
        if (r.s("invite_code").isEmpty()) throw fail("请输入邀请码");
        Account inviter = m.byInvite(r.s("invite_code"));
        if (inviter == null) throw fail("邀请码不存在");
        s.useCode(mobile, "reg", r.s("code"));
        Account a = newAccount(mobile);
        a.password = r.s("password");
        a.name = r.s("name");
        a.prov = prov.code;
        a.city = city.code;
        a.company_type = r.s("company_type");
        a.product = r.s("product");
        a.number = r.s("number");
        a.invited_by = inviter.invite_code;
        JsonObject o = ok("注册成功，请完善资料");
        o.addProperty("id", a.id);
        return o;
    }

    private Account newAccount(String mobile) {
        Account a = new Account();
        a.id = m.next();
        a.mobile = mobile;
        do a.invite_code = "MJ" + (100000 + s.rnd.nextInt(900000)); while (m.byInvite(a.invite_code) != null);
        m.accounts.add(a);
        return a;
    }

    private JsonObject login(Req r) {
        String mobile = r.s("mobile");
        if (!isMobile(mobile)) throw fail("手机号格式不正确");
        Account a = m.byMobile(mobile);
        if (a == null) throw fail("该手机号未注册");
        if ("2".equals(r.s("type"))) {
            if (r.s("password").isEmpty()) throw fail("请输入密码");
            if (!r.s("password").equals(a.password)) throw fail("密码错误");
        } else if ("1".equals(r.s("type"))) {
            s.useCode(mobile, "log", r.s("code"));
        } else {
            throw fail("登录方式错误");
        }
        return idTypeState(a, true);
    }

    /** id/type/state at the top level, as text or (WeChat) as numbers, with a message for the account's state. */
    private JsonObject idTypeState(Account a, boolean text) {
        JsonObject o = ok("2".equals(a.type) ? "请完善资料" : "2".equals(a.state) ? "登录成功" : "账号审核中，请耐心等待");
        o.addProperty("id", a.id);
        if (text) {
            o.addProperty("type", a.type);
            o.addProperty("state", a.state);
        } else {
            o.addProperty("type", Integer.parseInt(a.type));
            o.addProperty("state", Integer.parseInt(a.state));
        }
        return o;
    }

    private JsonObject forget(Req r) {
        String mobile = r.s("mobile");
        if (!isMobile(mobile)) throw fail("手机号格式不正确");
        Account a = m.byMobile(mobile);
        if (a == null) throw fail("该手机号未注册");
        BackendServer.checkPassword(r.s("password"), r.s("repassword"));
        s.useCode(mobile, "fog", r.s("code"));
        a.password = r.s("password");
        JsonObject o = idTypeState(a, true);
        o.addProperty("message", "密码重置成功，请登录");
        return o;
    }

    private JsonObject obtain(Req r) {
        String openid = r.s("openid");
        if (openid.isEmpty()) throw fail("微信授权信息有误");
        Account a = m.byOpenid(openid);
        if (a == null) {
            JsonObject o = BackendServer.msg("401", "请绑定手机号");
            o.addProperty("openid", openid);
            return o;
        }
        JsonObject o = idTypeState(a, false);
        o.addProperty("openid", openid);
        o.addProperty("headurl", a.headurl);
        return o;
    }

    private JsonObject bind(Req r) {
        String openid = r.s("openid"), mobile = r.s("mobile");
        if (openid.isEmpty()) throw fail("微信授权信息有误");
        if (!isMobile(mobile)) throw fail("手机号格式不正确");
        if (m.byOpenid(openid) != null) throw fail("该微信已绑定其他手机号");
        Account a = m.byMobile(mobile);
        if (a != null && !a.openid.isEmpty()) throw fail("该手机号已绑定其他微信");
        s.useCode(mobile, "bind", r.s("code"));
        if (a == null) a = newAccount(mobile);
        a.openid = openid;
        if (a.headurl.isEmpty()) a.headurl = r.s("headurl");
        JsonObject o = idTypeState(a, true);
        o.addProperty("message", "绑定成功");
        return o;
    }

    // ---- profile ----

    private JsonObject employee(Req r) {
        Account a = s.user(r.s("id"));
        JsonObject d = new JsonObject();
        d.addProperty("id", a.id);
        d.addProperty("card", a.card);
        d.addProperty("truename", a.truename);
        d.addProperty("idcard", a.idcard);
        d.addProperty("idcard_back", a.idcard_back);
        d.addProperty("intro", a.intro);
        JsonArray cate = new JsonArray(), work = new JsonArray(), edu = new JsonArray();
        for (Model.Trade t : a.cates) {
            cate.add(row("id", t.id, "name", t.name, "level", t.level, "certificate", t.certificate, "picurl", t.picurl, "state", t.state));
        }
        for (Model.Work w : a.works) {
            work.add(row("id", w.id, "name", w.name, "work", w.work, "money", w.money, "time", span(w.start_time, w.end_time), "desc", w.desc));
        }
        for (Model.Edu e : a.educations) {
            edu.add(row("id", e.id, "name", e.name, "education", e.education, "time", span(e.start_time, e.end_time) + "（" + e.education + "）"));
        }
        d.add("cate", cate);
        d.add("work", work);
        d.add("education", edu);
        return ok("获取成功", d);
    }

    private JsonObject saveProfile(Req r) {
        Account a = s.user(r.s("id"));
        require(r, "truename", "请输入真实姓名");
        if (!r.s("card").matches("\\d{17}[\\dXx]")) throw fail(r.s("card").isEmpty() ? "请输入身份证号码" : "身份证号码格式错误");
        require(r, "idcard", "请上传身份证正面");
        require(r, "idcard_back", "请上传身份证背面");
        a.truename = r.s("truename");
        a.card = r.s("card").toUpperCase();
        a.idcard = r.s("idcard");
        a.idcard_back = r.s("idcard_back");
        a.intro = r.s("intro");
        return ok("保存成功");
    }

    private JsonObject verifyToken(Req r) {
        if (r.s("name").isEmpty() || r.s("idcard").isEmpty()) throw fail("缺少实名信息");
        JsonObject o = ok("获取成功");
        o.addProperty("VerifyToken", s.hex(16));
        return o;
    }

    /** The real-person check passed: a saved profile becomes a worker account, approved (type 1, state 2). */
    private JsonObject updateFace(Req r) {
        Account a = s.user(r.s("id"));
        if (a.truename.isEmpty() || a.card.isEmpty() || a.idcard.isEmpty() || a.idcard_back.isEmpty()) throw fail("请先完善资料");
        a.face = true;
        a.type = "1";
        a.state = "2";
        Account inviter = a.invited_by.isEmpty() ? null : m.byInvite(a.invited_by);
        if (!a.bonus_paid && inviter != null && m.referral_bonus.signum() > 0) {
            inviter.bonus.add(m.rec("", a.truename, m.referral_bonus));
            inviter.balance = inviter.balance.add(m.referral_bonus);
        }
        a.bonus_paid = true;
        return ok("认证成功");
    }

    private JsonObject regions(Req r) {
        List<Model.Region> list = m.provinces;
        if (!r.s("prov").isEmpty()) {
            list = null;
            for (Model.Region p : m.provinces) if (p.code.equals(r.s("prov"))) list = p.cities;
            if (list == null) throw fail("省份不存在");
        }
        JsonArray a = new JsonArray();
        for (Model.Region g : list) a.add(row("id", g.code, "code", g.code, "name", g.name));
        return ok("获取成功", a);
    }

    private JsonObject addCate(Req r) {
        Account a = s.user(r.s("id"));
        Model.Named t = m.trade(r.s("cate_id"));
        if (t == null) throw fail("请选择您的服务类型");
        if (!LEVELS.contains(r.s("level"))) throw fail("请选择您的资质等级");
        require(r, "certificate", "请填写相关证件");
        require(r, "picurl", "请上传证件");
        for (Model.Trade x : a.cates) if (x.cate_id.equals(t.id)) throw fail("该工种已添加");
        Model.Trade x = new Model.Trade();
        x.id = m.next();
        x.cate_id = t.id;
        x.name = t.name;
        x.level = r.s("level");
        x.certificate = r.s("certificate");
        x.picurl = r.s("picurl");
        a.cates.add(x);
        return ok("添加成功");
    }

    private JsonObject addWork(Req r) {
        Account a = s.user(r.s("id"));
        require(r, "name", "请输入公司名称");
        require(r, "work", "请输入职位名称");
        checkSpan(r, "请选择入职时间", "离职时间不能早于入职时间");
        if (!r.s("money").matches("\\d+(\\.\\d{1,2})?")) throw fail("请输入正确的月薪");
        require(r, "desc", "请描述您在该公司的工作内容");
        Model.Work w = new Model.Work();
        w.id = m.next();
        w.name = r.s("name");
        w.work = r.s("work");
        w.money = r.s("money");
        w.start_time = r.s("start_time");
        w.end_time = r.s("end_time");
        w.desc = r.s("desc");
        a.works.add(w);
        return ok("添加成功");
    }

    private JsonObject addEducation(Req r) {
        Account a = s.user(r.s("id"));
        require(r, "name", "请输入学校名称");
        require(r, "education", "请输入学历");
        checkSpan(r, "请选择入学时间", "毕业时间不能早于入学时间");
        Model.Edu e = new Model.Edu();
        e.id = m.next();
        e.name = r.s("name");
        e.education = r.s("education");
        e.start_time = r.s("start_time");
        e.end_time = r.s("end_time");
        a.educations.add(e);
        return ok("添加成功");
    }

    private JsonObject upload(Req r) throws IOException {
        BackendServer.Upload u = r.files.get("file");
        if (u == null || u.data.length == 0) throw fail("请选择要上传的图片");
        if (u.data.length > 10 * 1024 * 1024) throw fail("图片不能超过10M");
        String ext = u.filename.contains(".") ? u.filename.substring(u.filename.lastIndexOf('.') + 1).toLowerCase() : "";
        if (!ext.matches("jpg|jpeg|png|gif|webp")) ext = "jpg";
        String name = s.hex(8) + "." + ext;
        Files.write(s.uploads.resolve(name), u.data);
        JsonObject o = ok("上传成功");
        o.addProperty("img", "uploads/" + name);
        return o;
    }

    private JsonObject headurl(Req r) {
        Account a = s.user(r.s("id"));
        require(r, "url", "请上传头像");
        a.headurl = r.s("url");
        return ok("头像修改成功");
    }

    private JsonObject userIndex(Req r) {
        Account a = s.user(r.s("id"));
        return ok("获取成功", row("id", a.id, "headurl", a.headurl, "truename", a.truename.isEmpty() ? a.name : a.truename,
                "mobile", a.mobile, "tel", m.service_tel));
    }

    private JsonObject updatePassword(Req r) {
        Account a = s.user(r.s("id"));
        if (r.s("oldpassword").isEmpty()) throw fail("请输入原密码");
        if (!r.s("oldpassword").equals(a.password)) throw fail("原密码错误");
        BackendServer.checkPassword(r.s("password"), r.s("repassword"));
        a.password = r.s("password");
        return ok("密码修改成功");
    }

    private JsonObject updateMobile(Req r) {
        Account a = s.user(r.s("id"));
        String mobile = r.s("mobile");
        if (!isMobile(mobile)) throw fail("手机号格式不正确");
        if (mobile.equals(a.mobile)) throw fail("新手机号不能与原手机号相同");
        if (m.byMobile(mobile) != null) throw fail("该手机号已注册");
        s.useCode(mobile, "change", r.s("code"));
        a.mobile = mobile;
        JsonObject o = ok("手机号修改成功");
        o.addProperty("id", a.id);
        return o;
    }

    /** First step of deleting an account (user_info/choose): marks it; employee_del needs the mark. */
    private JsonObject deleteCheck(Req r) {
        s.user(r.s("id")).delete_checked = true;
        return ok("请确认注销");
    }

    private JsonObject delete(Req r) {
        Account a = s.user(r.s("id"));
        if (!a.delete_checked) throw fail("请先确认注销");
        a.deleted = true;
        for (Model.Order o : m.orders) {
            String st = o.workers.get(a.id);
            if ("1".equals(st) || "2".equals(st) && Model.at(o.start_time).isAfter(LocalDateTime.now())) o.workers.remove(a.id);
        }
        return ok("账号已注销");
    }

    // ---- reviews, feedback ----

    private JsonObject reviews(Req r) {
        Account a = s.user(r.s("id"));
        String type = r.s("type");
        if (!type.matches("[123]")) throw fail("评价类型错误");
        int[] n = new int[4];
        JsonArray rows = new JsonArray();
        for (Model.Review v : a.reviews) {
            int k = v.ava >= 4 ? 1 : v.ava == 3 ? 2 : 3;
            n[k]++;
            if (k == Integer.parseInt(type)) {
                rows.add(row("user_id", v.user_id, "employee_id", a.id, "ava", String.valueOf(v.ava), "content", v.content,
                        "create_time", v.create_time, "username", v.username, "headurl", v.headurl));
            }
        }
        JsonObject d = row("hao", String.valueOf(n[1]), "zhong", String.valueOf(n[2]), "cha", String.valueOf(n[3]));
        d.add("data", rows);
        return ok("获取成功", d);
    }

    private JsonObject feedback(Req r) {
        Account a = s.user(r.s("id"));
        boolean known = false;
        for (Model.Named t : m.feedback_types) known |= t.id.equals(r.s("type_id"));
        if (!known) throw fail("请选择反馈分类");
        require(r, "desc", "请输入反馈内容");
        if (r.s("desc").length() > 200) throw fail("反馈内容不能超过200字");
        Model.Feedback f = new Model.Feedback();
        f.user_id = a.id;
        f.type_id = r.s("type_id");
        f.desc = r.s("desc");
        f.create_time = Model.now();
        m.feedbacks.add(f);
        return ok("提交成功，感谢您的反馈");
    }

    // ---- wallet, records, withdrawals, Alipay bind ----

    private JsonObject wallet(Req r) {
        Account a = s.user(r.s("id"));
        return ok("获取成功", row("amount", Model.money(a.balance), "code", a.invite_code, "yongjin", Model.money(sum(a.bonus)),
                "money", Model.money(sum(a.salary))));
    }

    private JsonObject records(Req r, List<Rec> list) {
        String from = r.s("start_time"), to = r.s("end_time");
        for (String d : new String[]{from, to}) {
            if (!d.isEmpty()) try { LocalDate.parse(d); } catch (Exception e) { throw fail("日期格式错误"); }
        }
        List<Rec> sorted = new ArrayList<>(list);
        sorted.sort((x, y) -> y.create_time.compareTo(x.create_time));
        JsonArray a = new JsonArray();
        for (Rec x : sorted) {
            String day = x.create_time.length() >= 10 ? x.create_time.substring(0, 10) : x.create_time;
            if (!from.isEmpty() && day.compareTo(from) < 0 || !to.isEmpty() && day.compareTo(to) > 0) continue;
            a.add(row("id", x.id, "order_number", x.order_number, "name", x.name, "money", Model.money(x.money), "create_time", x.create_time));
        }
        return ok("获取成功", a);
    }

    private JsonObject withdrawInfo(Req r) {
        Account a = s.user(r.s("id"));
        return ok("获取成功", row("mobile", a.alipay_account, "bind_account", a.alipay_account, "max", Model.money(m.daily_cap),
                "ke", Model.money(a.balance)));
    }

    private JsonObject withdraw(Req r) {
        Account a = s.user(r.s("employee_id"));
        if (a.alipay_account.isEmpty()) throw fail("请先绑定支付宝账号");
        if (!r.s("money").matches("\\d+(\\.\\d{1,2})?") || new BigDecimal(r.s("money")).signum() <= 0) throw fail("请输入正确的提现金额");
        BigDecimal amount = new BigDecimal(r.s("money")), today = BigDecimal.ZERO;
        if (amount.compareTo(a.balance) > 0) throw fail("超过可提现金额，请重新输入提现金额");
        for (Rec w : a.withdrawals) if (w.create_time.startsWith(LocalDate.now().toString())) today = today.add(w.money);
        if (today.add(amount).compareTo(m.daily_cap) > 0) throw fail("超过每日提现上限" + Model.money(m.daily_cap) + "元");
        s.useCode(a.mobile, "withdraw", r.s("code"));
        a.balance = a.balance.subtract(amount);
        a.withdrawals.add(m.rec("", "", amount));
        return ok("提现申请已提交");
    }

    private JsonObject bindAccount(Req r) {
        Account a = s.user(r.s("id"));
        require(r, "account", "请输入您的支付宝账号");
        require(r, "name", "请输入您的姓名");
        if (!isMobile(r.s("mobile"))) throw fail("手机号格式不正确");
        s.useCode(r.s("mobile"), "binds", r.s("code"));
        Model.Bind b = new Model.Bind();
        b.order_number = "ZFB" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + (1000 + s.rnd.nextInt(9000));
        b.total_amount = Model.money(m.bind_amount);
        b.account = r.s("account");
        b.name = r.s("name");
        a.bind = b;
        JsonObject o = ok("请支付" + b.total_amount + "元完成支付宝验证");
        o.addProperty("id", a.id);
        o.addProperty("order_number", b.order_number);
        o.addProperty("total_amount", b.total_amount);
        return o;
    }

    private JsonObject orderString(Req r) throws IOException {
        Model.Bind b = null;
        for (Account a : m.accounts) if (!a.deleted && a.bind != null && a.bind.order_number.equals(r.s("order_number"))) b = a.bind;
        if (b == null) throw fail("订单不存在");
        if (!r.s("total_amount").matches("\\d+(\\.\\d+)?") || new BigDecimal(r.s("total_amount")).compareTo(new BigDecimal(b.total_amount)) != 0) {
            throw fail("订单金额有误");
        }
        b.requested = true;
        JsonObject biz = row("out_trade_no", b.order_number, "total_amount", b.total_amount, "subject", "支付宝账号验证",
                "body", r.s("body"), "product_code", "QUICK_MSECURITY_PAY");
        // The order string carries no sign, sign_type or version parameters, unlike an Alipay
        // app-payment order string, which Alipay expects to be signed with the merchant's key
        // before it accepts it.
        String pay = "app_id=stand-in&method=alipay.trade.app.pay&charset=utf-8&timestamp="
                + URLEncoder.encode(Model.now(), "UTF-8") + "&biz_content=" + URLEncoder.encode(biz.toString(), "UTF-8");
        return ok("获取成功", row("orderString", pay));
    }

    /** After payment: 200 binds it; 401 when the Alipay name entered differs from the profile's real name (asks to confirm). */
    private JsonObject compare(Req r) {
        Account a = s.user(r.s("employee_id"));
        if (a.bind == null || !a.bind.requested) throw fail("未找到待绑定的支付宝订单");
        if (!a.truename.isEmpty() && !a.truename.equals(a.bind.name)) {
            a.bind.awaiting = true;
            return BackendServer.msg("401", "支付宝姓名与实名信息不一致");
        }
        finishBind(a);
        return ok("绑定成功");
    }

    private JsonObject confirm(Req r) {
        Account a = s.user(r.s("employee_id"));
        if (a.bind == null || !a.bind.awaiting) throw fail("没有待确认的绑定");
        if ("1".equals(r.s("type"))) {
            finishBind(a);
            return ok("绑定成功");
        }
        if ("2".equals(r.s("type"))) {
            a.bind = null;
            return ok("已取消绑定");
        }
        throw fail("操作类型错误");
    }

    private void finishBind(Account a) {
        a.alipay_account = a.bind.account;
        a.alipay_name = a.bind.name;
        a.bind = null;
    }

    // ---- small helpers ----

    private static void require(Req r, String key, String message) {
        if (r.s(key).isEmpty()) throw fail(message);
    }

    /** start_time required, end_time optional (still going); each unix seconds or yyyy-MM-dd. */
    private static void checkSpan(Req r, String missing, String backwards) {
        if (r.s("start_time").isEmpty()) throw fail(missing);
        LocalDate a = day(r.s("start_time")), b = r.s("end_time").isEmpty() ? null : day(r.s("end_time"));
        if (a == null || !r.s("end_time").isEmpty() && b == null) throw fail("时间格式错误");
        if (b != null && b.isBefore(a)) throw fail(backwards);
    }

    private static LocalDate day(String t) {
        try {
            if (t.matches("-?\\d+")) return Instant.ofEpochSecond(Long.parseLong(t)).atZone(ZoneId.systemDefault()).toLocalDate();
            return LocalDate.parse(t);
        } catch (Exception e) {
            return null;
        }
    }

    private static String span(String from, String to) {
        LocalDate a = day(from), b = day(to);
        return (a == null ? from : a.toString()) + (to.isEmpty() ? " 至今" : " 至 " + (b == null ? to : b.toString()));
    }

    private static BigDecimal sum(List<Rec> list) {
        BigDecimal t = BigDecimal.ZERO;
        for (Rec x : list) t = t.add(x.money);
        return t;
    }

    static JsonObject row(String... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) o.addProperty(kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
        return o;
    }

    private static JsonObject list(JsonObject reply, List<Model.Named> items) {
        JsonArray a = new JsonArray();
        for (Model.Named n : items) a.add(row("id", n.id, "name", n.name));
        reply.add("data", a);
        return reply;
    }
}
