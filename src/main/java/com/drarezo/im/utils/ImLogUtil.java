/*
 * Returns the text printStackTrace would print for a throwable, causes included, or "null" when
 * there is no throwable.
 */
package com.drarezo.im.utils;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Log text helpers.
 */
public class ImLogUtil {
    public static String stackTrace(Throwable throwable) {
        if (throwable == null) {
            return "null";
        }
        StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
