/* Stand-in for a part of the vendor video engine (videoengine) that native code drives; the engine is not rebuilt. */
package com.huawei.videoengine.utils;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * A worker thread that runs posted tasks in order; the callback hears when it starts and stops.
 */
public class RunnableQueue {
    /**
     * Told on the worker thread when it starts and before it ends.
     */
    public interface Callback {
        void onRunnableQueueStart();

        void onRunnableQueueStop();
    }

    private final Callback callback;
    private final LinkedBlockingQueue<Runnable> tasks = new LinkedBlockingQueue<>();
    private volatile boolean running;
    private Thread thread;

    public RunnableQueue(Callback callback) {
        this.callback = callback;
    }

    public synchronized void startThread() {
        if (running) {
            return;
        }
        running = true;
        thread = new Thread(() -> {
            callback.onRunnableQueueStart();
            while (running || !tasks.isEmpty()) {
                try {
                    Runnable task = tasks.take();
                    task.run();
                } catch (InterruptedException e) {
                    break;
                }
            }
            callback.onRunnableQueueStop();
        }, "RunnableQueue");
        thread.start();
    }

    public synchronized void stopThread() {
        running = false;
        tasks.offer(() -> {
        });
    }

    public boolean isRunning() {
        return running;
    }

    public void runOnThread(Runnable runnable) {
        if (running) {
            tasks.offer(runnable);
        }
    }

    /**
     * Waits up to the time for the worker to end.
     */
    public void waiting(long millis) {
        Thread current = thread;
        if (current != null) {
            try {
                current.join(millis);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
