/*
 * Tells whether a string array holds a value, comparing with equals. A null array holds nothing,
 * and a null value matches a null element.
 */
package com.drarezo.im.utils;

/**
 * Array checks.
 */
public class ArrayUtils {
    public static boolean contain(String[] array, String value) {
        if (array == null) {
            return false;
        }
        for (String item : array) {
            if (item == null ? value == null : item.equals(value)) {
                return true;
            }
        }
        return false;
    }
}
