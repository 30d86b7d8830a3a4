package com.branoro.serviceno.event;

/** The subscribed service accounts changed: one was added or deleted, or the list reloaded. */
public class ServiceSubscribeChangeEvent {
    public enum Action {
        ADD, DELETE, REFRESH
    }

    private final Action action;
    private final String serviceId;

    public ServiceSubscribeChangeEvent(Action action, String serviceId) {
        this.action = action;
        this.serviceId = serviceId;
    }

    public Action getAction() {
        return action;
    }

    public String getServiceId() {
        return serviceId;
    }
}
