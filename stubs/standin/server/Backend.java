/*
 * STAND-IN SERVER part: the app backend (form POSTs under api/..., replies {status, msg, data,
 * server_time} with status 1 = success, -10022 = not logged in, -99 = not VIP) and the ID-photo
 * vendor (idcardv5/make, idcard/all; status 0 = success). The caller is learnt from the `code`
 * field. Accounts, tokens, VIP end times, usage counts, feedback, orders, ID photos and image tasks
 * are kept in memory; the lists come from the data file. Orders stay unpaid: only a test's own call
 * (StandInServer.setOrderPaid / setVipEndTime) changes payment or VIP state; a paid VIP order
 * extends its owner's VIP as a backend does on payment. Refunds exist only by a test's recordRefund.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Turns each request into a Caller by decrypting its code field and looking up the token's user,
 * then routes the lower-cased path through three switches: endpoints open to anyone, endpoints
 * where a guest is keyed by "device:" plus its equipment_id, and endpoints that answer -10022 when
 * no user was found. Users, orders, pictures, tasks and usage counts live in maps shared by the
 * handlers and the test setters, with ids drawn from one counter. Per-function usage counts are
 * reset lazily in useOf whenever the date or month has changed since they were last read. An ID
 * photo is made by makePic, which cuts out and fits the image once per background colour and
 * stores each PNG through server.images(); newPhotoOrder then links it to a photo order, which the
 * pay orders point at by photoOrderId.
 */
final class Backend {

    static final int OK = 1;
    static final int FAIL = -1;
    static final int NOT_LOGGED_IN = -10022;
    static final int NO_VIP = -99;
    /** 3000-01-01: the app counts a VIP end time from here on as lifetime. */
    static final long LIFETIME = 32503651200L;

    private final StandInServer server;
    private final JsonObject data;
    private final CodeCipher cipher;
    private final Random random = new SecureRandom();
    private final AtomicLong ids = new AtomicLong(10000);

    private final Map<String, User> users = new ConcurrentHashMap<>();
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final Map<String, String> verifyCodes = new ConcurrentHashMap<>();
    private final Map<String, Map<Integer, Usage>> usage = new ConcurrentHashMap<>();
    private final List<Feedback> feedback = new ArrayList<>();
    private final Map<String, Order> orders = new ConcurrentHashMap<>();
    private final Map<String, PhotoOrder> photoOrders = new ConcurrentHashMap<>();
    private final Map<String, Pic> pics = new ConcurrentHashMap<>();
    private final Map<String, Task> tasks = new ConcurrentHashMap<>();
    private final Map<String, List<JsonObject>> refunds = new ConcurrentHashMap<>();

    Backend(StandInServer server, JsonObject data, CodeCipher cipher) {
        this.server = server;
        this.data = data;
        this.cipher = cipher;
    }

    // ------------------------------------------------------------------ state

    static final class User {
        String id;
        String userName;
        String password;
        String openid;
        String unionid;
        String nickname = "";
        String sex = "";
        String avatar = "";
        String area = "";
        String mobile = "";
        String channel = "";
        String version = "";
        String equipmentId = "";
        String packageName = "";
        long createTime;
        long lastTime;
        long vipEndTime;
        String registrationId = "";
    }

    static final class Usage {
        String day = "";
        int todayUse;
        String month = "";
        int monthUse;
    }

    static final class Feedback {
        long id;
        String owner;
        String content;
        String contact;
        String reply = "";
        boolean unread;
        long createTime;
        long updateTime;
    }

    static final class Order {
        String sn;
        String owner;
        String kind;
        String goodsId;
        String payChannel;
        String price = "0.00";
        String photoOrderId;
        boolean paid;
        long payTime;
        long createTime;
    }

    static final class PhotoOrder {
        String id;
        String sn;
        String owner;
        JsonObject spec;
        String picId;
        String selectBgColor = "";
        String effectiveBgColor = "";
        long createTime;
    }

    static final class Pic {
        String id;
        String owner;
        JsonObject spec;
        String photoOrderId;
        final List<String[]> colours = new ArrayList<>(); // {name, url, colour id}
    }

    static final class Task {
        String id;
        String owner;
        String fnType;
        String resultUrl;
    }

    /** The caller, from the decrypted code field. */
    static final class Caller {
        JsonObject params;
        User user;

        String param(String k) {
            JsonElement e = params == null ? null : params.get(k);
            return e == null || e.isJsonNull() ? "" : e.getAsString();
        }

        /** Logged-in user id, else the device. */
        String owner() {
            return user != null ? user.id : "device:" + param("equipment_id");
        }
    }

    // ------------------------------------------------------------------ seeding

    synchronized String createAccount(String userName, String password) {
        for (User u : users.values()) {
            if (userName.equals(u.userName)) {
                throw new IllegalArgumentException("account exists: " + userName);
            }
        }
        User u = newUser();
        u.userName = userName;
        u.password = password;
        u.nickname = userName;
        u.openid = "acct_" + hex(8);
        return u.id;
    }

    synchronized void setMarketingValue(String type, String key, int value) {
        data.getAsJsonObject("goods_marketing").getAsJsonObject(type).addProperty(key, value);
    }

    synchronized void setConfigValue(String key, String value) {
        for (JsonElement e : data.getAsJsonArray("config")) {
            if (e.getAsJsonObject().get("config_key").getAsString().equals(key)) {
                e.getAsJsonObject().addProperty("config_value", value);
                return;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("config_key", key);
        o.addProperty("config_value", value);
        data.getAsJsonArray("config").add(o);
    }

    void setVipEndTime(String userId, long t) {
        User u = users.get(userId);
        if (u == null) {
            throw new IllegalArgumentException("no user " + userId);
        }
        u.vipEndTime = t;
    }

    String[] setSoftUpdate(String version, String minVersion) {
        JsonObject u = data.getAsJsonObject("soft_update");
        String[] old = {u.get("version").getAsString(), u.get("min_version").getAsString()};
        u.addProperty("version", version);
        u.addProperty("min_version", minVersion);
        return old;
    }

    synchronized void setOrderPaid(String sn) {
        Order o = orders.get(sn);
        if (o == null) {
            throw new IllegalArgumentException("no order " + sn);
        }
        User u = users.get(o.owner);
        if (!o.paid && o.kind.equals("vip") && u != null) {
            int days = findGoods(o.goodsId).get("days").getAsInt();
            u.vipEndTime = days == 0 || isForeverGoods(o.goodsId) ? LIFETIME : Math.max(u.vipEndTime, now()) + days * 86400L;
        }
        o.paid = true;
        o.payTime = now();
    }

    private boolean isForeverGoods(String goodsId) {
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("goods_marketing").entrySet()) {
            JsonObject m = e.getValue().getAsJsonObject();
            if (m.get("goods_id").getAsString().equals(goodsId) && m.get("is_forever_vip").getAsInt() == 1) {
                return true;
            }
        }
        return false;
    }

    synchronized void recordRefund(String userId, int status) {
        if (!users.containsKey(userId)) {
            throw new IllegalArgumentException("no user " + userId);
        }
        JsonObject r = new JsonObject();
        r.addProperty("id", ids.incrementAndGet());
        r.addProperty("status", status);
        r.addProperty("create_time", now());
        refunds.computeIfAbsent(userId, k -> new ArrayList<>()).add(0, r);
    }

    synchronized void replyToFeedback(String userId, String reply) {
        for (int i = feedback.size() - 1; i >= 0; i--) {
            Feedback f = feedback.get(i);
            if (f.owner.equals(userId)) {
                f.reply = reply;
                f.unread = true;
                f.updateTime = now();
                return;
            }
        }
        throw new IllegalArgumentException("no feedback from " + userId);
    }

    String getSentVerifyCode(String mobile) {
        return verifyCodes.get(mobile);
    }

    // ------------------------------------------------------------------ dispatch

    StandInServer.Reply handle(String path, StandInServer.Req req) throws Exception {
        String p = path.toLowerCase();
        Caller c = new Caller();
        c.params = cipher.decrypt(req.get("code"));
        if (c.params == null) {
            return reply(FAIL, "code 参数无效", null);
        }
        String token = c.param("token");
        if (!token.isEmpty()) {
            String uid = tokens.get(token);
            c.user = uid == null ? null : users.get(uid);
        }
        switch (p) {
            // config and startup
            case "api/common/commonlist": return commonList(c);
            case "api/config/getconfigdemandlist": return demandConfig(req);
            case "api/common/softupdate": return softUpdate(c);
            case "api/ad/getadtyperate": return ok(data.get("ad_type_rate"));
            case "api/ad/getadbusinessrule": return adRules(req);
            case "api/ad/getad": return banners(req);
            case "api/goods/goodsdetailmarketing": return goodsMarketing(c);
            case "api/goods/goodslist": return goodsList(req);
            case "api/common/getaccount": return account(req);
            case "api/common/getcommentrandom": return comment();
            case "api/common/gethelplistpage": return helpList(req);
            case "api/common/getverifycode": return verifyCode(req);
            // accounts
            case "api/login/login": return login(c, req);
            case "api/sh.user/login": return accountLogin(c, req);
            default:
                break;
        }
        // endpoints that take guests too (owner = device)
        switch (p) {
            case "api/common/feedbackadd": return feedbackAdd(c, req);
            case "api/user/userfeedbacklist": return feedbackList(c, req);
            case "api/user/userunreadfeedbackcount": return unreadCount(c);
            case "api/user/edituserallunreadfeedback": return markRead(c);
            case "api/handleimg/checkusequalifications": return qualification(c, req);
            case "api/common/getstsaccount":
            case "api/handleimg/getstsaccount": return sts(c, req);
            case "api/photo/getphotospecifications": return specs(req);
            case "api/photo/getexampleinchphoto": return exampleSpecs();
            case "api/photo/getphotospecificationcate": return categories();
            case "api/photo/getphotospecificationdetail": return specDetail(req);
            case "api/photo/getbgcolormap": return ok(data.get("photo_colors"));
            case "api/photo/getphotospecificationclothes": return clothes();
            case "api/handleimg/inchphotoprocess": return inchPhotoProcess(c, req);
            case "api/handleimg/inchphotoresult": return inchPhotoResult(c, req);
            case "api/handleimg/getphotoresult": return photoResult(c, req);
            case "api/handleimg/inchphotoprocessattr":
            case "api/handleimg/inchphotoprocessattrfilesize": return photoAttr(req);
            case "api/handleimg/inchphotoprocessbgcolor": return photoBgColor(req);
            case "api/handleimg/inchphotoprocessclothes": return photoClothes(c, req);
            case "api/handleimg/handleimg": return createTask(c, req);
            case "api/handleimg/handleimgresult": return taskResult(c, req);
            default:
                break;
        }
        // the rest needs a logged-in caller
        if (c.user == null) {
            return reply(NOT_LOGGED_IN, "未登录", null);
        }
        switch (p) {
            case "api/login/logout": return logout(token);
            case "api/user/userdetail": return ok(userDetail(c.user));
            case "api/user/userdel": return deleteUser(c.user);
            case "api/user/getmarketingresult": return praise();
            case "api/user/bindregistrationid": return bindRegistration(c, req);
            case "api/user/getuserrefundlist": return refunds(c.user);
            case "api/account/getuseraccountnumlist": return usageList(c);
            case "api/user/adduserappnum": return addUsage(c, req);
            case "api/pay.vip.pay/makeorder": return makeOrder(c, req, "vip");
            case "api/pay.photo.pay/makeorder": return makeOrder(c, req, "photo");
            case "api/pay.vip.callback/getorderdetail":
            case "api/pay.photo.callback/getorderdetail":
            case "api/pay.photo.pay/getorderdetail": return orderDetail(c, req);
            case "api/photo/ordereffective":
            case "api/photo/markadorder": return orderEffective(c, req);
            case "api/orders/getordercumspecificationlist":
            case "api/photo/getordercumspecificationlist": return photoOrderList(c, req);
            case "api/orders/getordercumspecificationdetail":
            case "api/photo/getordercumspecificationdetail": return photoOrderDetail(c, req);
            case "api/orders/deleteorder":
            case "api/photo/deleteorder": return deletePhotoOrder(c, req);
            default:
                return StandInServer.Reply.json(404, response(FAIL, "unknown endpoint " + path, null));
        }
    }

    // ------------------------------------------------------------------ config and startup

    private StandInServer.Reply commonList(Caller c) {
        JsonArray out = new JsonArray();
        int i = 1;
        for (JsonElement e : data.getAsJsonArray("config")) {
            JsonObject src = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("id", String.valueOf(i++));
            o.addProperty("platform", "AND");
            o.addProperty("package_name", c.param("package_name"));
            o.addProperty("config_key", src.get("config_key").getAsString());
            o.addProperty("config_value", server.withBase(src.get("config_value").getAsString()));
            o.addProperty("is_del", 0);
            o.addProperty("update_time", now());
            o.addProperty("create_time", now());
            out.add(o);
        }
        return ok(out);
    }

    private StandInServer.Reply demandConfig(StandInServer.Req req) {
        String key = req.get("config_key", "");
        JsonObject all = data.getAsJsonObject("demand_config");
        if (!all.has(key)) {
            return reply(FAIL, "没有配置 " + key, null);
        }
        JsonObject o = new JsonObject();
        o.addProperty(key, server.withBase(all.get(key).getAsString()));
        return ok(o);
    }

    private StandInServer.Reply softUpdate(Caller c) {
        JsonObject u = data.getAsJsonObject("soft_update");
        String latest = u.get("version").getAsString();
        String mine = c.param("version");
        int status;
        if (compareVersions(mine, latest) >= 0) {
            status = 1; // up to date
        } else if (compareVersions(mine, u.get("min_version").getAsString()) < 0) {
            status = 4; // forced
        } else {
            status = u.get("update_status").getAsInt();
        }
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("version", latest);
        o.addProperty("remark", u.get("remark").getAsString());
        o.addProperty("url", server.withBase(u.get("url").getAsString()));
        o.addProperty("download_url", server.withBase(u.get("url").getAsString()));
        return ok(o);
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? toInt(x[i]) : 0;
            int q = i < y.length ? toInt(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    private StandInServer.Reply adRules(StandInServer.Req req) {
        String region = req.get("region", "");
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("ad_rules")) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            if (region.equals(o.remove("region").getAsString())) {
                out.add(o);
            }
        }
        return ok(out);
    }

    private StandInServer.Reply banners(StandInServer.Req req) {
        String position = req.get("position", "");
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("banners")) {
            JsonObject src = e.getAsJsonObject();
            if (!position.equals(src.get("position").getAsString())) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("id", src.get("id").getAsString());
            o.addProperty("pic_url", server.getBaseUrl() + src.get("pic").getAsString());
            o.addProperty("jump_url", server.withBase(src.get("jump_url").getAsString()));
            o.addProperty("type", src.get("type").getAsInt());
            out.add(o);
        }
        return ok(out);
    }

    private StandInServer.Reply goodsMarketing(Caller c) {
        String type = c.param("goods_type");
        JsonObject all = data.getAsJsonObject("goods_marketing");
        if (!all.has(type)) {
            return reply(FAIL, "没有商品", null);
        }
        JsonObject o = all.getAsJsonObject(type).deepCopy();
        o.addProperty("marketing_img_url", server.getBaseUrl() + o.get("marketing_img_url").getAsString());
        return ok(o);
    }

    private StandInServer.Reply goodsList(StandInServer.Req req) {
        String type = req.get("goods_type", "");
        JsonObject all = data.getAsJsonObject("goods");
        if (!all.has(type)) {
            return reply(FAIL, "没有商品", null);
        }
        return ok(all.get(type));
    }

    private JsonObject findGoods(String goodsId) {
        for (Map.Entry<String, JsonElement> t : data.getAsJsonObject("goods").entrySet()) {
            for (JsonElement g : t.getValue().getAsJsonObject().getAsJsonArray("goods_price_array")) {
                if (g.getAsJsonObject().get("id").getAsString().equals(goodsId)) {
                    return g.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private StandInServer.Reply account(StandInServer.Req req) {
        JsonObject all = data.getAsJsonObject("accounts");
        String type = req.get("type", "");
        if (!all.has(type)) {
            return reply(FAIL, "没有账号 " + type, null);
        }
        return ok(all.get(type));
    }

    private StandInServer.Reply comment() {
        JsonArray list = data.getAsJsonArray("comments");
        JsonObject o = new JsonObject();
        o.addProperty("content", list.get(random.nextInt(list.size())).getAsString());
        return ok(o);
    }

    private StandInServer.Reply helpList(StandInServer.Req req) {
        JsonArray all = new JsonArray();
        int i = 1;
        for (JsonElement e : data.getAsJsonArray("help")) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            o.addProperty("id", i++);
            all.add(o);
        }
        return ok(page(all, req));
    }

    private StandInServer.Reply verifyCode(StandInServer.Req req) {
        String mobile = req.get("mobile", "");
        if (!mobile.matches("1\\d{10}")) {
            return reply(FAIL, "手机号格式错误", null);
        }
        verifyCodes.put(mobile, String.format("%06d", random.nextInt(1000000)));
        return ok(new JsonObject());
    }

    // ------------------------------------------------------------------ accounts

    private synchronized User newUser() {
        User u = new User();
        u.id = String.valueOf(ids.incrementAndGet());
        u.createTime = now();
        users.put(u.id, u);
        return u;
    }

    private String issueToken(User u, Caller c) {
        String t = hex(16);
        tokens.put(t, u.id);
        u.lastTime = now();
        u.channel = c.param("channel");
        u.version = c.param("version");
        u.equipmentId = c.param("equipment_id");
        u.packageName = c.param("package_name");
        return t;
    }

    private synchronized StandInServer.Reply login(Caller c, StandInServer.Req req) {
        String mobile = req.get("mobile", "");
        String openid = req.get("openid", "");
        String unionid = req.get("unionid", "");
        User u = null;
        if (!mobile.isEmpty()) {
            String sent = verifyCodes.get(mobile);
            if (sent == null || !sent.equals(req.get("verify_code", ""))) {
                return reply(FAIL, "验证码错误", null);
            }
            verifyCodes.remove(mobile);
            for (User x : users.values()) {
                if (mobile.equals(x.mobile)) {
                    u = x;
                }
            }
        } else if (!openid.isEmpty()) {
            for (User x : users.values()) {
                if (openid.equals(x.openid) || (!unionid.isEmpty() && unionid.equals(x.unionid))) {
                    u = x;
                }
            }
        } else {
            return reply(FAIL, "缺少 openid", null);
        }
        boolean isNew = u == null;
        if (isNew) {
            u = newUser();
            u.mobile = mobile;
            u.openid = openid.isEmpty() ? "mobile_" + mobile : openid;
            u.unionid = unionid;
            u.nickname = req.get("nickname", mobile.isEmpty() ? "用户" + u.id : mobile.substring(0, 3) + "****" + mobile.substring(7));
            u.sex = req.get("sex", "");
            u.avatar = req.get("avator_url", "");
            u.area = req.get("province_name", "") + req.get("city_name", "");
        }
        String token = issueToken(u, c);
        JsonObject o = userDetail(u);
        o.addProperty("user_id", u.id);
        o.addProperty("token", token);
        o.addProperty("openid", u.openid);
        o.addProperty("is_new", isNew ? 1 : 0);
        return ok(o);
    }

    private synchronized StandInServer.Reply accountLogin(Caller c, StandInServer.Req req) {
        String name = req.get("user_name", "");
        String password = req.get("password", "");
        for (User u : users.values()) {
            if (name.equals(u.userName) && password.equals(u.password)) {
                JsonObject o = new JsonObject();
                o.addProperty("id", Integer.parseInt(u.id));
                o.addProperty("openid", u.openid);
                o.addProperty("user_id", u.id);
                o.addProperty("token", issueToken(u, c));
                return ok(o);
            }
        }
        return reply(FAIL, "账号或密码错误", null);
    }

    private StandInServer.Reply logout(String token) {
        tokens.remove(token);
        return ok(new JsonObject());
    }

    private synchronized StandInServer.Reply deleteUser(User u) {
        users.remove(u.id);
        tokens.values().removeIf(u.id::equals);
        usage.remove(u.id);
        return ok(new JsonObject());
    }

    private JsonObject userDetail(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("id", u.id);
        o.addProperty("area", u.area);
        o.addProperty("avator", u.avatar);
        o.addProperty("channel", u.channel);
        o.addProperty("cloud_count", 0);
        o.addProperty("cloud_size_count", 0);
        o.addProperty("cloud_size_use", 0);
        o.addProperty("create_time", u.createTime);
        o.addProperty("equipment_id", u.equipmentId);
        o.addProperty("export_count", 0);
        o.addProperty("share_count", 0);
        o.addProperty("is_close_ad", 0);
        o.addProperty("is_lock", 0);
        o.addProperty("last_ip", "127.0.0.1");
        o.addProperty("last_time", u.lastTime);
        o.addProperty("mobile", u.mobile);
        o.addProperty("nickname", u.nickname);
        o.addProperty("package_name", u.packageName);
        o.addProperty("platform", "android");
        o.addProperty("public_json", "");
        o.addProperty("registration_id", u.registrationId);
        o.addProperty("sex", u.sex);
        o.addProperty("up_create_time", 0);
        o.addProperty("up_id", 0);
        o.addProperty("update_time", u.lastTime);
        o.addProperty("user_id_authcode", String.format("%08d", Long.parseLong(u.id) * 7919 % 100000000));
        o.addProperty("version", u.version);
        o.addProperty("vip_end_time", u.vipEndTime);
        o.addProperty("voicetext_time_count", 0);
        o.addProperty("voicetext_time_use", 0);
        return o;
    }

    private StandInServer.Reply praise() {
        JsonObject o = new JsonObject();
        o.addProperty("is_praise", 0);
        return ok(o);
    }

    private StandInServer.Reply bindRegistration(Caller c, StandInServer.Req req) {
        c.user.registrationId = req.get("registration_id", "");
        return ok(new JsonObject());
    }

    /** The user's refunds recorded by recordRefund, newest first. */
    private synchronized StandInServer.Reply refunds(User u) {
        JsonArray out = new JsonArray();
        for (JsonObject r : refunds.getOrDefault(u.id, new ArrayList<>())) {
            out.add(r);
        }
        return ok(out);
    }

    // ------------------------------------------------------------------ quota

    private static boolean isVip(User u) {
        return u != null && u.vipEndTime >= now();
    }

    private JsonObject quotaOf(int type) {
        for (JsonElement e : data.getAsJsonArray("quota")) {
            if (e.getAsJsonObject().get("type").getAsInt() == type) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private synchronized Usage useOf(String owner, int type) {
        Usage x = usage.computeIfAbsent(owner, k -> new ConcurrentHashMap<>()).computeIfAbsent(type, k -> new Usage());
        String day = dateString("yyyy-MM-dd");
        String month = dateString("yyyy-MM");
        if (!day.equals(x.day)) {
            x.day = day;
            x.todayUse = 0;
        }
        if (!month.equals(x.month)) {
            x.month = month;
            x.monthUse = 0;
        }
        return x;
    }

    private int todayMax(JsonObject q, User u) {
        return q.get(isVip(u) ? "vip_today_max" : "today_max").getAsInt();
    }

    private int monthMax(JsonObject q, User u) {
        return q.get(isVip(u) ? "vip_currentmonth_max" : "currentmonth_max").getAsInt();
    }

    private JsonObject usageJson(JsonObject q, User u) {
        int type = q.get("type").getAsInt();
        Usage x = useOf(u.id, type);
        JsonObject o = new JsonObject();
        o.addProperty("type", type);
        o.addProperty("today_use", x.todayUse);
        o.addProperty("today_max", todayMax(q, u));
        o.addProperty("currentmonth_use", x.monthUse);
        o.addProperty("currentmonth_max", monthMax(q, u));
        return o;
    }

    private StandInServer.Reply usageList(Caller c) {
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("quota")) {
            out.add(usageJson(e.getAsJsonObject(), c.user));
        }
        return ok(out);
    }

    private synchronized StandInServer.Reply addUsage(Caller c, StandInServer.Req req) {
        int type = toInt(req.get("type", ""));
        int num = req.get("num") == null ? 1 : toInt(req.get("num"));
        JsonObject q = quotaOf(type);
        if (q == null || num <= 0) {
            return reply(FAIL, "类型或次数无效", null);
        }
        Usage x = useOf(c.user.id, type);
        if (x.todayUse + num > todayMax(q, c.user) || x.monthUse + num > monthMax(q, c.user)) {
            return reply(FAIL, "次数不足", null);
        }
        x.todayUse += num;
        x.monthUse += num;
        JsonObject o = usageJson(q, c.user);
        o.addProperty("cloud_count", 0);
        o.addProperty("cloud_size_count", 0);
        o.addProperty("cloud_size_use", 0);
        o.addProperty("export_count", 0);
        o.addProperty("share_count", 0);
        o.addProperty("vip_end_time", c.user.vipEndTime);
        o.addProperty("voicetext_time_count", 0);
        o.addProperty("voicetext_time_use", 0);
        return ok(o);
    }

    /** VIP, or today's free uses of this function type not used up. */
    private boolean qualified(Caller c, String fnType) {
        if (isVip(c.user)) {
            return true;
        }
        int type = toInt(fnType);
        JsonObject q = quotaOf(type);
        int max = q != null ? q.get("today_max").getAsInt() : data.getAsJsonObject("qualification").get("free_per_day").getAsInt();
        return useOf(c.owner(), type).todayUse < max;
    }

    private StandInServer.Reply qualification(Caller c, StandInServer.Req req) {
        JsonObject q = data.getAsJsonObject("qualification");
        JsonObject o = new JsonObject();
        o.add("specification", q.get("specification"));
        o.addProperty("openvip_btn", q.get("openvip_btn").getAsString());
        o.addProperty("try_btn", q.get("try_btn").getAsString());
        o.addProperty("try_hint", q.get("try_hint").getAsString());
        o.addProperty("vip_hint", q.get("vip_hint").getAsString());
        if (qualified(c, req.get("fn_type", ""))) {
            return ok(o);
        }
        return reply(NO_VIP, "不是VIP", o);
    }

    // ------------------------------------------------------------------ feedback

    private synchronized StandInServer.Reply feedbackAdd(Caller c, StandInServer.Req req) {
        String content = req.get("content", "").trim();
        if (content.isEmpty()) {
            return reply(FAIL, "请填写反馈内容", null);
        }
        Feedback f = new Feedback();
        f.id = ids.incrementAndGet();
        f.owner = c.owner();
        f.content = content;
        f.contact = req.get("contact", "");
        f.createTime = now();
        f.updateTime = f.createTime;
        feedback.add(f);
        return ok(new JsonObject());
    }

    private synchronized StandInServer.Reply feedbackList(Caller c, StandInServer.Req req) {
        JsonArray all = new JsonArray();
        for (int i = feedback.size() - 1; i >= 0; i--) {
            Feedback f = feedback.get(i);
            if (!f.owner.equals(c.owner())) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("id", f.id);
            o.addProperty("content", f.content);
            o.addProperty("contact", f.contact);
            o.addProperty("reply", f.reply);
            o.addProperty("status", f.reply.isEmpty() ? 0 : 2);
            o.addProperty("create_time", f.createTime);
            o.addProperty("update_time", f.updateTime);
            all.add(o);
        }
        return ok(page(all, req));
    }

    private synchronized StandInServer.Reply unreadCount(Caller c) {
        int n = 0;
        for (Feedback f : feedback) {
            if (f.owner.equals(c.owner()) && f.unread) {
                n++;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("user_unread_feedback_count", n);
        return ok(o);
    }

    private synchronized StandInServer.Reply markRead(Caller c) {
        for (Feedback f : feedback) {
            if (f.owner.equals(c.owner())) {
                f.unread = false;
            }
        }
        return ok(new JsonObject());
    }

    // ------------------------------------------------------------------ orders (paid only by a test's setOrderPaid)

    private StandInServer.Reply makeOrder(Caller c, StandInServer.Req req, String kind) throws Exception {
        String goodsId = req.get("goods_id", "");
        JsonObject goods = findGoods(goodsId);
        if (goods == null) {
            return reply(FAIL, "商品不存在", null);
        }
        Order o = new Order();
        o.sn = (kind.equals("vip") ? "VIP" : "PH") + dateString("yyyyMMddHHmmss") + ids.incrementAndGet();
        o.owner = c.owner();
        o.kind = kind;
        o.goodsId = goodsId;
        o.payChannel = req.get("pay_channel", "");
        o.price = goods.get("goods_true_price").getAsString();
        o.createTime = now();
        if (kind.equals("photo")) {
            String photoOrderId = req.get("photo_order_id");
            PhotoOrder po = photoOrderId == null ? null : photoOrders.get(photoOrderId);
            if (po == null) {
                JsonObject spec = specById(req.get("photo_specification_id", ""));
                String url = req.get("photo_url");
                if (spec != null && url != null) {
                    Pic pic = null;
                    try {
                        pic = makePic(c.owner(), spec, server.images().read(url), false);
                    } catch (Exception e) {
                        pic = null; // the order is still made; it just has no photo
                    }
                    po = newPhotoOrder(c.owner(), spec, pic);
                }
            }
            if (po != null) {
                o.photoOrderId = po.id;
                po.selectBgColor = req.get("select_bg_color", po.selectBgColor);
            }
        }
        orders.put(o.sn, o);
        JsonObject r = new JsonObject();
        r.addProperty("order_sn", o.sn);
        r.addProperty("token", "");
        r.addProperty("url", server.getBaseUrl() + "pay/" + o.sn);
        r.addProperty("referer", server.getBaseUrl());
        r.addProperty("appid", "");
        r.addProperty("pkg_name", c.param("package_name"));
        // what the app reads per channel: an HTML form for Alipay H5 (7), the order object for Sand pay (11)
        r.addProperty("form", !o.payChannel.equals("7") ? "" : "<form method=\"get\" action=\"" + server.getBaseUrl() + "pay/" + o.sn
                + "\"><p>订单 " + o.sn + "，金额 " + o.price + " 元</p><input type=\"submit\" value=\"去支付\"></form>");
        if (o.payChannel.equals("11")) {
            JsonObject sand = data.getAsJsonObject("shandepay").deepCopy();
            JsonObject extra = new JsonObject();
            extra.add("gh_ori_id", sand.remove("gh_ori_id"));
            sand.add("pay_extra", extra);
            sand.addProperty("mer_order_no", o.sn);
            sand.addProperty("create_time", dateString("yyyyMMddHHmmss"));
            sand.addProperty("order_amt", o.price);
            sand.addProperty("create_ip", "127.0.0.1");
            sand.addProperty("goods_name", goods.get("goods_name").getAsString());
            r.add("shandepay", sand);
        }
        r.addProperty("photo_artificial_id", "");
        return ok(r);
    }

    /** The page behind a MakeOrderBean url: shows the order; paying is not possible here. */
    StandInServer.Reply payPage(String sn) {
        Order o = orders.get(sn);
        if (o == null) {
            return StandInServer.Reply.json(404, response(FAIL, "订单不存在", null));
        }
        return Images.page("订单 " + sn, "订单 " + sn + "，金额 " + o.price + " 元，" + (o.paid ? "已支付" : "未支付（本地替身不收款）"));
    }

    private StandInServer.Reply orderDetail(Caller c, StandInServer.Req req) {
        Order o = orders.get(req.get("order_sn", ""));
        if (o == null || !o.owner.equals(c.owner())) {
            return reply(FAIL, "订单不存在", null);
        }
        JsonObject r = new JsonObject();
        r.addProperty("pay_status", o.paid ? 2 : 1);
        r.addProperty("pay_time", o.payTime);
        return ok(r);
    }

    private StandInServer.Reply orderEffective(Caller c, StandInServer.Req req) {
        PhotoOrder po = photoOrders.get(req.get("photo_order_id", ""));
        if (po == null || !po.owner.equals(c.owner())) {
            return reply(FAIL, "订单不存在", null);
        }
        po.effectiveBgColor = req.get("select_bg_color", "");
        return ok(new JsonObject());
    }

    // ------------------------------------------------------------------ ID photo

    private JsonObject specById(String id) {
        for (JsonElement e : data.getAsJsonArray("photo_specs")) {
            if (e.getAsJsonObject().get("code_id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject specJson(JsonObject s) {
        JsonObject o = s.deepCopy();
        o.remove("cate");
        o.addProperty("url", server.getBaseUrl() + "img/spec/" + s.get("code_id").getAsString() + ".png");
        return o;
    }

    private StandInServer.Reply specs(StandInServer.Req req) {
        String hot = req.get("is_hot");
        String title = req.get("title");
        String cate = req.get("cate");
        List<JsonObject> hits = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("photo_specs")) {
            JsonObject s = e.getAsJsonObject();
            if (hot != null && !hot.isEmpty() && s.get("is_hot").getAsInt() != toInt(hot)) {
                continue;
            }
            if (title != null && !s.get("title").getAsString().contains(title)) {
                continue;
            }
            if (cate != null && !cate.isEmpty() && !s.get("cate").getAsString().equals(cate)) {
                continue;
            }
            hits.add(s);
        }
        if (hot != null) {
            hits.sort((a, b) -> Integer.compare(b.get("hot_num").getAsInt(), a.get("hot_num").getAsInt()));
        }
        JsonArray all = new JsonArray();
        for (JsonObject s : hits) {
            all.add(specJson(s));
        }
        return ok(page(all, req));
    }

    private StandInServer.Reply exampleSpecs() {
        JsonArray all = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("photo_specs")) {
            all.add(specJson(e.getAsJsonObject()));
        }
        return ok(all);
    }

    private StandInServer.Reply categories() {
        JsonArray all = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("photo_categories")) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            String id = o.get("cate_id").getAsString();
            o.addProperty("icon_light_url", server.getBaseUrl() + "img/cate/" + id + "_light.png");
            o.addProperty("icon_dark_url", server.getBaseUrl() + "img/cate/" + id + "_dark.png");
            all.add(o);
        }
        return ok(all);
    }

    private StandInServer.Reply specDetail(StandInServer.Req req) {
        JsonObject s = specById(req.get("id", ""));
        if (s == null) {
            return reply(FAIL, "规格不存在", null);
        }
        JsonArray a = new JsonArray();
        a.add(specJson(s));
        return ok(a);
    }

    private StandInServer.Reply clothes() {
        JsonArray all = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("clothes")) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            for (JsonElement item : o.getAsJsonArray("list")) {
                JsonObject i = item.getAsJsonObject();
                i.addProperty("url", server.getBaseUrl() + "img/clothes/" + i.get("key").getAsString() + ".png");
            }
            all.add(o);
        }
        return ok(all);
    }

    private JsonObject colourByName(String name) {
        for (JsonElement e : data.getAsJsonArray("photo_colors")) {
            if (e.getAsJsonObject().get("name").getAsString().equals(name)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject colourById(int id) {
        for (JsonElement e : data.getAsJsonArray("photo_colors")) {
            if (e.getAsJsonObject().get("bg_color_id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Fits the image to the spec's pixel size once per background colour named (all colours if none). */
    private Pic makePic(String owner, JsonObject spec, BufferedImage src, boolean allColours) throws Exception {
        int[] size = Images.pixelSize(spec.get("pixel_size").getAsString());
        Pic pic = new Pic();
        pic.id = String.valueOf(ids.incrementAndGet());
        pic.owner = owner;
        pic.spec = spec;
        List<JsonObject> colours = new ArrayList<>();
        if (allColours) {
            for (JsonElement e : data.getAsJsonArray("photo_colors")) {
                colours.add(e.getAsJsonObject());
            }
        } else {
            for (String n : spec.get("bg_color").getAsString().split(",")) {
                JsonObject col = colourByName(n.trim());
                if (col != null) {
                    colours.add(col);
                }
            }
        }
        for (JsonObject col : colours) {
            String name = col.get("name").getAsString();
            Color bg = Images.colour(col.get("hex_color").getAsString());
            BufferedImage out = Images.fit(Images.cutOut(src, bg), size[0], size[1], bg);
            String url = server.images().put("idphoto/" + pic.id + "/" + name + ".png", Images.png(out));
            pic.colours.add(new String[]{name, url, col.get("bg_color_id").getAsString()});
        }
        pics.put(pic.id, pic);
        return pic;
    }

    private PhotoOrder newPhotoOrder(String owner, JsonObject spec, Pic pic) {
        PhotoOrder po = new PhotoOrder();
        po.id = String.valueOf(ids.incrementAndGet());
        po.sn = "IDC" + dateString("yyyyMMddHHmmss") + po.id;
        po.owner = owner;
        po.spec = spec;
        po.picId = pic == null ? null : pic.id;
        po.createTime = now();
        photoOrders.put(po.id, po);
        if (pic != null) {
            pic.photoOrderId = po.id;
        }
        return po;
    }

    private JsonObject picJson(Pic pic) {
        JsonObject o = new JsonObject();
        o.addProperty("process_version", "v3");
        o.addProperty("pic_id", Long.parseLong(pic.id));
        o.addProperty("photo_order_id", pic.photoOrderId == null ? 0 : Integer.parseInt(pic.photoOrderId));
        JsonArray urls = new JsonArray();
        for (String[] col : pic.colours) {
            JsonObject u = new JsonObject();
            u.addProperty("color", col[0]);
            u.addProperty("url", col[1]);
            u.addProperty("bg_color_id", Integer.parseInt(col[2]));
            urls.add(u);
        }
        o.add("photo_url", urls);
        return o;
    }

    private StandInServer.Reply inchPhotoProcess(Caller c, StandInServer.Req req) throws Exception {
        JsonObject spec = specById(req.get("code_id", ""));
        if (spec == null) {
            return reply(FAIL, "规格不存在", null);
        }
        BufferedImage src;
        try {
            src = server.images().read(req.get("remote_image_url"));
        } catch (Exception e) {
            return reply(FAIL, "图片无法读取", null);
        }
        Pic pic = makePic(c.owner(), spec, src, false);
        newPhotoOrder(c.owner(), spec, pic);
        return ok(picJson(pic));
    }

    private Pic ownPic(Caller c, String id) {
        Pic pic = id == null ? null : pics.get(id);
        return pic != null && pic.owner.equals(c.owner()) ? pic : null;
    }

    private StandInServer.Reply inchPhotoResult(Caller c, StandInServer.Req req) {
        Pic pic = ownPic(c, req.get("pic_id"));
        return pic == null ? reply(FAIL, "照片不存在", null) : ok(picJson(pic));
    }

    private JsonObject photoResultJson(Pic pic, String[] col, String clothesKey) {
        JsonObject o = new JsonObject();
        o.addProperty("url", col[1]);
        o.addProperty("photo_order_id", pic.photoOrderId == null ? "" : pic.photoOrderId);
        o.addProperty("color_id", col[2]);
        o.addProperty("pic_id", pic.id);
        o.addProperty("process_version", "1");
        o.addProperty("clothes_key", clothesKey);
        return o;
    }

    private StandInServer.Reply photoResult(Caller c, StandInServer.Req req) {
        Pic pic = ownPic(c, req.get("pic_id"));
        if (pic == null || pic.colours.isEmpty()) {
            return reply(FAIL, "照片不存在", null);
        }
        return ok(photoResultJson(pic, pic.colours.get(0), req.get("clothes_key", "")));
    }

    private StandInServer.Reply photoClothes(Caller c, StandInServer.Req req) {
        Pic pic = ownPic(c, req.get("pic_id"));
        if (pic == null) {
            return reply(FAIL, "照片不存在", null);
        }
        String colourId = req.get("color_id", "");
        for (String[] col : pic.colours) {
            if (col[2].equals(colourId)) {
                return ok(photoResultJson(pic, col, req.get("clothes", "")));
            }
        }
        return reply(FAIL, "底色不存在", null);
    }

    /** Re-encodes the image as JPEG, scaled down until it is at most file_size_max KB. */
    private StandInServer.Reply photoAttr(StandInServer.Req req) throws Exception {
        BufferedImage src;
        try {
            src = server.images().read(req.get("remote_image_url"));
        } catch (Exception e) {
            return reply(FAIL, "图片无法读取", null);
        }
        int maxKb = toInt(req.get("file_size_max", "0"));
        byte[] out = Images.jpeg(src);
        BufferedImage cur = src;
        while (maxKb > 0 && out.length > maxKb * 1024 && cur.getWidth() > 16) {
            cur = Images.fit(cur, cur.getWidth() * 4 / 5, cur.getHeight() * 4 / 5, Color.WHITE);
            out = Images.jpeg(cur);
        }
        String id = String.valueOf(ids.incrementAndGet());
        JsonObject o = new JsonObject();
        o.addProperty("url", server.images().put("idphoto/attr/" + id + ".jpg", out));
        o.addProperty("pic_id", id);
        o.addProperty("process_version", "1");
        return ok(o);
    }

    private StandInServer.Reply photoBgColor(StandInServer.Req req) throws Exception {
        JsonObject col = colourById(toInt(req.get("color_id", "")));
        if (col == null) {
            return reply(FAIL, "底色不存在", null);
        }
        BufferedImage src;
        try {
            src = server.images().read(req.get("remote_image_url"));
        } catch (Exception e) {
            return reply(FAIL, "图片无法读取", null);
        }
        BufferedImage out = Images.fit(src, src.getWidth(), src.getHeight(), Images.colour(col.get("hex_color").getAsString()));
        String id = String.valueOf(ids.incrementAndGet());
        JsonObject o = new JsonObject();
        o.addProperty("url", server.images().put("idphoto/bg/" + id + ".png", Images.png(out)));
        o.addProperty("color_id", col.get("bg_color_id").getAsString());
        o.addProperty("pic_id", id);
        o.addProperty("process_version", "1");
        return ok(o);
    }

    private JsonObject photoOrderJson(PhotoOrder po, boolean detail) {
        JsonObject s = po.spec;
        Order pay = null;
        for (Order o : orders.values()) {
            if (po.id.equals(o.photoOrderId)) {
                pay = o;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", po.id);
        o.addProperty("order_sn", po.sn);
        o.addProperty("bg_type", 1);
        o.addProperty("create_time", po.createTime);
        o.addProperty("goods_type", 2);
        o.addProperty("order_money", pay == null ? "0.00" : pay.price);
        o.addProperty("order_type", 1);
        o.addProperty("pay_status", pay != null && pay.paid ? 2 : 1);
        o.addProperty("pixel_size", s.get("pixel_size").getAsString());
        o.addProperty("print_size", s.get("print_size").getAsString());
        o.addProperty("title", s.get("title").getAsString());
        o.addProperty("user_type", 1);
        JsonArray urls = new JsonArray();
        Pic pic = po.picId == null ? null : pics.get(po.picId);
        String single = "";
        if (pic != null) {
            for (String[] col : pic.colours) {
                JsonObject u = new JsonObject();
                u.addProperty("color", col[0]);
                u.addProperty("color_id", Integer.parseInt(col[2]));
                u.addProperty("url", col[1]);
                u.addProperty("path", col[1]);
                u.addProperty("x8path", col[1]);
                urls.add(u);
                if (single.isEmpty() || col[0].equals(po.selectBgColor)) {
                    single = col[1];
                }
            }
        }
        o.add("photo_url", urls);
        o.addProperty("final_photo_url_single", single);
        if (detail) {
            o.addProperty("file_size", s.get("file_size").getAsString());
            o.addProperty("photo_specification_id", s.get("code_id").getAsString());
            o.addProperty("resolution", s.get("resolution").getAsString());
            o.addProperty("select_bg_color", po.selectBgColor);
        } else {
            o.addProperty("is_expire", 0);
            o.addProperty("process_status", pic == null ? 0 : 1);
        }
        return o;
    }

    private StandInServer.Reply photoOrderList(Caller c, StandInServer.Req req) {
        List<PhotoOrder> mine = new ArrayList<>();
        for (PhotoOrder po : photoOrders.values()) {
            if (po.owner.equals(c.owner())) {
                mine.add(po);
            }
        }
        mine.sort((a, b) -> Long.compare(Long.parseLong(b.id), Long.parseLong(a.id)));
        JsonArray all = new JsonArray();
        for (PhotoOrder po : mine) {
            all.add(photoOrderJson(po, false));
        }
        return ok(page(all, req));
    }

    private StandInServer.Reply photoOrderDetail(Caller c, StandInServer.Req req) {
        PhotoOrder po = photoOrders.get(req.get("id", ""));
        if (po == null || !po.owner.equals(c.owner())) {
            return reply(FAIL, "订单不存在", null);
        }
        return ok(photoOrderJson(po, true));
    }

    private StandInServer.Reply deletePhotoOrder(Caller c, StandInServer.Req req) {
        PhotoOrder po = photoOrders.get(req.get("id", ""));
        if (po == null || !po.owner.equals(c.owner())) {
            return reply(FAIL, "订单不存在", null);
        }
        photoOrders.remove(po.id);
        return ok(new JsonObject());
    }

    /** The ID-photo vendor: key from getAccount type 3, item_id = a spec's code_id, image = URL or base64. */
    StandInServer.Reply idPhotoVendor(String path, StandInServer.Req req) throws Exception {
        JsonObject r = new JsonObject();
        String key = data.getAsJsonObject("accounts").getAsJsonObject("3").get("app_key").getAsString();
        if (!key.equals(req.get("key", ""))) {
            r.addProperty("status", 10001);
            r.addProperty("msg", "key 无效");
            return StandInServer.Reply.json(r);
        }
        JsonObject spec = specById(req.get("item_id", ""));
        BufferedImage src = null;
        try {
            src = server.images().read(req.get("image"));
        } catch (Exception e) {
            src = null;
        }
        if (spec == null || src == null) {
            r.addProperty("status", 10002);
            r.addProperty("msg", spec == null ? "item_id 无效" : "图片无法读取");
            return StandInServer.Reply.json(r);
        }
        Pic pic = makePic("vendor", spec, src, path.startsWith("idcard/all"));
        JsonObject list = new JsonObject();
        for (String[] col : pic.colours) {
            list.addProperty(col[0], col[1]);
        }
        JsonObject d = new JsonObject();
        d.add("list", list);
        d.addProperty("photo_order_id", 0);
        d.addProperty("pic_id", pic.id);
        r.addProperty("status", 0);
        r.addProperty("msg", "ok");
        r.add("data", d);
        return StandInServer.Reply.json(r);
    }

    // ------------------------------------------------------------------ STS and image tasks

    private StandInServer.Reply sts(Caller c, StandInServer.Req req) {
        String type = req.get("fn_type", req.get("type", "0"));
        String bucket = "standin-bucket";
        JsonObject o = new JsonObject();
        o.addProperty("accesskey", "STS." + hex(8));
        o.addProperty("accesskeysecret", hex(16));
        o.addProperty("securitytoken", hex(24));
        o.addProperty("bucketname", bucket);
        // The OSS SDK keeps only the endpoint's scheme, host and port: it PUTs to /{bucket}/{key}.
        o.addProperty("endpoint", server.getBaseUrl());
        o.addProperty("expiration", isoTime(now() + 3600));
        o.addProperty("file_dir", "uploads/" + c.owner().replace(':', '_') + "/" + type + "/");
        o.addProperty("res_base_url", server.getBaseUrl() + bucket + "/");
        o.addProperty("status", 1);
        o.addProperty("cloud_size_surplus", 1L << 30);
        o.addProperty("voicetext_time_surplus", 0);
        return ok(o);
    }

    private synchronized StandInServer.Reply createTask(Caller c, StandInServer.Req req) throws Exception {
        String fnType = req.get("fn_type", "");
        if (!qualified(c, fnType)) {
            return reply(NO_VIP, "不是VIP", null);
        }
        BufferedImage src;
        try {
            src = server.images().read(req.get("img_url"));
        } catch (Exception e) {
            return reply(FAIL, "图片无法读取", null);
        }
        // The use is counted by the app's api/user/addUserAppNum when it shows the result.
        BufferedImage result = PhotoTasks.process(fnType, src);
        JsonObject o = new JsonObject();
        if (PhotoTasks.answersInline(fnType)) {
            o.addProperty("handle_platform", "baidu");
            o.addProperty("task_id", "");
            o.addProperty("img_base64", java.util.Base64.getEncoder().encodeToString(Images.jpeg(result)));
            return ok(o);
        }
        Task t = new Task();
        t.id = hex(8);
        t.owner = c.owner();
        t.fnType = fnType;
        t.resultUrl = server.images().put("task/" + t.id + ".png", Images.png(result));
        tasks.put(t.id, t);
        o.addProperty("handle_platform", "nwdn");
        o.addProperty("task_id", t.id);
        o.addProperty("img_base64", "");
        return ok(o);
    }

    private StandInServer.Reply taskResult(Caller c, StandInServer.Req req) {
        Task t = tasks.get(req.get("task_id", ""));
        if (t == null || !t.owner.equals(c.owner())) {
            return reply(FAIL, "任务不存在", null);
        }
        JsonObject o = new JsonObject();
        o.addProperty("handle_platform", "nwdn");
        o.addProperty("img_url", t.resultUrl);
        return ok(o);
    }

    // ------------------------------------------------------------------ helpers

    static JsonObject response(int status, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("msg", msg);
        o.add("data", data == null ? JsonNull.INSTANCE : data);
        o.addProperty("server_time", now());
        return o;
    }

    private static StandInServer.Reply reply(int status, String msg, JsonElement data) {
        return StandInServer.Reply.json(response(status, msg, data));
    }

    private static StandInServer.Reply ok(JsonElement data) {
        return reply(OK, "成功", data);
    }

    private static JsonArray page(JsonArray all, StandInServer.Req req) {
        int page = Math.max(1, toInt(req.get("page", "1")));
        int size = toInt(req.get("page_size", "0"));
        if (size <= 0) {
            return all;
        }
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            out.add(all.get(i));
        }
        return out;
    }

    static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static String dateString(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    private static String isoTime(long seconds) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(seconds * 1000));
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }
}
