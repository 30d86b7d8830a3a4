package com.branoro.web.plugin;

import org.apache.cordova.CordovaPlugin;

/**
 * Wallet plug-in of web modules; a payment's outcome comes back as a PayResult.
 */
public class MideaWalletPlugin extends CordovaPlugin {

    /** The outcome a pay channel reports: its result code, its message and whether it paid. */
    public static class PayResult {
        private String result;
        private String retinfo;
        private boolean success;

        public String getResult() {
            return result;
        }

        public String getRetinfo() {
            return retinfo;
        }

        public boolean isSuccess() {
            return success;
        }
    }
}
