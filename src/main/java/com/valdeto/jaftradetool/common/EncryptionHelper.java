package com.valdeto.jaftradetool.common;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Reversible encryption of the PIN kept for offline login (AES with a fixed app key, Base64 text).
 * The key never changes, so a PIN saved by one run or version decrypts in the next.
 */
public class EncryptionHelper {

    private static final String ALGORITHM = "AES";
    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";
    private static final byte[] KEY = "jaftradetool-pin".getBytes(StandardCharsets.UTF_8);

    /**
     * Returns "" when encryption fails.
     */
    public static String encrypt(String pin) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, ALGORITHM));
            byte[] encrypted = cipher.doFinal(pin.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Never null: "" (nothing saved) and text that does not decrypt give "".
     */
    public static String decrypt(String stored) {
        if (Utils.isNullOrEmptyString(stored)) {
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, ALGORITHM));
            byte[] decrypted = cipher.doFinal(Base64.decode(stored, Base64.NO_WRAP));
            return new String(decrypted, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
