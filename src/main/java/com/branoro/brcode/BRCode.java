package com.branoro.brcode;

/**
 * The scanner library's settings: the app may take over scanned texts that no parser knows.
 */
public final class BRCode {
    public interface DefaultHandler {
        void handler(String text);
    }

    private static DefaultHandler defaultHandler;

    private BRCode() {
    }

    /** Who handles texts of no known kind; null shows them on ResultActivity. */
    public static DefaultHandler getDefaultHandler() {
        return defaultHandler;
    }

    public static void setDefaultHandler(DefaultHandler handler) {
        defaultHandler = handler;
    }
}
