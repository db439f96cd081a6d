/*
 * STAND-IN SERVER part: the OCR behind the Baidu OCR stand-in. It hands the posted image on to
 * Debian's tesseract (packages tesseract-ocr, tesseract-ocr-chi-sim, tesseract-ocr-eng) and turns
 * the recognised lines into the JSON the app's beans read; the typed-card endpoints fill their
 * fields from the lines by the labels printed on the card.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Ocr {

    /** One recognised line with its box and mean confidence. */
    static final class Line {
        String text;
        int left;
        int top;
        int width;
        int height;
        double conf;
    }

    private Ocr() {
    }

    /** Runs tesseract on the image bytes; languages e.g. "chi_sim+eng". */
    static List<Line> recognise(byte[] image, String languages) throws IOException {
        File in = File.createTempFile("standin-ocr", ".img");
        try {
            Files.write(in.toPath(), image);
            ProcessBuilder pb = new ProcessBuilder("tesseract", in.getAbsolutePath(), "stdout", "-l", languages, "tsv");
            pb.redirectError(ProcessBuilder.Redirect.DISCARD);
            Process p = pb.start();
            byte[] out;
            try (InputStream s = p.getInputStream()) {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                byte[] b = new byte[8192];
                int n;
                while ((n = s.read(b)) > 0) {
                    buf.write(b, 0, n);
                }
                out = buf.toByteArray();
            }
            try {
                if (!p.waitFor(120, TimeUnit.SECONDS)) {
                    p.destroyForcibly();
                    throw new IOException("tesseract timed out");
                }
            } catch (InterruptedException e) {
                p.destroyForcibly();
                throw new IOException(e);
            }
            if (p.exitValue() != 0) {
                throw new IOException("tesseract failed (exit " + p.exitValue() + ")");
            }
            return parseTsv(new String(out, StandardCharsets.UTF_8));
        } finally {
            in.delete();
        }
    }

    private static List<Line> parseTsv(String tsv) {
        Map<String, Line> lines = new LinkedHashMap<>();
        Map<String, StringBuilder> texts = new LinkedHashMap<>();
        Map<String, double[]> confs = new LinkedHashMap<>();
        for (String row : tsv.split("\n")) {
            String[] c = row.split("\t", -1);
            if (c.length < 12 || !c[0].matches("\\d+")) {
                continue;
            }
            int level = Integer.parseInt(c[0]);
            String key = c[1] + "/" + c[2] + "/" + c[3] + "/" + c[4];
            if (level == 4) {
                Line l = new Line();
                l.left = Integer.parseInt(c[6]);
                l.top = Integer.parseInt(c[7]);
                l.width = Integer.parseInt(c[8]);
                l.height = Integer.parseInt(c[9]);
                lines.put(key, l);
                texts.put(key, new StringBuilder());
                confs.put(key, new double[2]);
            } else if (level == 5 && texts.containsKey(key)) {
                String w = c[11].trim();
                if (w.isEmpty()) {
                    continue;
                }
                StringBuilder sb = texts.get(key);
                if (sb.length() > 0 && !isCjk(sb.charAt(sb.length() - 1)) && !isCjk(w.charAt(0))) {
                    sb.append(' ');
                }
                sb.append(w);
                double[] cf = confs.get(key);
                cf[0] += Math.max(0, Double.parseDouble(c[10]));
                cf[1]++;
            }
        }
        List<Line> out = new ArrayList<>();
        for (Map.Entry<String, Line> e : lines.entrySet()) {
            String t = texts.get(e.getKey()).toString().trim();
            if (t.isEmpty()) {
                continue;
            }
            Line l = e.getValue();
            l.text = t;
            double[] cf = confs.get(e.getKey());
            l.conf = cf[1] == 0 ? 0 : cf[0] / cf[1] / 100.0;
            out.add(l);
        }
        return out;
    }

    private static boolean isCjk(char ch) {
        Character.UnicodeBlock b = Character.UnicodeBlock.of(ch);
        return b == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || b == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || b == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS
                || b == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A;
    }

    static JsonObject location(Line l) {
        JsonObject o = new JsonObject();
        o.addProperty("left", l.left);
        o.addProperty("top", l.top);
        o.addProperty("width", l.width);
        o.addProperty("height", l.height);
        return o;
    }

    /** words_result list of {words} (with location and probability when located), words_result_num. */
    static JsonObject general(List<Line> lines, boolean located) {
        JsonObject o = new JsonObject();
        JsonArray list = new JsonArray();
        for (Line l : lines) {
            JsonObject w = new JsonObject();
            w.addProperty("words", l.text);
            if (located) {
                w.add("location", location(l));
                JsonObject p = new JsonObject();
                p.addProperty("average", l.conf);
                // The minimum is given the line's mean confidence and the variance is fixed at 0,
                // where Baidu's OCR reports the real minimum and variance of the confidences
                // within the line.
                p.addProperty("min", l.conf);
                p.addProperty("variance", 0);
                w.add("probability", p);
            }
            list.add(w);
        }
        // The direction is always 0 whatever the image's orientation, where Baidu's OCR reports
        // the detected orientation when direction detection is requested.
        o.addProperty("direction", 0);
        o.add("words_result", list);
        o.addProperty("words_result_num", list.size());
        return o;
    }

    // ------------------------------------------------------------------ labelled fields

    /**
     * Finds the printed labels in the lines. Each label names one or more keys: the n-th time the
     * label is found fills the n-th key. A value is the text after the label up to the next label
     * on the same line, or the next line when nothing follows the label.
     */
    static Map<String, String> byLabels(List<Line> lines, String[][] table) {
        Map<String, String> out = new LinkedHashMap<>();
        Map<String, Integer> seen = new LinkedHashMap<>();
        List<String> flat = new ArrayList<>();
        for (Line l : lines) {
            flat.add(l.text.replaceAll("\\s+", ""));
        }
        for (int li = 0; li < flat.size(); li++) {
            String t = flat.get(li);
            // label occurrences on this line: {start, end, row}; a longer label wins an overlap
            List<int[]> hits = new ArrayList<>();
            for (int r = 0; r < table.length; r++) {
                String label = table[r][0];
                int from = 0;
                int at;
                while ((at = t.indexOf(label, from)) >= 0) {
                    hits.add(new int[]{at, at + label.length(), r});
                    from = at + label.length();
                }
            }
            hits.sort((a, b) -> a[0] != b[0] ? Integer.compare(a[0], b[0]) : Integer.compare(b[1] - b[0], a[1] - a[0]));
            List<int[]> kept = new ArrayList<>();
            for (int[] h : hits) {
                if (kept.isEmpty() || h[0] >= kept.get(kept.size() - 1)[1]) {
                    kept.add(h);
                }
            }
            for (int k = 0; k < kept.size(); k++) {
                int[] h = kept.get(k);
                int end = k + 1 < kept.size() ? kept.get(k + 1)[0] : t.length();
                String value = t.substring(h[1], end).replaceAll("^[:：.、\\s]+", "").trim();
                if (value.isEmpty() && k + 1 == kept.size() && li + 1 < lines.size() && !hasLabel(flat.get(li + 1), table)) {
                    value = lines.get(li + 1).text.trim();
                }
                String label = table[h[2]][0];
                int n = seen.getOrDefault(label, 0);
                seen.put(label, n + 1);
                if (n + 1 < table[h[2]].length) {
                    String key = table[h[2]][n + 1];
                    if (MULTILINE.contains(key) && k + 1 == kept.size() && !value.isEmpty()) {
                        // an address or business scope runs on over the following unlabelled lines
                        for (int next = li + 1; next < lines.size() && !hasLabel(flat.get(next), table); next++) {
                            value = value + lines.get(next).text.trim();
                        }
                    }
                    if (!out.containsKey(key) || out.get(key).isEmpty()) {
                        out.put(key, value);
                    }
                }
            }
        }
        return out;
    }

    private static boolean hasLabel(String t, String[][] table) {
        for (String[] row : table) {
            if (t.contains(row[0])) {
                return true;
            }
        }
        return false;
    }

    /** {key: {words: value}} for every key of the table; missing keys get the given placeholder. */
    static JsonObject wordsObjects(Map<String, String> found, String[][] table, String missing) {
        JsonObject o = new JsonObject();
        for (String[] row : table) {
            for (int i = 1; i < row.length; i++) {
                if (o.has(row[i])) {
                    continue;
                }
                JsonObject w = new JsonObject();
                String v = found.get(row[i]);
                w.addProperty("words", v == null || v.isEmpty() ? missing : v);
                o.add(row[i], w);
            }
        }
        return o;
    }

    /** {key: value} for every key of the table; missing keys get "". */
    static JsonObject wordsStrings(Map<String, String> found, String[][] table) {
        JsonObject o = new JsonObject();
        for (String[] row : table) {
            for (int i = 1; i < row.length; i++) {
                if (!o.has(row[i])) {
                    o.addProperty(row[i], found.getOrDefault(row[i], ""));
                }
            }
        }
        return o;
    }

    static int countFound(Map<String, String> found) {
        int n = 0;
        for (String v : found.values()) {
            if (!v.isEmpty()) {
                n++;
            }
        }
        return n;
    }

    static String firstMatch(List<Line> lines, String regex) {
        Pattern p = Pattern.compile(regex);
        for (Line l : lines) {
            Matcher m = p.matcher(l.text);
            if (m.find()) {
                return m.group().trim();
            }
        }
        return "";
    }

    // Label tables: {printed label, key for the 1st occurrence, key for the 2nd, ...}. Keys are Baidu's.

    private static final java.util.Set<String> MULTILINE = new java.util.HashSet<>(java.util.Arrays.asList("住址", "地址", "经营范围", "ADDR"));

    static final String[][] IDCARD = {
            {"姓名", "姓名"}, {"性别", "性别"}, {"民族", "民族"}, {"出生", "出生"}, {"住址", "住址"},
            {"公民身份号码", "公民身份号码"}, {"身份号码", "公民身份号码"},
    };

    static final String[][] DRIVING_LICENSE = {
            {"证号", "证号"}, {"姓名", "姓名"}, {"性别", "性别"}, {"国籍", "国籍"}, {"住址", "住址"},
            {"出生日期", "出生日期"}, {"初次领证日期", "初次领证日期"}, {"准驾车型", "准驾车型"},
            {"有效起始日期", "有效起始日期"}, {"有效期限", "有效期限"},
    };

    static final String[][] BUSINESS_LICENSE = {
            {"名称", "单位名称"}, {"统一社会信用代码", "社会信用代码"}, {"类型", "类型"}, {"法定代表人", "法人"},
            {"负责人", "法人"}, {"经营者", "法人"}, {"住所", "地址"}, {"经营场所", "地址"}, {"营业期限", "有效期"},
            {"注册资本", "注册资本"}, {"组成形式", "组成形式"}, {"成立日期", "成立日期"}, {"经营范围", "经营范围"},
            {"编号", "证件编号"},
    };

    static final String[][] PASSPORT = {
            {"国家码", "国家码"}, {"护照号码", "护照号码"}, {"护照号", "护照号码"}, {"姓名", "姓名"}, {"拼音", "姓名拼音"},
            {"性别", "性别"}, {"出生日期", "生日"}, {"出生地点", "出生地点"}, {"签发地点", "护照签发地点"},
            {"签发机关", "签发机关"}, {"签发日期", "签发日期"}, {"有效期至", "有效期至"}, {"国籍", "国籍"},
    };

    static final String[][] TAXI = {
            {"发票代码", "InvoiceCode"}, {"发票号码", "InvoiceNum"}, {"车号", "TaxiNum"}, {"车牌号", "TaxiNum"},
            {"日期", "Date"}, {"时间", "Time"}, {"上下车", "Time"}, {"单价", "PricePerkm"}, {"里程", "Distance"},
            {"燃油附加费", "FuelOilSurcharge"}, {"叫车服务费", "CallServiceSurcharge"}, {"实收金额", "TotalFare"},
            {"金额", "Fare"},
    };

    static final String[][] VAT = {
            {"发票代码", "InvoiceCode"}, {"发票号码", "InvoiceNum"}, {"开票日期", "InvoiceDate"}, {"校验码", "CheckCode"},
            {"名称", "PurchaserName", "SellerName"}, {"纳税人识别号", "PurchaserRegisterNum", "SellerRegisterNum"},
            {"地址、电话", "PurchaserAddress", "SellerAddress"}, {"地址电话", "PurchaserAddress", "SellerAddress"},
            {"开户行及账号", "PurchaserBank", "SellerBank"}, {"密码区", "Password"}, {"合计", "TotalAmount"},
            {"价税合计(大写)", "AmountInWords"}, {"价税合计（大写）", "AmountInWords"}, {"(小写)", "AmountInFiguers"},
            {"（小写）", "AmountInFiguers"}, {"税额", "TotalTax"}, {"复核", "Checker"}, {"开票人", "NoteDrawer"},
            {"备注", "Remarks"},
    };

    static final String[][] BUSINESS_CARD = {
            {"姓名", "NAME"}, {"手机", "MOBILE"}, {"电话", "TEL"}, {"Tel", "TEL"}, {"公司", "COMPANY"}, {"职位", "TITLE"},
            {"职务", "TITLE"}, {"网址", "URL"}, {"地址", "ADDR"}, {"传真", "FAX"}, {"Fax", "FAX"}, {"邮编", "PC"},
            {"邮箱", "EMAIL"}, {"Email", "EMAIL"},
    };
}
