package com.dalbelia.moodbar.utils.aesrsautil;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/ECB/PKCS5Padding with the UTF-8 bytes of the key (16 characters, so AES-128).
 * <p>
 * Format: the plain side is hex text (lowercase, two digits per byte, as ConvertUtils writes it)
 * and the cipher side is standard Base64 with '=' padding, as RSA.encrypt writes it. encrypt
 * decodes the hex to bytes, encrypts them and Base64-encodes the result; decrypt reverses this and
 * returns the plain bytes as hex, which callers turn back into text with
 * ConvertUtils.hexToUtf8.
 */
public class AES {

    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    public static String encrypt(String hexText, String key) throws NoSuchAlgorithmException,
            NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, keySpec(key));
        byte[] encrypted = cipher.doFinal(ConvertUtils.hexToBytes(hexText));
        return new String(Base64.encodeBytes(encrypted), StandardCharsets.UTF_8);
    }

    /**
     * Returns "" when the text cannot be decrypted (null input, wrong key, damaged data). Callers
     * pass the result to ConvertUtils.hexToUtf8 and then to a JSONObject, so "" ends in the
     * JSONException they already catch.
     */
    public static String decrypt(String cipherText, String key) {
        if (cipherText == null || key == null) {
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, keySpec(key));
            byte[] decrypted = cipher.doFinal(Base64.decode(cipherText.getBytes(StandardCharsets.UTF_8)));
            return ConvertUtils.bytesToHex(decrypted);
        } catch (GeneralSecurityException | RuntimeException e) {
            e.printStackTrace();
            return "";
        }
    }

    private static SecretKeySpec keySpec(String key) {
        return new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES");
    }
}
