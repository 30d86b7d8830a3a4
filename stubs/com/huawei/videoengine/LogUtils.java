/* Stand-in for a part of the vendor video engine (videoengine) that native code drives; the engine is not rebuilt. */
package com.huawei.videoengine;

import android.util.Log;

/**
 * The engine's log: Android's log under the engine's tag prefix.
 */
public class LogUtils {
    private LogUtils() {
    }

    public static void d(String tag, String msg) {
        Log.d("hme_" + tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i("hme_" + tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e("hme_" + tag, msg);
    }
}
