package com.huawei.hwmconf.sdk.common;

/**
 * A view-side object told of data changes of one type (ConfMsgHandler), on the main thread; it
 * registers and unregisters itself for the types it follows.
 */
public interface IViewDataObserver {
    void viewDataChanged(int type, Object data);

    void registerListenerService();

    void unRegisterListenService();
}
