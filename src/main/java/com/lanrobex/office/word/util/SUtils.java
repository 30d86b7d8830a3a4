/*
 * Tells whether a string is null or has no characters.
 */
package com.lanrobex.office.word.util;

/** String helpers. */
public class SUtils {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
