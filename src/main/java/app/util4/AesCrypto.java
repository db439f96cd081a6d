/*
 * Encrypts and decrypts text with AES in CBC mode with PKCS7 padding through the BouncyCastle
 * provider, taking both key and IV as strings. decrypt runs its input through EncodeUtils.decode
 * before deciphering. encrypt passes the cipher output through EncodeUtils.encode and then
 * lowercases it. In both methods any exception thrown inside the try blocks ends in a null result.
 */
package app.util4;

import java.security.Security;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import cn.daltaro.zldkj.baselibrary.scaner.utils.EncodeUtils;

public class AesCrypto {

    public static final String LOG_TAG = "打印--AES";

    /**
     * Returns null unless the key is exactly 16 characters. The check counts chars, not the UTF-8
     * bytes that become the key, so the final key length depends on which characters are used.
     */
    public static String decrypt(String data, String aesKey, String aesIV) {
        if (aesKey == null) {
            return null;
        }
        if (aesKey.length() != 16) { //判断秘钥是否为16位
            return null;
        }
        try {
            byte[] rawKey = aesKey.getBytes("UTF-8");
            // Runs on every call. Security.addProvider does nothing and returns -1 when a provider
            // of the same name is already installed, so repeated calls do not stack copies. It
            // must come before getInstance asks for "BC".
            Security.addProvider(new org.bouncycastle.jce.provider.BouncyCastleProvider());
            SecretKeySpec key = new SecretKeySpec(rawKey, "AES");

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding", "BC");
            //使用CBC模式，需要一个向量iv，可增加加密算法的强度
            IvParameterSpec iv = new IvParameterSpec(aesIV.getBytes());
            // The IV built just above comes from the platform default charset and must be 16 bytes
            // for AES/CBC. Any other length makes init throw, which the outer catch turns into
            // null.
            cipher.init(Cipher.DECRYPT_MODE, key, iv);

            byte[] debase64 = EncodeUtils.decode(data);

            try {
                // A wrong key, a wrong IV or damaged ciphertext usually fails the padding check
                // here, so the caller gets null instead of garbled text.
                byte[] decodedData = cipher.doFinal(debase64);
                return new String(decodedData, "UTF-8");
            } catch (Exception ex) {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * Unlike decrypt, the key length is not checked. Its UTF-8 bytes are right-padded with zeros
     * to the next multiple of 16. For example, a 10-byte key becomes 16 bytes (10/16=0, plus 1,
     * times 16), and a 20-byte key becomes 32. An empty key stays empty and is rejected by
     * SecretKeySpec, which ends in null.
     */
    public static String encrypt(String data, String aesKey, String aesIV) {

        try {
            byte[] rawKey = aesKey.getBytes("UTF-8");
            if (rawKey.length % 16 != 0) {
                byte[] newKeyByte = new byte[(rawKey.length / 16 + (rawKey.length % 16 != 0 ? 1 : 0)) * 16];
                Arrays.fill(newKeyByte, (byte) 0);
                System.arraycopy(rawKey, 0, newKeyByte, 0, rawKey.length);
                rawKey = newKeyByte;
            }

            Security.addProvider(new org.bouncycastle.jce.provider.BouncyCastleProvider());
            SecretKeySpec key = new SecretKeySpec(rawKey, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding", "BC");
            IvParameterSpec iv = new IvParameterSpec(aesIV.getBytes());
            cipher.init(Cipher.ENCRYPT_MODE, key, iv);

            // The plaintext bytes come from the platform default charset, while decrypt rebuilds
            // the string as UTF-8.
            String encodeAesBase64 = EncodeUtils.encode(cipher.doFinal(data.getBytes()));
            // The hex output is lowercased; EncodeUtils.decode reads either case.
            return encodeAesBase64.toLowerCase();
        } catch (Exception e) {
        }
        // Reached only after an exception was caught above.
        return null;
    }
}
