package com.branoro.serviceno.event;

import com.branoro.serviceno.info.ServiceInfo;
import com.branoro.serviceno.info.ServiceMessageInfo;

/** An article of a service account's card was tapped: the chat screen opens it. */
public class ServiceOpenContentEvent {
    private final ServiceMessageInfo messageInfo;
    private final ServiceInfo serviceInfo;

    public ServiceOpenContentEvent(ServiceMessageInfo messageInfo, ServiceInfo serviceInfo) {
        this.messageInfo = messageInfo;
        this.serviceInfo = serviceInfo;
    }

    public ServiceMessageInfo getMessageInfo() {
        return messageInfo;
    }

    public ServiceInfo getServiceInfo() {
        return serviceInfo;
    }
}
