/*
 * STAND-IN SERVER part: Baidu AIP (oauth/2.0/token, rest/2.0/ocr/v1/*, rest/2.0/image-process/v1/*,
 * rest/2.0/face/v1/superclear), Baidu translate (api/trans/vip/translate) and the Tencent customer
 * service token and history. OCR goes to tesseract (Ocr); the image-process endpoints return the
 * posted image; translate checks the sign and returns the source text as the translation.
 *
 * Reply shape: Baidu's own fields at the top level (words_result, access_token, trans_result, ...),
 * plus "status" (0 = success, else the Baidu error code) and "data" holding the same fields, so a
 * BaiduBaseResponse<T> read as {status, data} and a bean read from the top level both work.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

final class Aip {

    private final StandInServer server;
    private final JsonObject data;
    private final Random random = new SecureRandom();
    private final Map<String, String> baiduTokens = new ConcurrentHashMap<>();
    private final Map<String, String> tencentTokens = new ConcurrentHashMap<>();

    Aip(StandInServer server, JsonObject data) {
        this.server = server;
        this.data = data;
    }

    StandInServer.Reply handle(String p, StandInServer.Req req) throws Exception {
        if (p.equals("oauth/2.0/token")) {
            return token(req);
        }
        String token = req.get("access_token", "");
        if (!baiduTokens.containsKey(token)) {
            return error(110, "Access token invalid or no longer valid");
        }
        if (p.startsWith("rest/2.0/ocr/v1/")) {
            return ocr(p.substring("rest/2.0/ocr/v1/".length()), req);
        }
        if (p.startsWith("rest/2.0/image-process/v1/")) {
            return imageProcess(req.get("image"));
        }
        if (p.endsWith("face/v1/superclear")) {
            String image = req.get("image");
            if ("URL".equalsIgnoreCase(req.get("image_type", ""))) {
                byte[] b = server.images().bytes(image);
                image = b == null ? null : Base64.getEncoder().encodeToString(b);
            }
            return imageProcess(image);
        }
        return error(3, "Unsupported openapi method");
    }

    // ------------------------------------------------------------------ token

    private StandInServer.Reply token(StandInServer.Req req) {
        if (!"client_credentials".equals(req.get("grant_type"))) {
            return error(100, "unsupported_grant_type");
        }
        String id = req.get("client_id", "");
        String secret = req.get("client_secret", "");
        for (Map.Entry<String, JsonElement> a : data.getAsJsonObject("accounts").entrySet()) {
            JsonObject acc = a.getValue().getAsJsonObject();
            if (acc.get("app_key").getAsString().equals(id) && acc.get("app_secret").getAsString().equals(secret) && !secret.isEmpty()) {
                String t = "24." + hex(16) + ".2592000." + Backend.now() + "." + a.getKey();
                // Issued tokens are kept for the life of this object and never expire, even though
                // the reply gives expires_in of 30 days as Baidu's does. Baidu rejects a token
                // once that time has passed.
                baiduTokens.put(t, id);
                JsonObject o = new JsonObject();
                o.addProperty("access_token", t);
                o.addProperty("expires_in", 2592000);
                o.addProperty("refresh_token", "25." + hex(16));
                o.addProperty("scope", "public brain_all_scope");
                o.addProperty("session_key", hex(16));
                o.addProperty("session_secret", hex(16));
                return ok(o);
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("error", "invalid_client");
        o.addProperty("error_description", "unknown client id");
        o.addProperty("error_code", 110);
        o.addProperty("status", 110);
        return StandInServer.Reply.json(o);
    }

    // ------------------------------------------------------------------ OCR

    private StandInServer.Reply ocr(String kind, StandInServer.Req req) throws Exception {
        String image = req.get("image");
        if (image == null || image.isEmpty()) {
            return error(216200, "empty image");
        }
        byte[] bytes = server.images().bytes(image);
        if (bytes == null || ImageIO.read(new java.io.ByteArrayInputStream(bytes)) == null) {
            return error(216201, "image format error");
        }
        String lang = "ENG".equalsIgnoreCase(req.get("language_type", "")) ? "eng" : "chi_sim+eng";
        List<Ocr.Line> lines = Ocr.recognise(bytes, lang);
        JsonObject o;
        Map<String, String> found;
        switch (kind) {
            case "general_basic":
                o = Ocr.general(lines, false);
                break;
            case "general":
            case "accurate":
            case "handwriting":
                o = Ocr.general(lines, true);
                break;
            case "idcard":
                found = Ocr.byLabels(lines, Ocr.IDCARD);
                o = new JsonObject();
                o.add("words_result", Ocr.wordsObjects(found, Ocr.IDCARD, ""));
                o.addProperty("words_result_num", Ocr.countFound(found));
                o.addProperty("image_status", Ocr.countFound(found) > 0 ? "normal" : "non_idcard");
                o.addProperty("idcard_number_type", found.containsKey("公民身份号码") ? 1 : 0);
                o.addProperty("direction", 0);
                break;
            case "driving_license":
                found = Ocr.byLabels(lines, Ocr.DRIVING_LICENSE);
                o = new JsonObject();
                o.add("words_result", Ocr.wordsObjects(found, Ocr.DRIVING_LICENSE, ""));
                o.addProperty("words_result_num", Ocr.countFound(found));
                break;
            case "business_license":
                found = Ocr.byLabels(lines, Ocr.BUSINESS_LICENSE);
                o = new JsonObject();
                o.add("words_result", Ocr.wordsObjects(found, Ocr.BUSINESS_LICENSE, "无"));
                o.addProperty("words_result_num", Ocr.countFound(found));
                break;
            case "passport":
                found = Ocr.byLabels(lines, Ocr.PASSPORT);
                JsonObject pw = Ocr.wordsObjects(found, Ocr.PASSPORT, "");
                int mrz = 0;
                for (Ocr.Line l : lines) {
                    if (l.text.contains("<<") && mrz < 2) {
                        JsonObject w = new JsonObject();
                        w.addProperty("words", l.text.replaceAll("\\s+", ""));
                        pw.add("MRZCode" + (++mrz), w);
                    }
                }
                o = new JsonObject();
                o.add("words_result", pw);
                o.addProperty("words_result_num", Ocr.countFound(found) + mrz);
                break;
            case "taxi_receipt":
                found = Ocr.byLabels(lines, Ocr.TAXI);
                o = new JsonObject();
                o.add("words_result", Ocr.wordsStrings(found, Ocr.TAXI));
                o.addProperty("words_result_num", Ocr.countFound(found));
                break;
            case "vat_invoice":
                found = Ocr.byLabels(lines, Ocr.VAT);
                JsonObject vw = Ocr.wordsStrings(found, Ocr.VAT);
                String title = Ocr.firstMatch(lines, "\\S*增值税\\S*发票");
                vw.addProperty("InvoiceTypeOrg", title);
                vw.addProperty("InvoiceType", title.contains("专用") ? "专用发票" : title.contains("普通") ? "普通发票" : "");
                // These commodity lists are always empty here, whereas Baidu fills them with the
                // invoice's line items.
                for (String list : new String[]{"CommodityName", "CommodityType", "CommodityUnit", "CommodityNum",
                        "CommodityPrice", "CommodityAmount", "CommodityTaxRate", "CommodityTax"}) {
                    vw.add(list, new JsonArray());
                }
                o = new JsonObject();
                o.add("words_result", vw);
                o.addProperty("words_result_num", Ocr.countFound(found));
                break;
            case "bankcard":
                String number = Ocr.firstMatch(lines, "\\d{4}(\\s?\\d{4}){2,3}(\\s?\\d{1,3})?");
                if (number.isEmpty()) {
                    return error(216631, "recognize bank card error");
                }
                String all = joined(lines);
                JsonObject r = new JsonObject();
                r.addProperty("bank_card_number", number);
                r.addProperty("valid_date", Ocr.firstMatch(lines, "\\b(0[1-9]|1[0-2])/\\d{2}\\b"));
                r.addProperty("bank_card_type", all.contains("信用卡") || all.contains("CREDIT") ? 2 : all.contains("借记卡") || all.contains("储蓄卡") ? 1 : 0);
                r.addProperty("bank_name", bankName(all));
                o = new JsonObject();
                o.add("result", r);
                break;
            case "business_card":
                found = Ocr.byLabels(lines, Ocr.BUSINESS_CARD);
                String text = joined(lines);
                putIfMissing(found, "MOBILE", match(text, "1[3-9]\\d{9}"));
                putIfMissing(found, "EMAIL", match(text, "[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+"));
                putIfMissing(found, "URL", match(text, "(https?://|www\\.)\\S+"));
                putIfMissing(found, "COMPANY", Ocr.firstMatch(lines, "\\S*(公司|集团|有限|Ltd|Inc)\\S*"));
                JsonObject bw = new JsonObject();
                for (String k : new String[]{"NAME", "MOBILE", "TEL", "COMPANY", "TITLE", "URL", "ADDR", "FAX", "PC", "EMAIL"}) {
                    JsonArray a = new JsonArray();
                    a.add(found.getOrDefault(k, ""));
                    bw.add(k, a);
                }
                o = new JsonObject();
                o.add("words_result", bw);
                o.addProperty("words_result_num", Ocr.countFound(found));
                o.addProperty("errno", "0");
                break;
            default:
                return error(3, "Unsupported openapi method");
        }
        o.addProperty("log_id", Math.abs(random.nextLong() % 10000000000000000L));
        return ok(o);
    }

    private static String joined(List<Ocr.Line> lines) {
        StringBuilder sb = new StringBuilder();
        for (Ocr.Line l : lines) {
            sb.append(l.text).append('\n');
        }
        return sb.toString();
    }

    private static String match(String text, String regex) {
        Matcher m = Pattern.compile(regex).matcher(text);
        return m.find() ? m.group() : "";
    }

    private static void putIfMissing(Map<String, String> m, String k, String v) {
        if (!v.isEmpty() && (!m.containsKey(k) || m.get(k).isEmpty())) {
            m.put(k, v);
        }
    }

    private static String bankName(String text) {
        Matcher m = Pattern.compile("([\\u4e00-\\u9fa5]{2,10}银行)").matcher(text.replaceAll("\\s+", ""));
        return m.find() ? m.group(1) : "";
    }

    // ------------------------------------------------------------------ image-process

    private StandInServer.Reply imageProcess(String image) throws Exception {
        if (image == null || image.isEmpty()) {
            return error(216200, "empty image");
        }
        byte[] bytes = server.images().bytes(image);
        if (bytes == null || ImageIO.read(new java.io.ByteArrayInputStream(bytes)) == null) {
            return error(216201, "image format error");
        }
        JsonObject o = new JsonObject();
        o.addProperty("log_id", Math.abs(random.nextLong() % 10000000000000000L));
        // The posted image comes back unchanged for every image-process endpoint and for
        // superclear, where Baidu returns the processed image.
        o.addProperty("image", Base64.getEncoder().encodeToString(bytes));
        return ok(o);
    }

    // ------------------------------------------------------------------ translate

    StandInServer.Reply translate(StandInServer.Req req) throws Exception {
        String q = req.get("q", "");
        String from = req.get("from", "auto");
        String to = req.get("to", "");
        String appid = req.get("appid", "");
        String salt = req.get("salt", "");
        String sign = req.get("sign", "");
        String secret = null;
        String knownAppid = null;
        for (JsonElement e : data.getAsJsonArray("config")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("config_key").getAsString().equals("baidu_trans_appid")) {
                knownAppid = c.get("config_value").getAsString();
            } else if (c.get("config_key").getAsString().equals("baidu_trans_secret")) {
                secret = c.get("config_value").getAsString();
            }
        }
        if (q.isEmpty() || to.isEmpty()) {
            return error(54000, "Required parameter missing");
        }
        if (appid.isEmpty() || !appid.equals(knownAppid)) {
            return error(52003, "Unauthorized user");
        }
        if (!md5(appid + q + salt + secret).equalsIgnoreCase(sign)) {
            return error(54001, "Invalid Sign");
        }
        JsonArray results = new JsonArray();
        for (String line : q.split("\n")) {
            JsonObject r = new JsonObject();
            r.addProperty("src", line);
            // The translation is the source line itself, where Baidu returns translated text.
            r.addProperty("dst", line);
            results.add(r);
        }
        JsonObject o = new JsonObject();
        // With from set to auto, only zh or en is ever reported: zh when any character falls in
        // the CJK range, else en. Baidu detects many more languages.
        o.addProperty("from", "auto".equals(from) ? (q.matches("(?s).*[\\u4e00-\\u9fa5].*") ? "zh" : "en") : from);
        o.addProperty("to", to);
        o.add("trans_result", results);
        return ok(o);
    }

    static String md5(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, d));
    }

    // ------------------------------------------------------------------ Tencent customer service

    StandInServer.Reply tencent(String p, StandInServer.Req req) {
        JsonObject o = new JsonObject();
        if (p.startsWith("web/user_manage/")) {
            String sign = req.get("sign", "");
            if (sign.isEmpty()) {
                o.addProperty("Code", 1);
                o.addProperty("Error", "sign required");
                return StandInServer.Reply.json(o);
            }
            String t = hex(16);
            tencentTokens.put(t, req.get("userid", ""));
            JsonObject d = new JsonObject();
            d.addProperty("Token", t);
            o.addProperty("Code", 0);
            o.add("Data", d);
            o.addProperty("Error", "");
            return StandInServer.Reply.json(o);
        }
        String user = tencentTokens.get(req.get("token", ""));
        if (user == null) {
            o.addProperty("Code", 401);
            o.addProperty("Error", "token invalid");
            return StandInServer.Reply.json(o);
        }
        JsonObject d = new JsonObject();
        d.add("msgs", new JsonArray()); // no agent ever writes here
        o.addProperty("Code", 0);
        o.add("Data", d);
        o.addProperty("Error", "");
        return StandInServer.Reply.json(o);
    }

    // ------------------------------------------------------------------ helpers

    private static StandInServer.Reply ok(JsonObject result) {
        JsonObject o = result.deepCopy();
        o.addProperty("status", 0);
        o.add("data", result);
        return StandInServer.Reply.json(o);
    }

    private static StandInServer.Reply error(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("error_code", code);
        o.addProperty("error_msg", msg);
        o.addProperty("status", code);
        return StandInServer.Reply.json(o);
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return String.format("%0" + (bytes * 2) + "x", new BigInteger(1, b));
    }
}
