package com.drarezo.push.bean;

import com.drarezo.log.MLog;

/**
 * Log of the push receivers.
 */
public final class LogBean {
    private LogBean() {
    }

    public static void d(String msg) {
        MLog.d("push: " + msg);
    }
}
