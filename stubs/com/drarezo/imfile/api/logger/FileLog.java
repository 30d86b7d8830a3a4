// Stand-in for the IM file SDK (com.drarezo.imfile): its log, handed on to logcat.
package com.drarezo.imfile.api.logger;

import android.util.Log;

public class FileLog {
    private static final String TAG = "IMFile";

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String msg, Throwable e) {
        Log.e(TAG, String.valueOf(msg), e);
    }
}
