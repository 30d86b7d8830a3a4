/*
 * Wraps AlgorithmUtils.MD5 in a static call; the class cannot be instantiated.
 */
package com.branoro.commonui.util;

import com.drarezo.util.AlgorithmUtils;

/** MD5 digests as lower-case hex. */
public final class MD5Util {

    private MD5Util() {
    }

    public static String getMd5(String text) {
        return AlgorithmUtils.MD5.toMD5(text);
    }
}
