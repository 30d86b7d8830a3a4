package com.drarezo.push.bean;

/**
 * Stand-in for the push wrapper that starts and stops the vendor push services (Xiaomi, Huawei).
 * No push service runs on this host, so there is nothing to stop.
 */
public final class PushBean {
    private PushBean() {
    }

    public static void destroy() {
    }
}
