package com.branoro.serviceno.util;

import java.util.concurrent.Executors;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/** One background thread for the service-account store, so its writes run in order. */
public final class SNSchedulers {
    private static final Scheduler SCHEDULER = Schedulers.from(Executors.newSingleThreadExecutor());

    private SNSchedulers() {
    }

    public static Scheduler scheduler() {
        return SCHEDULER;
    }
}
