package com.drarezo.app;

import com.branoro.map.sdk.event.RefreshModuleProgressEvent;
import com.branoro.map.sdk.model.ModuleInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Follows the downloads of modules (apps) from the app store: which modules are being fetched or
 * installed right now. Registered once, when first asked.
 */
public final class MamModuleObserver {
    private static MamModuleObserver instance;
    private final Set<String> busy = Collections.synchronizedSet(new LinkedHashSet<>());

    private MamModuleObserver() {
    }

    public static synchronized MamModuleObserver getInstance() {
        if (instance == null) {
            instance = new MamModuleObserver();
            EventBus.getDefault().register(instance);
        }
        return instance;
    }

    /** Whether a module is being downloaded or installed. */
    public boolean hasRunningTask() {
        return !busy.isEmpty();
    }

    @Subscribe
    public void onEvent(RefreshModuleProgressEvent event) {
        int state = event.getState();
        if (state == ModuleInfo.STATE_DOWNLOADING || state == ModuleInfo.STATE_WAITING || state == ModuleInfo.STATE_INSTALLING) {
            busy.add(event.getModuleId());
        } else {
            busy.remove(event.getModuleId());
        }
    }
}
