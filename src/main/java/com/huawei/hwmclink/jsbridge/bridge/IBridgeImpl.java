package com.huawei.hwmclink.jsbridge.bridge;

/**
 * Marks a JS bridge module. Its public static methods
 * {@code (GalaxyHybridViewController, WebView, JSONObject, Callback)} are what the page may call
 * (JSBridge.register).
 */
public interface IBridgeImpl {
}
