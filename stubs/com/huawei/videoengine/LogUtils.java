/* Stand-in for a part of the vendor video engine (videoengine) that native code drives; the engine is not rebuilt. */
package com.huawei.videoengine;

import android.util.Log;

/**
 * The engine's log: the logger the app sets, else Android's log under the engine's tag prefix.
 */
public class LogUtils {
    /**
     * Where the app wants the engine's log lines.
     */
    public interface Logger {
        void d(String tag, String msg);

        void i(String tag, String msg);

        void e(String tag, String msg);
    }

    private static Logger logger;

    private LogUtils() {
    }

    public static void setLogger(Logger appLogger) {
        logger = appLogger;
    }

    public static void d(String tag, String msg) {
        if (logger != null) {
            logger.d(tag, msg);
        } else {
            Log.d("hme_" + tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (logger != null) {
            logger.i(tag, msg);
        } else {
            Log.i("hme_" + tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (logger != null) {
            logger.e(tag, msg);
        } else {
            Log.e("hme_" + tag, msg);
        }
    }
}
