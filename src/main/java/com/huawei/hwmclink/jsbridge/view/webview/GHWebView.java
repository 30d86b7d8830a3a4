package com.huawei.hwmclink.jsbridge.view.webview;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * The web view of H5 pages.
 */
public class GHWebView extends WebView {
    public GHWebView(Context context) {
        super(context);
    }

    /**
     * Scripts, DOM storage and local files on; no mixed content.
     */
    public void settingWebView() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        settings.setTextZoom(100);
    }
}
