/*
 * Keeps a static list of ApiHookListener and calls each one in order for an api's start, success
 * or failure. HookEmitter calls the dispatch methods.
 */
package com.huawei.hwmfoundation.hook;

import com.huawei.hwmfoundation.hook.model.Api;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Static fan-out of API hook events to the registered listeners.
 */
public class ApiHookDispatcher {
    /**
     * Copy-on-write, so dispatch loops can run while listeners are added. A listener added twice
     * is kept twice and gets each event once per entry.
     */
    private static final List<ApiHookListener> HOOK_LISTENERS = new CopyOnWriteArrayList<>();

    private ApiHookDispatcher() {
    }

    public static void addHookListener(ApiHookListener listener) {
        if (listener != null) {
            HOOK_LISTENERS.add(listener);
        }
    }

    static void dispatchStart(Api api) {
        for (ApiHookListener listener : HOOK_LISTENERS) {
            listener.onStart(api);
        }
    }

    static void dispatchSuccess(Api api, long time, Object result) {
        for (ApiHookListener listener : HOOK_LISTENERS) {
            listener.onSuccess(api, time, result);
        }
    }

    static void dispatchFailed(Api api, long time, Object result) {
        for (ApiHookListener listener : HOOK_LISTENERS) {
            listener.onFailed(api, time, result);
        }
    }
}
