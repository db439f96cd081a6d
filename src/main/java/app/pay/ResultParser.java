/*
 * Turns a payment result string of the form key={value};key={value} into a map of keys to values,
 * falling back to a fixed cancelled result when parsing throws.
 */
package app.pay;

import com.alipay.sdk.app.k_2;

import java.util.HashMap;
import java.util.Map;

import monitor.ErrorRecorder;

/**
 * 解析支付结果
 */
public class ResultParser {

    public static final String KEY_RESULT_STATUS = "resultStatus";

    public static final String KEY_RESULT = "result";

    public static final String KEY_MEMO = "memo";

    /**
     * 取出 key={...} 中花括号内的值
     */
    public static String extractValue(String s, String s2) {
        // The value starts after "key={" and ends at the last "}", e.g. "resultStatus={9000}"
        // gives start 0+12+2=14 and end 18, so "9000".
        int i = s.indexOf((new StringBuilder()).append(s2).append("={").toString());
        return s.substring(i + s2.length() + 2, s.lastIndexOf("}"));
    }

    /**
     * 解析结果，失败时返回默认结果
     */
    public static Map<String, String> parseResult(String s) {
        Map<String, String> map = defaultResult();
        try {
            // Any throwable, including index errors from malformed parts, is recorded and the
            // default map is kept.
            map = parseResultMap(s);
        } catch (Throwable throwable) {
            ErrorRecorder.recordException("biz", "FormatResultEx", throwable);
        }
        return map;
    }

    /**
     * 默认结果（用户取消）
     */
    public static Map<String, String> defaultResult() {
        // Status code and memo both come from k_2's CANCELED entry, and the result is empty.
        k_2 status = k_2.b(k_2.CANCELED.a());
        HashMap<String, String> hashmap = new HashMap<String, String>();
        hashmap.put(KEY_RESULT_STATUS, Integer.toString(status.a()));
        hashmap.put(KEY_MEMO, status.b());
        hashmap.put(KEY_RESULT, "");
        return hashmap;
    }

    /**
     * 按 ";" 分隔解析 key={value} 形式的结果
     */
    public static Map<String, String> parseResultMap(String s) {
        // Each ";"-separated part must contain "={", otherwise substring throws; a ";" inside a
        // value splits it.
        String parts[] = s.split(";");
        HashMap<String, String> hashmap = new HashMap<String, String>();
        int i = parts.length;
        for (int j = 0; j < i; j++) {
            String s2 = parts[j];
            String key = s2.substring(0, s2.indexOf("={"));
            hashmap.put(key, extractValue(s2, key));
        }

        return hashmap;

    }
}
