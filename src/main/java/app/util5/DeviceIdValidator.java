/*
 * Static, stateless string helpers: blank and printable checks, null-safe equality and map lookup,
 * reflective system-property and storage-directory lookups, GZIP-to-Base64 compression with or
 * without a length prefix, SHA-1 hex digests and stack-trace capture. Failures in reflection,
 * compression and hashing become defaults, empty strings or null rather than exceptions.
 */
package app.util5;

import android.os.Environment;
import android.util.Base64;

import codec.StringCodec;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

public final class DeviceIdValidator {

    /**
     * Null, empty and all-whitespace strings count as blank; the loop returns false at the first
     * non-whitespace char, so " a " is not blank.
     */
    public static boolean isBlank(String aString) {
        if (aString == null) {
            return true;
        }
        int len = aString.length();
        if (len == 0) {
            return true;
        }
        for (int x = 0; x < len; x++) {
            if (!Character.isWhitespace(aString.charAt(x))) {
                // A character was found that is not whitespace
                return false;
            }
        }
        return true;
    }

    public static boolean isNotBlank(String aString) {
        return !isBlank(aString);
    }

    public static String nullToEmpty(String aString) {
        return aString == null ? "" : aString;
    }

    /**
     * Returns defaultValue when the map is null or has no non-null value for key, so a key mapped
     * to null also yields the default.
     */
    public static String getMapValue(Map<String, String> aMap, String key, String defaultValue) {
        if (aMap ==null){
            return defaultValue;
        }
        String s = aMap.get(key);
        if (s == null) {
            return defaultValue;
        }
        return s;
    }

    //判断字符串全由可见ASCII码组成
    public static boolean isPrintable(String text) {
        // Uses the platform default charset. Bytes are signed, so any byte of 0x80 or above is
        // negative and fails the <= 0x1f test, which makes non-ASCII text unprintable. An empty
        // string yields true and null throws.
        byte[] bt = text.getBytes();
        boolean flag = true;
        for (byte each : bt) {
            if (each <= 0x1f || each >= 0x7F) { // 32到126为可见字符
                flag = false;
                break;
            }
        }
        return flag;
    }

    public static boolean equalsNullSafe(String a, String b){
        if (a == null){
            return b == null;
        }
        return a.equals(b);
    }

    public static String getSystemProperty(String key,String defaultValue){
        String value;
        try {
            // Reaches android.os.SystemProperties by reflection; any failure, including a missing
            // class or method, returns defaultValue.
            Class c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            value = (String) (get.invoke(null, key, defaultValue));
        } catch (Exception e) {
            value = defaultValue;
        }
        return value;
    }

    public static String compress(String input) {
        // Blank input returns "" without compressing, and any exception also leaves result as "".
        // Otherwise result holds the unwrapped Base64 of the GZIP bytes.
        if (isBlank(input)){
            return "";
        }
        String result  = "" ;
        try {
            ByteArrayInputStream input_stream = new ByteArrayInputStream(input.getBytes("utf-8"));
            ByteArrayOutputStream out_stream = new ByteArrayOutputStream();
            GZIPOutputStream gzip = new GZIPOutputStream(out_stream); //压缩关键，即连接GZIP过滤类
            byte[] buffer = new byte[1024];
            int n;
            while ((n = input_stream.read(buffer, 0, 1024)) != -1) {
                gzip.write(buffer, 0, n);
            }
            gzip.flush();
            // Closing the GZIP stream writes its trailer, so the bytes must be taken from
            // out_stream only after this call.
            gzip.close();
            byte[] bytes = out_stream.toByteArray();
            out_stream.flush();
            out_stream.close();
            input_stream.close();
            result = new String(Base64.encode(bytes, Base64.NO_WRAP));
        }catch (Exception e){
            ;
        }finally{
            return result;
        }
    }

    public static String compressWithLength(String input) {
        try {
            // 前4字节为小端序的字符串长度，其后为GZIP压缩数据
            byte[] bytesBglen = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(input.length()).array();
            ByteArrayOutputStream out_stream = new ByteArrayOutputStream(input.length());
            GZIPOutputStream gzip = new GZIPOutputStream(out_stream); //压缩关键，即连接GZIP过滤类
            gzip.write(input.getBytes("UTF-8"));
            gzip.close();
            out_stream.close();
            byte[] compressed = out_stream.toByteArray();
            byte[] withLength = new byte[compressed.length + 4];
            System.arraycopy(bytesBglen, 0, withLength, 0, 4);
            System.arraycopy(out_stream.toByteArray(), 0, withLength, 4, out_stream.toByteArray().length);
            // URL_SAFE swaps + and / for - and _ but keeps padding and line wrapping; any failure,
            // including null input, returns "".
            return Base64.encodeToString(withLength, Base64.URL_SAFE);
        } catch (Exception e) {
            return "";
        }
    }

    /** 通过反射调用 Environment 的静态方法获取 File，失败时返回 null
     */
    public static File getEnvironmentFile() {
        try {
            // Looks up a no-argument Environment method whose name StringCodec decodes, then
            // invokes it statically with a null receiver; any failure returns null.
            Method method = Environment.class.getMethod(new String(StringCodec.getStringBase64("Z2V0RXh0ZXJuYWxTdG9yYWdlRGlyZWN0b3J5")));

            File file = (File) method.invoke(null);
            return file;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 字符串的SHA-1值（十六进制）
     */
    public static String sha1Hex(String value) {
        try {
            // Blank input yields null, as does any failure to find SHA-1 or encode UTF-8.
            if (DeviceIdValidator.isBlank(value)) {
                return null;
            }
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-1");
            messageDigest.update(value.getBytes("UTF-8"));
            byte[] digest = messageDigest.digest();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < digest.length; i++) {
                // %02x prints each signed byte as two unsigned hex digits, so -1 becomes ff and
                // SHA-1's 20 bytes give 40 chars.
                sb.append(String.format("%02x", digest[i]));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }

    public static String stackTraceToString(Throwable e) {
        StringWriter errors = new StringWriter();
        // printStackTrace writes the trace and its causes into the StringWriter, which is returned
        // as one string.
        e.printStackTrace(new PrintWriter(errors));
        return errors.toString();
    }

}
