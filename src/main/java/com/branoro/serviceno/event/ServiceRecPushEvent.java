package com.branoro.serviceno.event;

import com.branoro.serviceno.info.ServicePushInfo;

/** A message of a service account was received (or made locally) and stored: chats show it. */
public class ServiceRecPushEvent {
    private final int sid;
    private final ServicePushInfo pushInfo;

    public ServiceRecPushEvent(int sid, ServicePushInfo pushInfo) {
        this.sid = sid;
        this.pushInfo = pushInfo;
    }

    public int getSid() {
        return sid;
    }

    public ServicePushInfo getPushInfo() {
        return pushInfo;
    }
}
