/*
 * STAND-IN SERVER, for tests and the start command only. It stands in for every outside host the
 * app calls: the app backend (form POSTs under api/...), Baidu AIP (token, OCR, image-process),
 * Baidu translate, the ID-photo vendor, the image-task host, Tencent customer service, the CDN
 * images the app downloads, and the OSS upload target. It listens on 127.0.0.1 only and never calls
 * another host. OCR is handed on to Debian's tesseract; the lists a real backend keeps (config,
 * goods, banners, help, photo specifications, quotas) come from stubs/standin/server/data/backend.json.
 * Nothing here pays: orders stay unpaid and VIP flags change only by a test's own call.
 */
package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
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
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * One HTTP server for every host the app names. Usage:
 * <pre>
 *   StandInServer server = new StandInServer(key, iv);
 *   int port = server.start(0);            // 0 = a free port
 *   System.setProperty("scanner.server.url", server.getBaseUrl());
 *   ...
 *   server.stop();
 * </pre>
 * key and iv are the 16-character AES key and IV the app's ApiRequester uses for the {@code code}
 * field (system properties scanner.api.key / scanner.api.iv on the app side).
 */
public class StandInServer {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final Backend backend;
    private final Images images;
    private final Aip aip;
    private HttpServer http;
    private ExecutorService executor;
    private String baseUrl;
    private final List<String> requestLog = new CopyOnWriteArrayList<>();
    private volatile CountDownLatch held;

    public StandInServer(String aesKey, String aesIv) {
        this(aesKey, aesIv, null);
    }

    /** dataFile null: stubs/standin/server/data/backend.json under the project directory. */
    public StandInServer(String aesKey, String aesIv, File dataFile) {
        if (System.getProperty("java.awt.headless") == null) {
            System.setProperty("java.awt.headless", "true");
        }
        JsonObject data = Data.load(dataFile);
        this.images = new Images(this);
        this.backend = new Backend(this, data, new CodeCipher(aesKey, aesIv));
        this.aip = new Aip(this, data);
    }

    /** Starts on 127.0.0.1:port (0 picks a free port) and returns the port. */
    public synchronized int start(int port) throws IOException {
        if (http != null) {
            return http.getAddress().getPort();
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        http.start();
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        return http.getAddress().getPort();
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            executor.shutdownNow();
            http = null;
        }
    }

    /** e.g. http://127.0.0.1:PORT/ (with the trailing slash); null before start. */
    public String getBaseUrl() {
        return baseUrl;
    }

    // ------------------------------------------------------------------ seeding for tests

    /** Creates an account for api/sh.user/login and returns its user id. */
    public String createAccount(String userName, String password) {
        return backend.createAccount(userName, password);
    }

    /** A test's own call: sets a user's VIP end time (seconds since the epoch; 0 = not VIP). */
    public void setVipEndTime(String userId, long vipEndTimeSeconds) {
        backend.setVipEndTime(userId, vipEndTimeSeconds);
    }

    /**
     * A test's own call: marks an order (VIP or ID photo) paid. Nothing else ever does. A VIP order
     * extends its owner's VIP end time by the goods' days (days 0 or the forever goods: lifetime).
     */
    public void setOrderPaid(String orderSn) {
        backend.setOrderPaid(orderSn);
    }

    /**
     * A test's own call: the newest version and the oldest one still allowed (older = forced update),
     * as api/common/softUpdate reports them. Returns the previous pair, for the test to put back.
     */
    public String[] setSoftUpdate(String version, String minVersion) {
        return backend.setSoftUpdate(version, minVersion);
    }

    /** A test's own call: changes one api/common/commonList value (e.g. is_close_manual_repair_photo). */
    public void setConfigValue(String configKey, String configValue) {
        backend.setConfigValue(configKey, configValue);
    }

    /** A test's own call: changes one number of a marketing goods entry (e.g. day_coupon_eject_time). */
    public void setMarketingValue(String type, String key, int value) {
        backend.setMarketingValue(type, key, value);
    }

    /** Support answers a user's latest feedback; it then counts as unread for that user. */
    public void replyToFeedback(String userId, String reply) {
        backend.replyToFeedback(userId, reply);
    }

    /** A test's own call: records a refund request of a user (status 2 = refunded, else in progress). */
    public void recordRefund(String userId, int status) {
        backend.recordRefund(userId, status);
    }

    /** The verification code last sent to a mobile number by api/common/getVerifyCode. */
    public String getSentVerifyCode(String mobile) {
        return backend.getSentVerifyCode(mobile);
    }

    /** "METHOD path" of every request served so far, oldest first. */
    public List<String> getRequestLog() {
        return new ArrayList<>(requestLog);
    }

    /** A test's own call: requests are logged as they come, their replies wait for releaseReplies. */
    public void holdReplies() {
        held = new CountDownLatch(1);
    }

    public void releaseReplies() {
        CountDownLatch h = held;
        held = null;
        if (h != null) {
            h.countDown();
        }
    }

    /** Stores bytes as if uploaded; returns the URL that serves them. */
    public String putFile(String path, byte[] bytes) {
        return images.put(path, bytes);
    }

    // ------------------------------------------------------------------ plumbing

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Req req = Req.read(ex);
            requestLog.add(req.method + " " + req.path);
            CountDownLatch h = held;
            if (h != null) {
                h.await(20, TimeUnit.SECONDS);
            }
            reply = route(req);
        } catch (Exception e) {
            JsonObject o = new JsonObject();
            o.addProperty("status", -1);
            o.addProperty("msg", "stand-in server error: " + e);
            reply = Reply.json(500, o);
        }
        ex.getResponseHeaders().set("Content-Type", reply.contentType);
        byte[] body = reply.body;
        ex.sendResponseHeaders(reply.code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
        ex.close();
    }

    private Reply route(Req req) throws Exception {
        String p = req.path;
        if (p.startsWith("xv/")) {
            p = p.substring(3); // Tencent's base URL carries an xv/ prefix
        }
        if ("PUT".equals(req.method)) {
            return images.upload(req);
        }
        if (p.startsWith("api/trans/")) {
            return aip.translate(req);
        }
        if (p.startsWith("api/")) {
            return backend.handle(p, req);
        }
        if (p.startsWith("oauth/") || p.startsWith("rest/") || p.startsWith("rpc/") || p.startsWith("face/")) {
            return aip.handle(p, req);
        }
        if (p.startsWith("idcardv5/") || p.startsWith("idcard/")) {
            return backend.idPhotoVendor(p, req);
        }
        if (p.startsWith("web/user_manage/") || p.startsWith("anneim/")) {
            return aip.tencent(p, req);
        }
        if ("GET".equals(req.method) && p.equals("index/index/repair")) {
            return PhotoTasks.repairPage();
        }
        if ("GET".equals(req.method) && p.startsWith("pay/")) {
            return backend.payPage(p.substring(4));
        }
        if ("GET".equals(req.method)) {
            return images.get(p);
        }
        return Reply.json(404, Backend.response(-1, "unknown endpoint " + p, null));
    }

    Images images() {
        return images;
    }

    /** Replaces {base} in data-file strings with this server's base URL. */
    String withBase(String s) {
        return s == null ? null : s.replace("{base}", baseUrl == null ? "" : baseUrl);
    }

    // ------------------------------------------------------------------ request and reply

    static final class Req {
        String method;
        String path;
        final Map<String, String> query = new LinkedHashMap<>();
        final Map<String, String> form = new LinkedHashMap<>();
        JsonObject json;
        byte[] body = new byte[0];
        String contentType = "";

        static Req read(HttpExchange ex) throws IOException {
            Req r = new Req();
            r.method = ex.getRequestMethod().toUpperCase();
            String path = ex.getRequestURI().getRawPath();
            r.path = URLDecoder.decode(path == null ? "" : path, "UTF-8").replaceFirst("^/+", "");
            parseForm(ex.getRequestURI().getRawQuery(), r.query);
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            r.contentType = ct == null ? "" : ct.toLowerCase();
            try (InputStream in = ex.getRequestBody()) {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                byte[] b = new byte[65536];
                int n;
                while ((n = in.read(b)) > 0) {
                    buf.write(b, 0, n);
                }
                r.body = buf.toByteArray();
            }
            if (r.contentType.contains("application/x-www-form-urlencoded")) {
                parseForm(new String(r.body, StandardCharsets.UTF_8), r.form);
            } else if (r.contentType.contains("json") && r.body.length > 0) {
                JsonElement e = JsonParser.parseString(new String(r.body, StandardCharsets.UTF_8));
                if (e.isJsonObject()) {
                    r.json = e.getAsJsonObject();
                }
            }
            return r;
        }

        static void parseForm(String s, Map<String, String> into) throws IOException {
            if (s == null || s.isEmpty()) {
                return;
            }
            for (String pair : s.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            }
        }

        /** Form field, else query parameter, else JSON body member; null if absent. */
        String get(String name) {
            if (form.containsKey(name)) {
                return form.get(name);
            }
            if (query.containsKey(name)) {
                return query.get(name);
            }
            if (json != null && json.has(name) && !json.get(name).isJsonNull()) {
                JsonElement e = json.get(name);
                return e.isJsonPrimitive() ? e.getAsString() : e.toString();
            }
            return null;
        }

        String get(String name, String def) {
            String v = get(name);
            return v == null ? def : v;
        }
    }

    static final class Reply {
        final int code;
        final String contentType;
        final byte[] body;

        Reply(int code, String contentType, byte[] body) {
            this.code = code;
            this.contentType = contentType;
            this.body = body;
        }

        static Reply json(int code, JsonElement o) {
            return new Reply(code, "application/json; charset=utf-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
        }

        static Reply json(JsonElement o) {
            return json(200, o);
        }

        static Reply bytes(String contentType, byte[] b) {
            return new Reply(200, contentType, b);
        }
    }
}
