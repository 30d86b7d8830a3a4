/*
 * Holds one process-wide list of conference listeners, created in a static initializer and shared
 * by reference through its static getter.
 */
package com.huawei.hwmconf.sdk.impl;

import com.huawei.hwmconf.sdk.ConfListener;

import java.util.concurrent.CopyOnWriteArrayList;

class ConfListenerManager {
    private static final CopyOnWriteArrayList<ConfListener> mConfListenerList;

    static {
        mConfListenerList = new CopyOnWriteArrayList<>();
    }

    static CopyOnWriteArrayList<ConfListener> getConfListenerList() {
        return mConfListenerList;
    }
}
