/* Stand-in for a type of the vendor IM SDK (imsdk) over its native TLS proxy; the native SDK is not rebuilt. */
package com.huawei.imsdk.log;

import com.huawei.hwmlogger.HCLog;

/**
 * The IM SDK's log, written through the app log.
 */
public class Logger {
    private static String logPath;

    private Logger() {
    }

    /**
     * @return true: logging goes to the app log
     */
    public static boolean initLogger(int level, String path) {
        logPath = path;
        return true;
    }

    public static String getLogPath() {
        return logPath;
    }

    public static void debug(String msg) {
        HCLog.d("imsdk", msg);
    }

    public static void debug(String tag, String msg) {
        HCLog.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        HCLog.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        HCLog.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        HCLog.e(tag, msg);
    }
}
