// Stand-in for the vendor H5+ (DCloud) web-app runtime, a binary SDK that is not served: only the
// members the app calls, doing the plain work they name, no runtime behind them.
package io.dcloud.common.adapter.util;

import android.os.Handler;
import android.os.Looper;

public final class MessageHandler {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private MessageHandler() {
    }

    /** Runs the task on the main thread. */
    public static void sendMessage(Runnable task, Object args) {
        MAIN.post(task);
    }
}
