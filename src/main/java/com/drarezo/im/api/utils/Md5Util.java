/*
 * Hashes the UTF-8 bytes of a string with MD5 and returns lowercase hex. Any failure, a null text
 * included, surfaces as IllegalStateException.
 */
package com.drarezo.im.api.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * MD5 as lower-case hex.
 */
public class Md5Util {
    public static String getMd5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // "%02x" pads each byte to two digits and prints negative bytes unsigned, so 0x0A
                // gives "0a", -1 gives "ff", and the result is 32 characters.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
