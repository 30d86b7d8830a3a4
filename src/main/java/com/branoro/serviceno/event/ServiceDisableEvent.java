package com.branoro.serviceno.event;

import com.branoro.serviceno.info.ServiceInfo;

/** A service account was disabled by its publisher: lists drop it. */
public class ServiceDisableEvent {
    private final ServiceInfo serviceInfo;

    public ServiceDisableEvent(ServiceInfo serviceInfo) {
        this.serviceInfo = serviceInfo;
    }

    public ServiceInfo getServiceInfo() {
        return serviceInfo;
    }
}
