/*
 * Writes error and warning logs under one tag for the office engine. A null message is logged as
 * the text "null".
 */
package com.lanrobex.build;

import android.util.Log;

/** Logging of the office engine. */
public class DebugConfig {
    private static final String TAG = "office";

    public static void e(String msg, Throwable t) {
        Log.e(TAG, String.valueOf(msg), t);
    }

    public static void w(String msg, Throwable t) {
        Log.w(TAG, String.valueOf(msg), t);
    }
}
