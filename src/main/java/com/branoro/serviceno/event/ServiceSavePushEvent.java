package com.branoro.serviceno.event;

import com.branoro.serviceno.info.ServicePushInfo;

/** A service account's message was saved: the sessions list updates its last message. */
public class ServiceSavePushEvent {
    private final ServicePushInfo pushInfo;

    public ServiceSavePushEvent(ServicePushInfo pushInfo) {
        this.pushInfo = pushInfo;
    }

    public ServicePushInfo getPushInfo() {
        return pushInfo;
    }
}
