// Replacement for the unavailable com.zcx.helper library: the request engine behind AsyGet and
// AsyPostForm. URL = @HttpServer base (scheme+host+port replaced by the system property
// zcx.http.host when set) + @HttpInlet path; parameters = the public non-static fields of the
// request's own classes. Sends on a worker thread, parses there, calls back on the main thread.
package com.zcx.helper.http;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.zcx.helper.http.note.HttpInlet;
import com.zcx.helper.http.note.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class AsyRequest<T> {
    public static final String HOST_PROPERTY = "zcx.http.host";
    private static final String TAG = "AsyRequest";
    /** One worker, as AsyncTask's default: replies come back in the order the requests were made. */
    private static final ExecutorService POOL = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "zcx-http");
        t.setDaemon(true);
        return t;
    });

    /** Message for the callbacks; parsers set it. */
    protected String TOAST;
    private final AsyCallBack<T> back;

    AsyRequest(AsyCallBack<T> back) {
        this.back = back;
    }

    /** Turns the reply into the result; null means failure. Request classes override it. */
    protected T parser(JSONObject json) throws Exception {
        return null;
    }

    public void execute() {
        execute(true);
    }

    public void execute(final boolean showDialog) {
        final int type = 0;
        final Object o = null;
        runOnMain(() -> {
            call(() -> back.onStart(type));
            if (showDialog) Http.getInstance().show();
        });
        String u = null;
        Map<String, Object> p = null;
        Exception early = null;
        try {
            u = url();
            p = params();
        } catch (Exception e) {
            early = e;
        }
        final String url = u;
        final Map<String, Object> params = p;
        final Exception failure = early;
        POOL.execute(() -> {
            T result = null;
            String toast;
            try {
                if (failure != null) throw failure;
                TOAST = null;
                result = parser(new JSONObject(send(url, params)));
                toast = TOAST;
            } catch (Exception e) {
                Log.w(TAG, url + ": " + e);
                toast = e.getMessage() != null ? e.getMessage() : e.toString();
            }
            final T r = result;
            final String t = toast == null ? "" : toast;
            runOnMain(() -> {
                if (showDialog) Http.getInstance().dismiss();
                if (r != null) call(() -> back.onSuccess(t, type, o, r));
                else call(() -> back.onFail(t, type, o));
                call(() -> back.onEnd(t, type, o));
            });
        });
    }

    private interface Step {
        void run() throws Exception;
    }

    private static void call(Step step) {
        try {
            step.run();
        } catch (Exception e) {
            Log.e(TAG, "callback failed", e);
        }
    }

    static void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else new Handler(Looper.getMainLooper()).post(r);
    }

    private String url() {
        String base = null, inlet = null;
        for (Class<?> c = getClass(); c != null; c = c.getSuperclass()) {
            HttpServer s = c.getAnnotation(HttpServer.class);
            HttpInlet i = c.getAnnotation(HttpInlet.class);
            if (base == null && s != null) base = s.value();
            if (inlet == null && i != null) inlet = i.value();
        }
        if (base == null) throw new IllegalStateException("no @HttpServer on " + getClass().getName());
        String host = System.getProperty(HOST_PROPERTY);
        if (host != null && !host.isEmpty()) {
            String path = URI.create(base).getRawPath();
            base = host.replaceAll("/+$", "") + (path == null ? "" : path);
        }
        if (inlet == null) inlet = "";
        return base.endsWith("/") || inlet.startsWith("/") || inlet.isEmpty() ? base + inlet : base + "/" + inlet;
    }

    private Map<String, Object> params() throws IllegalAccessException {
        Map<String, Object> map = new LinkedHashMap<>();
        for (Class<?> c = getClass(); !c.getName().startsWith("com.zcx.helper."); c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (!Modifier.isPublic(m) || Modifier.isStatic(m) || map.containsKey(f.getName())) continue;
                f.setAccessible(true);
                Object v = f.get(this);
                if (v != null) map.put(f.getName(), v);
            }
        }
        return map;
    }

    private String send(String url, Map<String, Object> params) throws IOException {
        HttpURLConnection c;
        if (this instanceof AsyGet) {
            String q = encode(params);
            c = open(q.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + q);
        } else {
            c = open(url);
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            boolean multipart = false;
            for (Object v : params.values()) multipart |= v instanceof File;
            if (multipart) {
                String b = "----zcx" + System.nanoTime();
                c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + b);
                try (OutputStream os = c.getOutputStream()) {
                    writeMultipart(os, b, params);
                }
            } else {
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                try (OutputStream os = c.getOutputStream()) {
                    os.write(encode(params).getBytes(StandardCharsets.UTF_8));
                }
            }
        }
        try {
            int code = c.getResponseCode();
            String body = read(code < 400 ? c.getInputStream() : c.getErrorStream());
            if (code >= 400) throw new IOException("HTTP " + code + " " + url);
            return body;
        } finally {
            c.disconnect();
        }
    }

    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setConnectTimeout(15000);
        c.setReadTimeout(30000);
        return c;
    }

    private static String encode(Map<String, Object> params) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> e : params.entrySet()) {
            if (sb.length() > 0) sb.append('&');
            sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
        }
        return sb.toString();
    }

    private static void writeMultipart(OutputStream os, String boundary, Map<String, Object> params) throws IOException {
        for (Map.Entry<String, Object> e : params.entrySet()) {
            write(os, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"");
            if (e.getValue() instanceof File) {
                File f = (File) e.getValue();
                String type = URLConnection.guessContentTypeFromName(f.getName());
                write(os, "; filename=\"" + f.getName() + "\"\r\nContent-Type: " + (type == null ? "application/octet-stream" : type) + "\r\n\r\n");
                Files.copy(f.toPath(), os);
            } else {
                write(os, "\r\n\r\n" + e.getValue());
            }
            write(os, "\r\n");
        }
        write(os, "--" + boundary + "--\r\n");
    }

    private static void write(OutputStream os, String s) throws IOException {
        os.write(s.getBytes(StandardCharsets.UTF_8));
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) return "";
        try (InputStream i = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = i.read(buf)) > 0; ) out.write(buf, 0, n);
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
