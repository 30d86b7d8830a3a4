package com.branoro.serviceno;

/**
 * Settings of the service-account module, set by the application at start: the app key, the
 * service-account server's address, the page that shows an article card, and the app's callback.
 */
public class SNSDK {
    private static String APPKEY;
    private static String snHost;
    private static String snImgtextDetailUrl;
    public static SNCallback snCallback;

    public static void setAPPKEY(String appkey) {
        APPKEY = appkey;
    }

    public static String getAPPKEY() {
        return APPKEY;
    }

    public static void setSnHost(String host) {
        snHost = host;
    }

    public static String getSnHost() {
        return snHost;
    }

    public static void setSnImgtextDetailUrl(String url) {
        snImgtextDetailUrl = url;
    }

    public static String getSnImgtextDetailUrl() {
        return snImgtextDetailUrl;
    }

    public static void setSNCallback(SNCallback callback) {
        snCallback = callback;
    }

    /**
     * The service account's id in a chat session id: the digits at its end ("sn|12" gives 12);
     * 0 when it ends in none.
     */
    public static int getServiceId(String sid) {
        if (sid == null) {
            return 0;
        }
        int start = sid.length();
        while (start > 0 && Character.isDigit(sid.charAt(start - 1))) {
            start--;
        }
        try {
            return Integer.parseInt(sid.substring(start));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
