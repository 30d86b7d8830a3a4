/*
 * Builds a request signature from a parameter map by joining key=value pairs with "&", skipping
 * null or empty values and any "sign" entry, and hashing the text as UTF-8 with MD5 into
 * lower-case hex. The order of the pairs is the map's iteration order, so the signer and the
 * server must use the same order.
 */
package com.drarezo.muc.core;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

/**
 * Signs login parameters: the MD5 (lower-case hex) of "k1=v1&k2=v2..." in the map's key order,
 * leaving out empty values and the sign itself.
 */
public class MucSign {

    public static String sign(Map<String, String> param) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : param.entrySet()) {
            // Example: {a=1, b="", sign=x, c=3} becomes "a=1&c=3"; the existing sign entry is left
            // out so that it is never part of its own hash.
            if (entry.getValue() == null || entry.getValue().isEmpty() || "sign".equals(entry.getKey())) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // %02x keeps the leading zero for small bytes and prints negative bytes as their
                // unsigned value, so -1 becomes "ff" and 10 becomes "0a".
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // MD5 is a required algorithm on Java platforms, so this only turns the checked
            // exception into an unchecked one.
            throw new IllegalStateException(e);
        }
    }
}
