package com.drarezo.http;

/** Settings of the HTTP layer. */
public final class HttpSDK {

    private static String mcCrtName = "";

    private HttpSDK() {
    }

    /** Name of a certificate in the assets that servers must present; empty: the system's trust. */
    public static void setMc_crt_name(String name) {
        mcCrtName = name == null ? "" : name;
    }

    public static String getMc_crt_name() {
        return mcCrtName;
    }
}
