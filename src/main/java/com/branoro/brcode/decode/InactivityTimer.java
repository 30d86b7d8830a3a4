/*
 * onActivity cancels any pending finish and schedules a FinishListener for 300 seconds later on a
 * single-thread scheduler. The constructor arms it once. shutdown cancels the pending task and
 * stops the executor, after which onActivity schedules nothing.
 */
package com.branoro.brcode.decode;

import android.app.Activity;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Closes the scan screen after five minutes without a scan, so the camera is not left running.
 */
public final class InactivityTimer {
    private static final int INACTIVITY_DELAY_SECONDS = 5 * 60;

    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor();
    private final Activity activity;
    private ScheduledFuture<?> inactivityFuture;

    public InactivityTimer(Activity activity) {
        this.activity = activity;
        onActivity();
    }

    public synchronized void onActivity() {
        cancel();
        // Scheduling on a shut-down executor would throw RejectedExecutionException, so calls
        // after shutdown only cancel.
        if (!timer.isShutdown()) {
            inactivityFuture = timer.schedule(new FinishListener(activity), INACTIVITY_DELAY_SECONDS, TimeUnit.SECONDS);
        }
    }

    private synchronized void cancel() {
        if (inactivityFuture != null) {
            // true interrupts the finish task if it is already running.
            inactivityFuture.cancel(true);
            inactivityFuture = null;
        }
    }

    public void shutdown() {
        cancel();
        timer.shutdown();
    }
}
