package com.drarezo.push.bean;

/**
 * Stand-in for the Huawei push wrapper. Its token comes from the Huawei push service, which does
 * not run on this host, so no token is ever received.
 */
public final class HuaweiBean {
    private static final HuaweiBean INSTANCE = new HuaweiBean();

    private String token;

    public static HuaweiBean getInstance() {
        return INSTANCE;
    }

    /** The push token, or null while the push service has not handed one out. */
    public String getToken() {
        return token;
    }
}
