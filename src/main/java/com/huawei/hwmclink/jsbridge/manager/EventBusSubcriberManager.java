package com.huawei.hwmclink.jsbridge.manager;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * EventBus subscribers made for a page (or smart program), by id; the page registers them, removing
 * one unregisters it.
 */
public class EventBusSubcriberManager {
    private static final Map<String, Object> SUBSCRIBERS = new HashMap<>();

    private EventBusSubcriberManager() {
    }

    public static synchronized boolean contains(String id) {
        return SUBSCRIBERS.containsKey(id);
    }

    public static synchronized Object get(String id) {
        return SUBSCRIBERS.get(id);
    }

    public static synchronized void addSubcriber(String id, Object subscriber) {
        removeSubcriber(id);
        SUBSCRIBERS.put(id, subscriber);
    }

    public static synchronized void removeSubcriber(String id) {
        Object old = SUBSCRIBERS.remove(id);
        if (old != null && EventBus.getDefault().isRegistered(old)) {
            EventBus.getDefault().unregister(old);
        }
    }
}
