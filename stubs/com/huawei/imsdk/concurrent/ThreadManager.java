/* Stand-in for a type of the vendor IM SDK (imsdk) over its native TLS proxy; the native SDK is not rebuilt. */
package com.huawei.imsdk.concurrent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The IM SDK's threads: one ordered worker for connect/login, one for received messages, and a
 * small pool for the rest.
 */
public class ThreadManager {
    private static final ThreadManager INSTANCE = new ThreadManager();

    private final ExecutorService single = Executors.newSingleThreadExecutor();
    private final ExecutorService message = Executors.newSingleThreadExecutor();
    private final ExecutorService pool = Executors.newFixedThreadPool(3);

    public static ThreadManager getInstance() {
        return INSTANCE;
    }

    public void addToSingleThread(Runnable runnable) {
        single.execute(runnable);
    }

    public void addMessageThread(Runnable runnable) {
        message.execute(runnable);
    }

    public void addToFixedThreadPool(Runnable runnable) {
        pool.execute(runnable);
    }
}
