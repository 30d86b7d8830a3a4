// Stand-in for the Bugly crash-report SDK (an outside service): caught errors and the user are
// written to the log, nothing is sent.
package com.tencent.bugly.crashreport;

import android.util.Log;

public final class CrashReport {

    private static String userId;

    private CrashReport() {
    }

    public static void postCatchedException(Throwable throwable) {
        Log.w("CrashReport", "caught exception of user " + userId, throwable);
    }

    /** Bugly's self-test: throws a Java crash on purpose. */
    public static void testJavaCrash() {
        throw new RuntimeException("This Crash create for Test!");
    }

    public static void setUserId(String id) {
        userId = id;
    }
}
