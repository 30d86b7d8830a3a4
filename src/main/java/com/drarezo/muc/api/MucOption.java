package com.drarezo.muc.api;

import java.util.List;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Interceptor;

/**
 * Settings of the user-centre login: the server, the app key and extra interceptors.
 */
public class MucOption {
    public String appKey;
    /** Base URL of the user-centre REST server. */
    public String host;
    /** Accounts are sent in lower case when set. */
    public boolean ignoreCase;
    public List<Interceptor> interceptors;
    private Scheduler listenerScheduler = Schedulers.io();

    /** The scheduler that the login listeners are called on. */
    public Scheduler getListenerScheduler() {
        return listenerScheduler;
    }

    public void setListenerScheduler(Scheduler listenerScheduler) {
        this.listenerScheduler = listenerScheduler;
    }
}
