/*
 * Eagerly created singleton holding a Handler bound to the main Looper, so any thread can post
 * Runnables to run on the main thread.
 */
package com.huawei.hwmfoundation;

import android.os.Handler;
import android.os.Looper;

public class HwmContext {
    private static HwmContext instance = new HwmContext();

    public static synchronized HwmContext getInstance() {
        return instance;
    }

    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public void runOnMainThread(Runnable run) {
        mainHandler.post(run);
    }

    public Handler getMainHandler() {
        return mainHandler;
    }
}
