package com.drarezo.webcore;

import org.apache.cordova.engine.SystemWebViewClient;

/**
 * Cordova's web-view client for a McWebView's engine; pages subclass it to watch navigation.
 */
public class McWebViewClient extends SystemWebViewClient {
    public McWebViewClient(McWebViewEngine parentEngine) {
        super(parentEngine);
    }
}
