/*
 * Holds the wrapped modules' server settings in static fields that the setters overwrite. Only the
 * two wallet API values have getters, and each getter returns null until its setter has run.
 */
package com.branoro;

/**
 * The server settings of the app's wrapped modules (IM API, wallet), set once by ConnectApplication
 * from BuildConfigHelper.
 */
public final class Wrap {
    private static String immApi;
    private static String sidDelimiter;
    private static String walletApi;
    private static String walletWss;
    private static String walletPartner;
    private static String walletNewApi;

    /**
     * Private, so the class is never instantiated and is used only through its static methods.
     */
    private Wrap() {
    }

    public static void setImmApi(String api) {
        immApi = api;
    }

    public static void setSidDelimiter(String delimiter) {
        sidDelimiter = delimiter;
    }

    public static void setWalletApi(String api) {
        walletApi = api;
    }

    public static String getWalletApi() {
        return walletApi;
    }

    public static void setWalletWss(String wss) {
        walletWss = wss;
    }

    public static void setWalletPartner(String partner) {
        walletPartner = partner;
    }

    public static void setWalletNewApi(String api) {
        walletNewApi = api;
    }

    public static String getWalletNewApi() {
        return walletNewApi;
    }
}
