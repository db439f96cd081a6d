/*
 * STAND-IN SERVER part: reads the backend's `code` form field, which the app's ApiRequester.signParams
 * builds as AES/CBC/PKCS7 (same as PKCS5 for AES) over the JSON of its common parameters, hex-encoded
 * and lower-cased. The server decrypts it with the same key and IV to learn the caller.
 */
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

final class CodeCipher {

    private final byte[] key;
    private final byte[] iv;

    CodeCipher(String aesKey, String aesIv) {
        byte[] k = (aesKey == null ? "" : aesKey).getBytes(StandardCharsets.UTF_8);
        // The app's AesCrypto.encrypt zero-pads a key to the next multiple of 16 bytes.
        if (k.length == 0 || k.length % 16 != 0) {
            k = Arrays.copyOf(k, (k.length / 16 + 1) * 16);
        }
        this.key = k;
        this.iv = (aesIv == null ? "" : aesIv).getBytes(StandardCharsets.UTF_8);
    }

    /** The JSON object inside code, or null when code is missing or does not decrypt. */
    JsonObject decrypt(String code) {
        if (code == null || code.isEmpty() || code.length() % 2 != 0) {
            return null;
        }
        try {
            byte[] raw = new byte[code.length() / 2];
            for (int i = 0; i < raw.length; i++) {
                raw[i] = (byte) Integer.parseInt(code.substring(2 * i, 2 * i + 2), 16);
            }
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            JsonElement e = JsonParser.parseString(new String(c.doFinal(raw), StandardCharsets.UTF_8));
            return e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (Exception e) {
            return null;
        }
    }

    /** The inverse, as the app computes it; for a self check. */
    String encrypt(String json) throws Exception {
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        byte[] out = c.doFinal(json.getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder();
        for (byte b : out) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
