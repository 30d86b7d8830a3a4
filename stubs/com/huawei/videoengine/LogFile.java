/* Stand-in for a part of the vendor video engine (videoengine) that native code drives; the engine is not rebuilt. */
package com.huawei.videoengine;

/**
 * Whether the engine copies its frame logs to logcat (off).
 */
public class LogFile {
    private LogFile() {
    }

    public static boolean isOpenLogcat() {
        return false;
    }
}
