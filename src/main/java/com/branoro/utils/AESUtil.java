package com.branoro.utils;

import android.util.Base64;

import com.drarezo.util.BuildConfigHelper;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES of the sign-in data handed to a white-listed app of the organisation: the key is made from
 * the app key both apps share (the first 16 bytes of its SHA-256), the text comes out as Base64.
 */
public final class AESUtil {
    private AESUtil() {
    }

    /** The text encrypted; null for null. */
    public static String encryptString(String text) throws Exception {
        if (text == null) return null;
        byte[] key = MessageDigest.getInstance("SHA-256").digest(BuildConfigHelper.Companion.appKey().getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, 0, 16, "AES"));
        return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }
}
