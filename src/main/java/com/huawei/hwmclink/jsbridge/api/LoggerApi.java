/*
 * Lets the page write to the native HCLog at five levels, with one handler per level (v, d, i, w,
 * e). Each handler needs the fields 'tag' and 'msg', logs them under the fixed tag LoggerApi as
 * '[tag] msg', and then reports success. If either field is missing, getString throws, nothing is
 * logged, and the exception text goes back through applyFail.
 */
package com.huawei.hwmclink.jsbridge.api;

import android.webkit.WebView;

import com.huawei.hwmclink.jsbridge.bridge.Callback;
import com.huawei.hwmclink.jsbridge.bridge.IBridgeImpl;
import com.huawei.hwmclink.jsbridge.view.GalaxyHybridViewController;
import com.huawei.hwmlogger.HCLog;

import org.json.JSONException;
import org.json.JSONObject;

public class LoggerApi implements IBridgeImpl {

    /**
     * Native log tag for page messages; the page's own 'tag' only becomes a bracketed prefix in
     * the text.
     */
    private static final String TAG = "LoggerApi";

    public static String RegisterName = "logger";

    public static void v(GalaxyHybridViewController webViewController, WebView webView, JSONObject data,
            Callback callback) {
        try {
            String module = data.getString("tag");
            String msg = data.getString("msg");
            // For {'tag': 'home', 'msg': 'loaded'} this writes '[home] loaded' at verbose level.
            HCLog.v(TAG, "[" + module + "] " + msg);
            callback.applySuccess();
        } catch (JSONException e) {
            callback.applyFail(e.toString());
        }
    }

    public static void d(GalaxyHybridViewController webViewController, WebView webView, JSONObject data,
            Callback callback) {
        try {
            String module = data.getString("tag");
            String msg = data.getString("msg");
            HCLog.d(TAG, "[" + module + "] " + msg);
            callback.applySuccess();
        } catch (JSONException e) {
            callback.applyFail(e.toString());
        }
    }

    public static void i(GalaxyHybridViewController webViewController, WebView webView, JSONObject data,
            Callback callback) {
        try {
            String module = data.getString("tag");
            String msg = data.getString("msg");
            HCLog.i(TAG, "[" + module + "] " + msg);
            callback.applySuccess();
        } catch (JSONException e) {
            callback.applyFail(e.toString());
        }
    }

    public static void w(GalaxyHybridViewController webViewController, WebView webView, JSONObject data,
            Callback callback) {
        try {
            String module = data.getString("tag");
            String msg = data.getString("msg");
            HCLog.w(TAG, "[" + module + "] " + msg);
            callback.applySuccess();
        } catch (JSONException e) {
            callback.applyFail(e.toString());
        }
    }

    public static void e(GalaxyHybridViewController webViewController, WebView webView, JSONObject data,
            Callback callback) {
        try {
            String module = data.getString("tag");
            String msg = data.getString("msg");
            // Logging at error level still answers the page with applySuccess, as the other levels
            // do.
            HCLog.e(TAG, "[" + module + "] " + msg);
            callback.applySuccess();
        } catch (JSONException e) {
            callback.applyFail(e.toString());
        }
    }

}
