package com.huawei.hwmclink.jsbridge.view.webview;

import android.webkit.JavascriptInterface;

import com.huawei.hwmclink.jsbridge.bridge.JSBridge;
import com.huawei.hwmclink.jsbridge.view.GalaxyHybridViewController;

/**
 * window.jsBridge of the page: {@code jsBridge.call("jsbridge://module:port/method?{json}")}.
 */
public class GHWebChromeJsObject {
    private final ILoadPage loadPage;

    public GHWebChromeJsObject(ILoadPage loadPage) {
        this.loadPage = loadPage;
    }

    /**
     * Dispatches the call on the main thread; answers at once ("" when queued).
     */
    @JavascriptInterface
    public String call(String uri) {
        GalaxyHybridViewController controller = loadPage.getViewController();
        GHWebView webView = controller.getGHWebView();
        if (webView == null) {
            return "no page";
        }
        controller.getCurActivity().runOnUiThread(() -> JSBridge.callJava(controller, webView, uri));
        return "";
    }
}
