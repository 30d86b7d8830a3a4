package com.huawei.hwmclink.jsbridge.view.webview;

import android.graphics.Bitmap;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.huawei.hwmclink.jsbridge.view.GalaxyHybridViewController;

/**
 * What the web view's clients report about page loading.
 */
public interface ILoadPage {
    GalaxyHybridViewController getViewController();

    void onPageStarted(WebView view, String url, Bitmap favicon);

    void onPageFinished(WebView view, String url);

    void onReceivedError(WebView view, String url, int errorCode, String description);

    /**
     * A response for the request from the app itself, or null to let the web view load it.
     */
    WebResourceResponse shouldInterceptRequest(WebView view, String url);

    void forwardUrl(WebView view, String url);
}
