/*
 * A static fan-out point: UiHook calls the dispatch methods, and each one forwards its event to
 * every registered UiHookListener in registration order.
 */
package com.huawei.hwmfoundation.hook.uiHook;

import java.util.ArrayList;
import java.util.List;

public class UiHookDispatcher {

    /**
     * This list is shared by all the dispatch methods. This class only adds to it, so a listener
     * stays registered unless other code edits the list directly.
     */
    public static List<UiHookListener> hookListeners = new ArrayList<>();


    public UiHookDispatcher() {
    }

    public static void addHookListener(UiHookListener listener) {
        hookListeners.add(listener);
    }

    public static void dispatchPageStart(String pageName) {
        if (hookListeners == null || hookListeners.size() <= 0) {
            return;
        }
        // The size is re-read on each pass, so a listener added during a dispatch is also called
        // that same time.
        for (int i = 0; i < hookListeners.size(); ++i) {
            hookListeners.get(i).onPageStart(pageName);
        }
    }

    public static void dispatchPageClose(String pageName) {
        if (hookListeners == null || hookListeners.size() <= 0) {
            return;
        }

        for (int i = 0; i < hookListeners.size(); ++i) {
            hookListeners.get(i).onPageClose(pageName);
        }
    }

    public static void dispatchViewClick(String pageName, String viewName) {
        if (hookListeners == null || hookListeners.size() <= 0) {
            return;
        }
        for (int i = 0; i < hookListeners.size(); ++i) {
            hookListeners.get(i).onViewClick(pageName, viewName);
        }

    }
}
