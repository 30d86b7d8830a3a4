package com.branoro.serviceno.event;

/** Loading the subscribed service accounts from the server failed. */
public class SubscribeRefreshFailEvent {
    private final Throwable error;

    public SubscribeRefreshFailEvent(Throwable error) {
        this.error = error;
    }

    public Throwable getError() {
        return error;
    }
}
