/*
 * A Cordova SystemWebView that remembers its engine and wraps ordinary clients. Cordova's own
 * client types pass straight through. Any other WebViewClient or WebChromeClient is wrapped in a
 * Cordova client built on this view's engine. The wrapper forwards a few page events to the plain
 * client and leaves the rest to Cordova's handling.
 */
package com.drarezo.webcore;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.apache.cordova.engine.SystemWebChromeClient;
import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewClient;
import org.apache.cordova.engine.SystemWebViewEngine;

/**
 * The app's web view: Cordova's system web view that knows its engine. Used on its own (outside
 * Cordova) it takes plain clients too, which it hands the page's events to.
 */
public class McWebView extends SystemWebView {
    /**
     * Null until setParentEngine is called.
     */
    private SystemWebViewEngine parentEngine;

    public McWebView(Context context) {
        super(context);
    }

    public McWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Package-private, so only code in this package can set the engine.
     */
    void setParentEngine(SystemWebViewEngine parentEngine) {
        this.parentEngine = parentEngine;
    }

    public SystemWebViewEngine getParentEngine() {
        return parentEngine;
    }

    private SystemWebViewEngine engine() {
        if (parentEngine == null) {
            // When no engine is set, a McWebViewEngine is built around this view. The method then
            // returns whatever parentEngine holds.
            new McWebViewEngine(this, null);
        }
        return parentEngine;
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        // A wrapped client keeps Cordova's handling for every callback that PlainClient does not
        // override.
        super.setWebViewClient(client instanceof SystemWebViewClient ? client : new PlainClient(engine(), client));
    }

    @Override
    public void setWebChromeClient(WebChromeClient client) {
        super.setWebChromeClient(client instanceof SystemWebChromeClient ? client : new PlainChromeClient(engine(), client));
    }

    /**
     * Forwards only URL overrides, page start, page finish and the older error callback to the
     * plain client.
     */
    private static final class PlainClient extends SystemWebViewClient {
        private final WebViewClient client;

        PlainClient(SystemWebViewEngine engine, WebViewClient client) {
            super(engine);
            this.client = client;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return client.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            client.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            client.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            client.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    /**
     * Forwards only progress and title changes to the plain client. All other chrome events stay
     * with Cordova's client.
     */
    private static final class PlainChromeClient extends SystemWebChromeClient {
        private final WebChromeClient client;

        PlainChromeClient(SystemWebViewEngine engine, WebChromeClient client) {
            super(engine);
            this.client = client;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            client.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            client.onReceivedTitle(view, title);
        }
    }
}
