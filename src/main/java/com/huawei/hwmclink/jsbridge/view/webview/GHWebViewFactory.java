package com.huawei.hwmclink.jsbridge.view.webview;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one web view per smart program, so a program reopened finds its page as it was.
 */
public class GHWebViewFactory {
    private static final Map<String, GHWebView> WEB_VIEWS = new HashMap<>();

    private GHWebViewFactory() {
    }

    public static synchronized GHWebView getWebViewInstance(Context context, String smartProgramId) {
        GHWebView webView = WEB_VIEWS.get(smartProgramId);
        if (webView == null) {
            webView = new GHWebView(context.getApplicationContext());
            WEB_VIEWS.put(smartProgramId, webView);
        }
        return webView;
    }
}
