package util;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Signing helpers of the SandPay order: the parameters sorted by key, and MD5 in hex.
 */
public class SignUtils {

    /**
     * Entries with an empty value are left out of the signed string.
     */
    public static List<Map.Entry<String, String>> sortParams(Map<String, String> params) {
        List<Map.Entry<String, String>> list = new ArrayList<>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Both null and empty values are dropped.
            if (entry.getValue() != null && !entry.getValue().isEmpty()) {
                list.add(entry);
            }
        }
        // String.compareTo orders by char code, so uppercase keys sort before lowercase, e.g. "Z"
        // before "a".
        Collections.sort(list, (a, b) -> a.getKey().compareTo(b.getKey()));
        return list;
    }

    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            // BigInteger drops leading zeros, and %032x puts them back: always 32 lowercase hex
            // digits.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }
}
