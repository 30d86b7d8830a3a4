/*
 * Cordova's system chrome client with each progress update wrapped in paired VdsAgent start and
 * end calls. Both calls get the same view and progress value, and the base handling runs between
 * them.
 */
package com.drarezo.webcore;

import android.webkit.WebView;

import com.growingio.android.sdk.autoburry.VdsAgent;

import org.apache.cordova.engine.SystemWebChromeClient;

public class McWebViewChromeClient extends SystemWebChromeClient {
    public McWebViewChromeClient(McWebViewEngine parentEngine) {
        super(parentEngine);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        VdsAgent.onProgressChangedStart(view,newProgress);
        super.onProgressChanged(view, newProgress);
        VdsAgent.onProgressChangedEnd(view,newProgress);
    }
}
