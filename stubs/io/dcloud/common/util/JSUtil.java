// Stand-in for the vendor H5+ (DCloud) web-app runtime, a binary SDK that is not served: only the
// members the app calls, doing the plain work they name, no runtime behind them.
package io.dcloud.common.util;

import org.json.JSONObject;

import io.dcloud.common.DHInterface.IWebview;

public final class JSUtil {
    public static final int OK = 1;
    public static final int ERROR = 2;

    private JSUtil() {
    }

    /** Answers the page's call callbackId with the message and a status (OK or ERROR). */
    public static void execCallback(IWebview webview, String callbackId, String message, int status, boolean keepCallback) {
        webview.executeScript("window.__JSUtil_callback && window.__JSUtil_callback(" + JSONObject.quote(callbackId) + ","
                + JSONObject.quote(message) + "," + status + "," + keepCallback + ")");
    }
}
