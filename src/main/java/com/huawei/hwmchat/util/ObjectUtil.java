/*
 * Null-or-empty checks for strings, collections, maps and object arrays. isObjsNullOrEmpty reports
 * true when any argument is null or empty. An Object[] counts as empty only when it has no
 * elements or every element is itself null or empty, checked recursively through isObjNullOrEmpty.
 */
package com.huawei.hwmchat.util;

import java.util.Collection;
import java.util.Map;

public class ObjectUtil {
    /**
     * A null varargs array gives true, but a call with no arguments passes an empty array and
     * gives false. Passing a single Object[] spreads its elements as the arguments.
     */
    public static boolean isObjsNullOrEmpty(Object... objects) {
        if (objects == null) {
            return true;
        }

        for (Object obj : objects) {
            if (ObjectUtil.isObjNullOrEmpty(obj)) {
                return true;
            }
        }

        return false;
    }

    public static boolean isObjNullOrEmpty(Object obj) {
        if (obj == null) {
            return true;
        }

        // Only these four kinds have an empty state here. A whitespace-only string, a primitive
        // array such as int[], and any other object all count as non-empty.
        if (obj instanceof CharSequence) {
            return ((CharSequence) obj).length() == 0;
        } else if (obj instanceof Collection) {
            return ((Collection) obj).isEmpty();
        } else if (obj instanceof Map) {
            return ((Map) obj).isEmpty();
        } else if (obj instanceof Object[]) {
            return isObjListEmpty((Object[]) obj);
        }

        return false;
    }

    /**
     * For {"", null} every element is empty, so the result is true; for {"", "x"} the "x" returns
     * false at once. Nested Object[] elements are checked the same way.
     */
    private static boolean isObjListEmpty(Object[] objectArray) {
        if (objectArray.length == 0) {
            return true;
        }
        for (Object obj : objectArray) {
            if (!isObjNullOrEmpty(obj)) {
                return false;
            }
        }
        return true;
    }
}
