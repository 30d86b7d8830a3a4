/*
 * Static logging facade. Each method forwards the tag and message to the same-named level of
 * Foundation.getJavaLoggerHandler(). While Foundation.getLogger() returns null, messages are
 * dropped silently, so calls made before the logger exists are lost instead of throwing.
 */
package com.huawei.hwmlogger;

import com.huawei.hwmfoundation.Foundation;

public class HCLog {
    private static final String TAG = "HCLog";

    /**
     * Private constructor; the class is used only through its static methods.
     */
    private HCLog() {
    }

    public static void v(String tag, String msg) {
        if (Foundation.getLogger() == null) {
            return;
        }

        Foundation.getJavaLoggerHandler().v(tag, msg);
    }

    public static void d(String tag, String msg) {
        if (Foundation.getLogger() == null) {
            return;
        }

        Foundation.getJavaLoggerHandler().d(tag, msg);

    }

    public static void i(String tag, String msg) {
        if (Foundation.getLogger() == null) {
            return;
        }

        Foundation.getJavaLoggerHandler().i(tag, msg);
    }

    public static void c(String tag, String msg) {
        if (Foundation.getLogger() == null) {
            return;
        }

        Foundation.getJavaLoggerHandler().c(tag, msg);
    }

    public static void w(String tag, String msg) {
        if (Foundation.getLogger() == null) {
            return;
        }

        Foundation.getJavaLoggerHandler().w(tag, msg);
    }

    public static void e(String tag, String msg) {
        if (Foundation.getLogger() == null) {
            return;
        }

        Foundation.getJavaLoggerHandler().e(tag, msg);
    }

    public static void j(String tag, String msg) {
        if (Foundation.getLogger() == null) {
            return;
        }

        Foundation.getJavaLoggerHandler().j(tag, msg);
    }
}
