/*
 * Works through a queue of commands on the main thread at a fixed pace. start schedules tick; each
 * tick takes at most one command, runs it with a null argument and schedules itself again while
 * running; stop cancels it. The queue is locked, so addTask can be called from any thread.
 */
package com.huawei.hwmcommonui.media.model;

import android.os.Handler;
import android.os.Looper;

import java.util.LinkedList;

/**
 * Runs the queued commands one per interval on the main thread while started; each command runs
 * once.
 */
public class LooperTask {
    private final LinkedList<Command> tasks = new LinkedList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long interval;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            Command command;
            // The command is taken under the lock but run outside it, so a slow command does not
            // block addTask.
            synchronized (tasks) {
                command = tasks.poll();
            }
            if (command != null) {
                command.run(null);
            }
            // With an empty queue the loop keeps ticking until stop is called.
            if (running) {
                handler.postDelayed(this, interval);
            }
        }
    };

    public LooperTask(long interval) {
        this.interval = interval;
    }

    public void addTask(Command command) {
        synchronized (tasks) {
            tasks.add(command);
        }
    }

    public void start(long interval) {
        this.interval = interval;
        // Removes any pending tick first, so a restart never leaves two ticks scheduled.
        stop();
        running = true;
        handler.postDelayed(tick, interval);
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(tick);
    }
}
