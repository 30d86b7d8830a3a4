/*
 * Null-tolerant emptiness and equality checks for any CharSequence. Equality compares the toString
 * text, so a StringBuilder can equal a String.
 */
package com.drarezo.im.api.utils;

/**
 * Null-safe text checks.
 */
public class ImTextUtils {
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean equals(CharSequence a, CharSequence b) {
        if (a == b) {
            return true;
        }
        return a != null && b != null && a.toString().equals(b.toString());
    }
}
