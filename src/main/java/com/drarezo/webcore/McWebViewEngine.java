package com.drarezo.webcore;

import android.content.Context;

import org.apache.cordova.CordovaPreferences;
import org.apache.cordova.engine.SystemWebViewEngine;

/**
 * Cordova's system web-view engine over a McWebView (named by the "webview" preference, or made
 * for a McWebView used without Cordova).
 */
public class McWebViewEngine extends SystemWebViewEngine {
    public McWebViewEngine(Context context, CordovaPreferences preferences) {
        this(new McWebView(context), preferences);
    }

    McWebViewEngine(McWebView webView, CordovaPreferences preferences) {
        super(webView, preferences);
        webView.setParentEngine(this);
    }
}
