package com.huawei.hwmclink.jsbridge.control;

import com.huawei.hwmclink.jsbridge.bridge.Callback;
import com.huawei.hwmclink.jsbridge.view.webview.GHWebView;

import java.util.Map;

/**
 * Events the page subscribed to (by giving a port for the event's name): page resumed, paused,
 * result of an opened screen, picture chosen, title segment chosen.
 */
public class AutoCallbackEvent {
    private final GHWebView webView;
    private final Map<String, String> portMap;

    public AutoCallbackEvent(GHWebView webView, Map<String, String> portMap) {
        this.webView = webView;
        this.portMap = portMap;
    }

    public boolean isRegist(String eventName) {
        return portMap.containsKey(eventName);
    }

    public void onPageResume() {
        send("OnPageResume", null);
    }

    public void onPagePause() {
        send("OnPagePause", null);
    }

    public void onPageResult(Map<String, Object> result) {
        send("OnPageResult", result);
    }

    public void onChoosePic(Map<String, Object> result) {
        send("OnChoosePic", result);
    }

    public void onTitleChanged(Map<String, Object> result) {
        send("OnTitleChanged", result);
    }

    private void send(String eventName, Object data) {
        String port = portMap.get(eventName);
        if (port != null) {
            new Callback(webView, port).applySuccess(data);
        }
    }
}
