/*
 * Keeps every listener in one set and matches them to a type with isInstance, so an object that
 * implements several listener interfaces gets each kind of call. builder().flowable(type), then
 * ui() or io(), then subscribe runs the consumer once for each matching listener. io schedules
 * each call on the RxJava io scheduler. ui runs the call at once when already on the main thread,
 * or else posts it to the main Looper. Exceptions are logged, so one failing listener does not
 * stop the others.
 */
package com.drarezo.im.core;

import android.os.Handler;
import android.os.Looper;

import com.drarezo.im.api.manager.LogManager;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * The registered IM listeners of every kind, and calls to all those of one kind on the main
 * thread (ui) or a background thread (io).
 */
public class ImListeners {
    /**
     * Iteration works on a snapshot, so a listener may register or unregister during a dispatch.
     * Adding the same object twice keeps one entry.
     */
    private static final Set<Object> LISTENERS = new CopyOnWriteArraySet<>();

    public static void register(Object listener) {
        if (listener != null) {
            LISTENERS.add(listener);
        }
    }

    public static void unregister(Object listener) {
        LISTENERS.remove(listener);
    }

    public static void clear() {
        LISTENERS.clear();
    }

    /** The registered listeners of one type. */
    public static <T> java.util.List<T> of(Class<T> type) {
        java.util.List<T> list = new java.util.ArrayList<>();
        for (Object listener : LISTENERS) {
            if (type.isInstance(listener)) {
                list.add(type.cast(listener));
            }
        }
        return list;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        public <T> Call<T> flowable(Class<T> type) {
            return new Call<>(type);
        }
    }

    /** A call to every listener of one type. */
    public static class Call<T> {
        private final Class<T> type;
        /**
         * Defaults to false, so a call runs on io unless ui() is chosen.
         */
        private boolean ui;

        Call(Class<T> type) {
            this.type = type;
        }

        public Call<T> ui() {
            ui = true;
            return this;
        }

        public Call<T> io() {
            ui = false;
            return this;
        }

        /**
         * Each listener gets its own task, so on io the order across listeners is not fixed. With
         * ui on the main thread, every call finishes before subscribe returns.
         */
        public void subscribe(Consumer<T> consumer) {
            for (Object listener : LISTENERS) {
                if (type.isInstance(listener)) {
                    T typed = type.cast(listener);
                    Runnable run = () -> {
                        try {
                            consumer.accept(typed);
                        } catch (Throwable e) {
                            LogManager.get().e(e);
                        }
                    };
                    if (!ui) {
                        Schedulers.io().scheduleDirect(run);
                    } else if (Looper.myLooper() == Looper.getMainLooper()) {
                        run.run();
                    } else {
                        // Posts to the main Looper run in order, after the current main-thread
                        // work.
                        new Handler(Looper.getMainLooper()).post(run);
                    }
                }
            }
        }
    }
}
