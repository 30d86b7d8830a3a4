package com.huawei.hwmconf.sdk.common;

/**
 * A view-side object told of data changes of one type (ConfMsgHandler), on the main thread.
 */
public interface IViewDataObserver {
    void viewDataChanged(int type, Object data);
}
