package com.branoro.luckymoney;

/**
 * Settings of the red-packet module, set by the application at start: the app key that signs
 * requests, the red-packet server's address and the wallet's (empty: the older payment flow).
 */
public class LMSDK {
    private static String APPKEY;
    private static String lmUrl;
    private static String mcWallet;

    public static void setAPPKEY(String appkey) {
        APPKEY = appkey;
    }

    public static String getAPPKEY() {
        return APPKEY;
    }

    public static void setLmUrl(String url) {
        lmUrl = url;
    }

    public static String getLmUrl() {
        return lmUrl;
    }

    public static void setMcWallet(String wallet) {
        mcWallet = wallet;
    }

    public static String getMcWallet() {
        return mcWallet;
    }
}
