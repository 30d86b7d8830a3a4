/*
 * One shared instance holds the service's lifecycle listeners; getListeners returns the live list
 * itself, so callers add and remove entries on it directly.
 */
package com.huawei.hwmfoundation.foregroundservice;

import com.huawei.hwmfoundation.foregroundservice.listener.IServiceStatusListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the listeners that HWForegroundService tells of its lifecycle.
 */
public class HWForegroundServiceManager {
    private static final HWForegroundServiceManager INSTANCE = new HWForegroundServiceManager();

    /**
     * Copy-on-write, so the list can be walked while other threads change it.
     */
    private final List<IServiceStatusListener> listeners = new CopyOnWriteArrayList<>();

    public static HWForegroundServiceManager getInstance() {
        return INSTANCE;
    }

    public List<IServiceStatusListener> getListeners() {
        return listeners;
    }
}
