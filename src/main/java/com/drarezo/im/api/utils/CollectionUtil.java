/*
 * Compares two string collections as multisets by copying and sorting both, so the callers'
 * collections are never reordered.
 */
package com.drarezo.im.api.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Collection checks.
 */
public class CollectionUtil {
    /** Same elements, as many times each, in any order; two nulls are equal. */
    public static boolean isEqualCollection(Collection<String> a, Collection<String> b) {
        if (a == null || b == null) {
            return a == b;
        }
        if (a.size() != b.size()) {
            return false;
        }
        List<String> x = new ArrayList<>(a);
        List<String> y = new ArrayList<>(b);
        Collections.sort(x, CollectionUtil::compare);
        // After sorting, ["b","a","a"] and ["a","b","a"] become equal lists. ["a","b"] and
        // ["a","a"] pass the size check but still differ.
        Collections.sort(y, CollectionUtil::compare);
        return x.equals(y);
    }

    /**
     * Puts null before any string, so collections that hold nulls sort without a
     * NullPointerException.
     */
    private static int compare(String s1, String s2) {
        if (s1 == null) {
            return s2 == null ? 0 : -1;
        }
        return s2 == null ? 1 : s1.compareTo(s2);
    }
}
