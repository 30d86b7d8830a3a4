package com.huawei.hwmconf.sdk.common;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * The main-thread handler of the conference module; delivers the data changes queued by
 * ConfMsgHandler.
 */
public class GlobalHandler extends Handler {
    public GlobalHandler() {
        super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.obj instanceof GlobalHandlerAdapter) {
            ((GlobalHandlerAdapter) msg.obj).run();
        }
    }
}
