package com.huawei.hwmconf.sdk.common;

/**
 * One data change for one observer, carried in a Message to the main thread.
 */
public class GlobalHandlerAdapter implements Runnable {
    private final IViewDataObserver observer;

    private final int type;

    private final Object data;

    public GlobalHandlerAdapter(IViewDataObserver observer, int type, Object data) {
        this.observer = observer;
        this.type = type;
        this.data = data;
    }

    @Override
    public void run() {
        observer.viewDataChanged(type, data);
    }
}
