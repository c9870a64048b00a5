/*
 * Stand-in for the app's unavailable backend (the server behind https://api.example/employee/).
 * A small working HTTP server on 127.0.0.1 (JDK com.sun.net.httpserver + Gson) that answers the
 * paths under /employee/ the app's conn/ requests use, with form (or multipart) parameters in and
 * JSON out ({"code":"200"|other,"message":...} plus the fields the app's parsers read), and, through
 * WeChatSignIn, the stand-in for WeChat's sign-in calls under /sns/. State lives
 * in memory, seeded from /backend/seed.json; SMS codes are printed to stdout and readable through
 * smsCode(); uploads go to a temporary folder.
 */
package backend;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class BackendServer {
    interface Handler { JsonObject handle(Req r) throws Exception; }

    /** Ends a request with {"code":code,"message":message}. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final String code;
        Fail(String code, String message) { super(message, null, false, false); this.code = code; }
    }

    static final class Upload { String filename = ""; byte[] data = new byte[0]; }

    static final class Req {
        final Map<String, String> params = new LinkedHashMap<>();
        final Map<String, Upload> files = new LinkedHashMap<>();
        String s(String key) { String v = params.get(key); return v == null ? "" : v.trim(); }
    }

    private static final long CODE_TTL_MS = 10 * 60 * 1000L;
    private static final Pattern MOBILE = Pattern.compile("1[3-9]\\d{9}");

    final Model m = Model.load();
    final SecureRandom rnd = new SecureRandom();
    final Path uploads;
    private final WeChatSignIn wechat = new WeChatSignIn(this);
    private final HttpServer http;
    private final ExecutorService pool;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, String[]> codes = new HashMap<>();       // mobile|type -> {code, expiry}
    private final Map<String, String> lastCodes = new ConcurrentHashMap<>();

    private BackendServer(int port) throws IOException {
        uploads = Files.createTempDirectory("backend-uploads");
        new Accounts(this).routes(routes);
        new Orders(this).routes(routes);
        wechat.routes(routes);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        pool = Executors.newFixedThreadPool(4, r -> { Thread t = new Thread(r, "backend-stand-in"); t.setDaemon(true); return t; });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        http.start();
    }

    public static BackendServer start(int port) {
        try { return new BackendServer(port); } catch (IOException e) { throw new IllegalStateException(e); }
    }

    public String url() { return "http://127.0.0.1:" + http.getAddress().getPort(); }

    /** The latest code sent to this mobile for this type (log, reg, fog, bind, change, binds, withdraw), or null. */
    public String smsCode(String mobile, String type) { return lastCodes.get(mobile + "|" + type); }

    /** What WeChat does when its user taps allow: a one-time auth code for that user (see WeChatSignIn). */
    public synchronized String wechatAllows(String openid) { return wechat.authorize(openid); }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        File[] left = uploads.toFile().listFiles();
        if (left != null) for (File f : left) f.delete();
        uploads.toFile().delete();
    }

    public static void main(String[] args) throws InterruptedException {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(s.url());
        System.out.flush();
        Thread.currentThread().join();
    }

    // ---- HTTP ----

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/uploads/")) { file(ex, path.substring(9)); return; }
            String key = path.startsWith("/employee/") ? path.substring(10).replaceAll("/+$", "")
                    : path.startsWith("/sns/") ? path.substring(1) : null;
            if (key != null && key.startsWith("user_info/") && m.pages.containsKey(key.substring(10))) {
                page(ex, m.pages.get(key.substring(10)));
                return;
            }
            Handler h = key == null ? null : routes.get(key);
            if (h == null) { send(ex, 404, msg("404", "接口不存在：" + path)); return; }
            Req r = parse(ex);
            JsonObject out;
            try {
                synchronized (this) { out = h.handle(r); }
            } catch (Fail f) {
                out = msg(f.code, f.getMessage());
            }
            send(ex, 200, out);
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, msg("500", "服务器错误"));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, JsonObject body) throws IOException {
        byte[] b = new GsonBuilder().disableHtmlEscaping().create().toJson(body).getBytes(StandardCharsets.UTF_8);
        write(ex, status, "application/json; charset=utf-8", b);
    }

    private static void write(HttpExchange ex, int status, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
        if (b.length > 0) try (OutputStream o = ex.getResponseBody()) { o.write(b); }
    }

    private void page(HttpExchange ex, String text) throws IOException {
        String[] tb = text.split("\\|", 2);
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + tb[0] + "</title></head><body><h3>"
                + tb[0] + "</h3><p>" + (tb.length > 1 ? tb[1] : "") + "</p></body></html>";
        write(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private void file(HttpExchange ex, String name) throws IOException {
        Path f = uploads.resolve(name).normalize();
        if (!name.matches("[0-9a-f]+\\.[a-z0-9]+") || !Files.isRegularFile(f)) { send(ex, 404, msg("404", "文件不存在")); return; }
        String ext = name.substring(name.lastIndexOf('.') + 1);
        write(ex, 200, ext.equals("png") ? "image/png" : ext.equals("gif") ? "image/gif" : "image/jpeg", Files.readAllBytes(f));
    }

    private static Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        form(ex.getRequestURI().getRawQuery(), r.params);
        byte[] body = readAll(ex.getRequestBody());
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        ct = ct == null ? "" : ct;
        Matcher b = Pattern.compile("(?i)boundary=\"?([^\";]+)\"?").matcher(ct);
        if (ct.toLowerCase().startsWith("multipart/form-data") && b.find()) multipart(body, b.group(1), r);
        else if (body.length > 0) form(new String(body, StandardCharsets.UTF_8), r.params);
        return r;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void form(String raw, Map<String, String> into) throws IOException {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static void multipart(byte[] body, String boundary, Req r) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        Pattern name = Pattern.compile("(?i)(?:^|[;\\s])name=\"([^\"]*)\""), fname = Pattern.compile("(?i)filename=\"([^\"]*)\"");
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 >= body.length || (body[start] == '-' && body[start + 1] == '-')) break;
            start += 2;
            int next = indexOf(body, delim, start), headEnd = indexOf(body, blank, start);
            if (next < 0 || headEnd < 0 || headEnd > next) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int from = headEnd + 4, to = Math.max(from, next - 2);
            Matcher n = name.matcher(head), f = fname.matcher(head);
            if (n.find()) {
                if (f.find()) {
                    Upload u = new Upload();
                    u.filename = f.group(1);
                    u.data = java.util.Arrays.copyOfRange(body, from, to);
                    r.files.put(n.group(1), u);
                } else {
                    r.params.put(n.group(1), new String(body, from, to - from, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---- helpers shared by the handlers ----

    static JsonObject msg(String code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        return o;
    }

    static JsonObject ok(String message) { return msg("200", message); }

    static JsonObject ok(String message, JsonElement data) {
        JsonObject out = ok(message);
        out.add("data", data);
        return out;
    }

    static Fail fail(String message) { return new Fail("400", message); }

    static boolean isMobile(String s) { return MOBILE.matcher(s).matches(); }

    static void checkPassword(String pwd, String again) {
        if (pwd.isEmpty()) throw fail("请输入密码");
        if (pwd.length() < 6 || pwd.length() > 20) throw fail("请输入6-20位密码");
        if (!pwd.equals(again)) throw fail("两次密码输入不一致");
    }

    /** The live account with this id, or a failure. */
    Model.Account user(String id) {
        Model.Account a = id.isEmpty() ? null : m.byId(id);
        if (a == null) throw fail("用户不存在或已注销");
        return a;
    }

    String hex(int bytes) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < bytes; i++) b.append(String.format("%02x", rnd.nextInt(256)));
        return b.toString();
    }

    void sendCode(String mobile, String type) {
        String code = String.format("%06d", rnd.nextInt(1000000));
        codes.put(mobile + "|" + type, new String[]{code, String.valueOf(System.currentTimeMillis() + CODE_TTL_MS)});
        lastCodes.put(mobile + "|" + type, code);
        System.out.println("SMS to " + mobile + " [" + type + "]: " + code);
        System.out.flush();
    }

    /** Checks the code sent to mobile for type; a match is used up. */
    void useCode(String mobile, String type, String code) {
        if (code.isEmpty()) throw fail("请输入验证码");
        String[] c = codes.get(mobile + "|" + type);
        if (c == null) throw fail("请先获取验证码");
        if (System.currentTimeMillis() > Long.parseLong(c[1])) { codes.remove(mobile + "|" + type); throw fail("验证码已过期，请重新获取"); }
        if (!c[0].equals(code)) throw fail("验证码错误");
        codes.remove(mobile + "|" + type);
    }
}
