package com.branoro.bean;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

/**
 * Gathers refresh requests: the first request of a key runs its callback (on the main thread)
 * after the delay, and requests of the same key arriving meanwhile join it instead of running
 * again.
 */
public final class RefreshBean {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Map<String, Runnable> PENDING = new ConcurrentHashMap<>();

    public interface Callback {
        void call();
    }

    private RefreshBean() {
    }

    public static Builder builder() {
        return new Builder();
    }

    /** Whether no refresh whose key starts with this one is waiting. */
    public static boolean isIdle(String key) {
        for (String pending : PENDING.keySet()) {
            if (pending.startsWith(key)) return false;
        }
        return true;
    }

    public static final class Builder {
        private String key;
        private long delayMs;
        private Callback callback;

        public Builder key(String key) {
            this.key = key;
            return this;
        }

        public Builder time(long time, TimeUnit unit) {
            delayMs = unit.toMillis(time);
            return this;
        }

        public Builder callback(Callback callback) {
            this.callback = callback;
            return this;
        }

        /** Asks for the refresh; joins a waiting one of the same key. */
        public void build() {
            final String k = key;
            final Callback c = callback;
            Runnable run = new Runnable() {
                @Override
                public void run() {
                    PENDING.remove(k, this);
                    if (c != null) c.call();
                }
            };
            if (PENDING.putIfAbsent(k, run) == null) MAIN.postDelayed(run, delayMs);
        }
    }
}
