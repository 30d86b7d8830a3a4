/*
 * Holds the single connection status of the process and tells every StatusListener when it
 * changes.
 */
package com.drarezo.im.core;

import com.drarezo.im.api.listener.StatusListener;
import com.drarezo.im.api.type.StatusCode;

/**
 * The connection state; every change is told to the status listeners.
 */
public class ImStatus {
    private static final ImStatus INSTANCE = new ImStatus();
    private volatile StatusCode statusCode = StatusCode.UNLOGIN;

    public static ImStatus getInstance() {
        return INSTANCE;
    }

    public StatusCode getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(StatusCode code) {
        // Setting the current code again is a no-op, so listeners hear only real changes; volatile
        // makes a new code visible to readers on other threads.
        if (statusCode != code) {
            statusCode = code;
            ImListeners.builder().flowable(StatusListener.class).ui().subscribe(listener -> listener.change(code));
        }
    }
}
