/*
 * Each loader takes a distinct id from a counter shared by all loaders. reload queries
 * SessionManager for sessions of the builder's aid type and filter on the builder's scheduler,
 * calls serial on each, then hands the list to the listener on the main thread: the first list
 * goes to onPrepare, later ones to onFinished with the loader's id. A newer reload disposes the
 * pending one, so only the latest query can deliver. build ties release to the lifecycle's
 * ON_DESTROY, which unregisters the loader, disposes the pending load and sends onReset.
 */
package com.drarezo.im.api.loader;

import android.arch.lifecycle.GenericLifecycleObserver;
import android.arch.lifecycle.Lifecycle;

import com.drarezo.im.api.listener.SessionLoaderListener;
import com.drarezo.im.api.manager.LogManager;
import com.drarezo.im.api.manager.SessionManager;
import com.drarezo.im.api.model.IMSession;
import com.drarezo.im.api.type.SessionFilterType;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads one fold of the conversation list and loads it again whenever sessions change, until
 * its lifecycle ends.
 */
public class SessionLoader {
    /**
     * Shared by every loader, so the first loader built gets id 1, the second 2, and so on.
     */
    private static final AtomicInteger IDS = new AtomicInteger();
    private final Builder builder;
    private final int id = IDS.incrementAndGet();
    /**
     * Set on the first delivered list so that only this list reaches onPrepare; it is never
     * cleared, so changing the filter later still goes to onFinished.
     */
    private boolean prepared;
    /**
     * The pending load, kept so that a newer reload or release can dispose it before its result
     * arrives.
     */
    private Disposable loading;

    private SessionLoader(Builder builder) {
        this.builder = builder;
    }

    public static Builder builder() {
        return new Builder();
    }

    public Builder getBuilder() {
        return builder;
    }

    public int getId() {
        return id;
    }

    /** Loads the list on the loader's scheduler and hands it to the listener on the main thread. */
    public synchronized void reload() {
        // Without this dispose, a slower older query could deliver after a newer one and overwrite
        // its list.
        if (loading != null) {
            loading.dispose();
        }
        loading = Observable.fromCallable(() -> {
            // The aid type and filter are read from the builder when the query runs, so a filter
            // set by load just before is the one used.
            List<IMSession> list = SessionManager.get().queryByAidType(builder.aidType, builder.filterType);
            for (IMSession session : list) {
                session.serial();
            }
            return list;
        }).subscribeOn(builder.scheduler).observeOn(AndroidSchedulers.mainThread()).subscribe(list -> {
            // With no listener the list is simply dropped.
            if (builder.listener == null) {
                return;
            }
            if (!prepared) {
                prepared = true;
                builder.listener.onPrepare(list);
            } else {
                builder.listener.onFinished(id, list);
            }
        }, e -> LogManager.get().e(e));
    }

    /** Switches the list to another filter (all, unread, groups...) and loads it again. */
    public void load(SessionFilterType filterType) {
        // The builder is the same object getBuilder returns, so callers reading it there see the
        // new filter too.
        builder.filterType = filterType;
        reload();
    }

    /**
     * Ends the loader; reached from the lifecycle observer that build adds.
     */
    void release() {
        SessionManager.get().unregister(this);
        if (loading != null) {
            loading.dispose();
        }
        if (builder.listener != null) {
            builder.listener.onReset(id);
        }
    }

    public static class Builder {
        private int aidType;
        private SessionFilterType filterType = SessionFilterType.ALL;
        private Scheduler scheduler = Schedulers.io();
        private SessionLoaderListener listener;

        public Builder aidType(int aidType) {
            this.aidType = aidType;
            return this;
        }

        public Builder filterType(SessionFilterType filterType) {
            this.filterType = filterType;
            return this;
        }

        public Builder scheduler(Scheduler scheduler) {
            this.scheduler = scheduler;
            return this;
        }

        public Builder listener(SessionLoaderListener listener) {
            this.listener = listener;
            return this;
        }

        public int getAidType() {
            return aidType;
        }

        public SessionFilterType getFilterType() {
            return filterType;
        }

        /** A loader that lets go when the lifecycle is destroyed. */
        public SessionLoader build(Lifecycle lifecycle) {
            SessionLoader loader = new SessionLoader(this);
            // With a null lifecycle no observer is added, so nothing here calls release.
            if (lifecycle != null) {
                // Every lifecycle event reaches this observer, but only ON_DESTROY acts.
                lifecycle.addObserver((GenericLifecycleObserver) (source, event) -> {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        loader.release();
                    }
                });
            }
            return loader;
        }
    }
}
