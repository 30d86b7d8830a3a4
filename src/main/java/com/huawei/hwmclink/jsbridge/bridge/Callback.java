package com.huawei.hwmclink.jsbridge.bridge;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.Map;

/**
 * The answer to one call of the page: the page's port (the id it gave the call) gets
 * {@code window.JSBridge.onComplete(port, {code, msg, data})}; notify sends later values for
 * subscriptions through {@code window.JSBridge.onNotify(port, {key, value})}.
 */
public class Callback {
    public static final int CODE_SUCCESS = 0;
    public static final int CODE_FAIL = -1;
    private static final String COMPLETE = "javascript:window.JSBridge && window.JSBridge.onComplete('%s', %s);";
    private static final String NOTIFY = "javascript:window.JSBridge && window.JSBridge.onNotify('%s', %s);";
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private final WeakReference<WebView> webViewRef;
    private final String port;

    public Callback(WebView webView, String port) {
        this.webViewRef = new WeakReference<>(webView);
        this.port = port;
    }

    public String getPort() {
        return port;
    }

    public void applySuccess() {
        applySuccess(null);
    }

    public void applySuccess(Object data) {
        reply(COMPLETE, result(CODE_SUCCESS, "", toJson(data)));
    }

    /**
     * data is already JSON text.
     */
    public void applyJSONStrSuccess(String data) {
        Object json;
        try {
            json = data == null ? JSONObject.NULL : new org.json.JSONTokener(data).nextValue();
        } catch (JSONException e) {
            json = data;
        }
        reply(COMPLETE, result(CODE_SUCCESS, "", json));
    }

    public void applyFail(String msg) {
        reply(COMPLETE, result(CODE_FAIL, msg, JSONObject.NULL));
    }

    public void notify(String key, Object value) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("key", key);
            obj.put("value", toJson(value));
        } catch (JSONException e) {
            return;
        }
        reply(NOTIFY, obj);
    }

    static Object toJson(Object data) {
        if (data == null) {
            return JSONObject.NULL;
        }
        if (data instanceof JSONObject || data instanceof JSONArray || data instanceof String
                || data instanceof Number || data instanceof Boolean) {
            return data;
        }
        if (data instanceof Map) {
            return new JSONObject((Map<?, ?>) data);
        }
        if (data instanceof Collection) {
            return new JSONArray((Collection<?>) data);
        }
        try {
            return new JSONObject(new Gson().toJson(data));
        } catch (JSONException e) {
            return String.valueOf(data);
        }
    }

    private static JSONObject result(int code, String msg, Object data) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("code", code);
            obj.put("msg", msg == null ? "" : msg);
            obj.put("data", data);
        } catch (JSONException e) {
            // the keys are fixed strings
        }
        return obj;
    }

    private void reply(String format, JSONObject obj) {
        String script = String.format(format, port, obj.toString());
        HANDLER.post(() -> {
            WebView webView = webViewRef.get();
            if (webView != null) {
                webView.evaluateJavascript(script, null);
            }
        });
    }
}
