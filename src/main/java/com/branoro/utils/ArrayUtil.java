package com.branoro.utils;

/** Arrays. */
public final class ArrayUtil {
    private ArrayUtil() {
    }

    /** Whether the array holds an element equal to the item. */
    public static <T> boolean contain(T[] array, T item) {
        if (array == null) return false;
        for (T t : array) {
            if (t == null ? item == null : t.equals(item)) return true;
        }
        return false;
    }
}
