/*
 * An immutable event that carries both the account and the message to keep, so a handler gets the
 * message together with its account.
 */
package com.branoro.serviceno.event;

import com.branoro.serviceno.info.ServiceInfo;
import com.branoro.serviceno.info.ServicePushInfo;

/** The user asked to keep a service account's message among the favorites. */
public class ServiceFavEvent {
    private final ServiceInfo serviceInfo;
    private final ServicePushInfo servicePushInfo;

    /**
     * Both arguments are stored as given, without checks.
     */
    public ServiceFavEvent(ServiceInfo serviceInfo, ServicePushInfo servicePushInfo) {
        this.serviceInfo = serviceInfo;
        this.servicePushInfo = servicePushInfo;
    }

    public ServiceInfo getServiceInfo() {
        return serviceInfo;
    }

    public ServicePushInfo getServicePushInfo() {
        return servicePushInfo;
    }
}
