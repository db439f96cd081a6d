package cn.daltaro.zldkj.baselibrary.scaner.utils;

/**
 * Text form of the request cipher bytes: two hex digits a byte, read back in either case.
 */
public class EncodeUtils {

    private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    public static String encode(byte[] bytes) {
        char[] chars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // The mask also drops the sign bits the shift brings in; for example, byte -1 gives
            // "FF".
            chars[2 * i] = HEX_DIGITS[(bytes[i] >> 4) & 0xF];
            chars[2 * i + 1] = HEX_DIGITS[bytes[i] & 0xF];
        }
        return new String(chars);
    }

    public static byte[] decode(String text) {
        // An odd length drops the last character, so "0aF" gives the single byte 0x0A.
        byte[] bytes = new byte[text.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            // Non-hex text throws NumberFormatException. The cast keeps the low 8 bits, so "FF"
            // (255) becomes -1.
            bytes[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
