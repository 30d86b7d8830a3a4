/*
 * Creates a web view when the runtime reports ready and tears it down when it stops; getWebView
 * returns that view in between and null before and after.
 */
package com.drarezo.hbuilder;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import io.dcloud.common.DHInterface.ICoreStatusListener;

/**
 * Web-view mode of a downloaded module: once the runtime is ready, its page opens in a web view
 * that fills the container.
 */
public class WebViewModeListener implements ICoreStatusListener {
    private final Activity activity;
    private final ViewGroup container;
    private final String url;
    private WebView webView;

    public WebViewModeListener(Activity activity, ViewGroup container, String url) {
        this.activity = activity;
        this.container = container;
        this.url = url;
    }

    @Override
    public void onCoreReady(Activity activity) {
        // Built on the stored activity; the activity passed to this callback is not used.
        webView = new WebView(this.activity);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        // A plain WebViewClient makes followed links load inside this view instead of an outside
        // browser.
        webView.setWebViewClient(new WebViewClient());
        container.addView(webView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webView.loadUrl(url.startsWith("/") ? "file://" + url : url);
    }

    @Override
    public boolean onCoreStop() {
        if (webView != null) {
            container.removeView(webView);
            webView.destroy();
            // Nulled so a second stop does nothing.
            webView = null;
        }
        return false;
    }

    public WebView getWebView() {
        return webView;
    }
}
