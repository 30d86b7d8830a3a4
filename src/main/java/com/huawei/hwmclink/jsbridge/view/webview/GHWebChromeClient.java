package com.huawei.hwmclink.jsbridge.view.webview;

import android.net.Uri;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.huawei.hwmclink.jsbridge.bridge.JSBridge;
import com.huawei.hwmclink.jsbridge.control.PageLoad;

/**
 * Shows the loading progress, takes the page's title, runs bridge calls made through
 * {@code prompt("jsbridge://...")} and opens file choosers.
 */
public class GHWebChromeClient extends WebChromeClient {
    private final PageLoad pageLoad;

    public GHWebChromeClient(PageLoad pageLoad) {
        this.pageLoad = pageLoad;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        ProgressBar bar = pageLoad.getViewController().getProgressBar();
        if (bar != null) {
            bar.setProgress(newProgress);
            bar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        pageLoad.onTitle(title);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        if (message != null && message.startsWith(JSBridge.SCHEME + "://")) {
            result.confirm(JSBridge.callJava(pageLoad.getViewController(), view, message));
            return true;
        }
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
            FileChooserParams fileChooserParams) {
        return pageLoad.getFileChooser().open(filePathCallback, fileChooserParams.createIntent());
    }
}
