/*
 * Decrypts Base64 text with AES/ECB/PKCS5Padding, using the UTF-8 bytes of key as the AES key, so
 * the key must encode to 16, 24 or 32 bytes. Any failure, including a wrong key length, bad
 * Base64, bad padding or a null argument, prints the stack trace and returns null.
 */
package cn.fendadex.chat.kit.utils.aes;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 服务器下发的密文：AES/ECB/PKCS5Padding，Base64 编码
 */
public class AESUtils {

    public static String decrypt(String cipherText, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            return new String(cipher.doFinal(Base64.decode(cipherText, Base64.DEFAULT)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
