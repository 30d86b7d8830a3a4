package com.huawei.hwmfoundation.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Base64 text helpers.
 */
public class Base64Utils {
    private Base64Utils() {
    }

    /**
     * @return the UTF-8 text that the Base64 string holds, or "" if it is empty or not Base64
     */
    public static String decodeString(String encoded) {
        if (encoded == null || encoded.isEmpty()) {
            return "";
        }
        try {
            return new String(Base64.decode(encoded, Base64.DEFAULT), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }
}
