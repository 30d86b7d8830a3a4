/*
 * Derives database names and passwords and the frame cipher key from the current MIMClient values,
 * so setUser must come first. For example, empId 42 gives "im_42.db". The user password is the MD5
 * of "username|appKey" and the shared one the MD5 of the package name.
 */
package com.drarezo.im.core;

import com.drarezo.im.api.MIMClient;
import com.drarezo.im.api.utils.Md5Util;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Names and keys of the IM databases, and the payload cipher of encrypted frames
 * (AES with a key made from the app key).
 */
public class ImSecurity {

    public static String getUserDbName() {
        return String.format("im_%s.db", MIMClient.getEmpId());
    }

    public static String getUserDbPwd() {
        return Md5Util.getMd5(MIMClient.getUsername() + "|" + MIMClient.getAppKey());
    }

    public static String getCommonDbPwd() {
        return Md5Util.getMd5(MIMClient.getContext().getPackageName());
    }

    private static SecretKeySpec key() {
        byte[] digest = Md5Util.getMd5(String.valueOf(MIMClient.getAppKey())).getBytes(StandardCharsets.UTF_8);
        // The key is the first 16 hex characters of the app key's MD5, taken as UTF-8 bytes, which
        // gives a 128-bit AES key.
        return new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
    }

    public static byte[] encrypt4IM(byte[] data) throws Exception {
        // ECB needs no IV. PKCS5 pads the output to the next 16-byte boundary, so 20 bytes encrypt
        // to 32.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key());
        return cipher.doFinal(data);
    }

    public static byte[] decrypt4IM(byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, key());
        return cipher.doFinal(data);
    }
}
