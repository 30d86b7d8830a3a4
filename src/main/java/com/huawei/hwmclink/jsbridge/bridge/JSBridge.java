package com.huawei.hwmclink.jsbridge.bridge;

import android.net.Uri;
import android.webkit.WebView;

import com.huawei.hwmclink.jsbridge.view.GalaxyHybridViewController;
import com.huawei.hwmlogger.HCLog;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * Registry of the bridge modules and dispatcher of the page's calls. A call is the URI
 * {@code jsbridge://module:port/method?{json}}: the module's static method of that name gets the
 * controller, the web view, the JSON arguments and a Callback for the port.
 */
public class JSBridge {
    public static final String SCHEME = "jsbridge";
    private static final String TAG = JSBridge.class.getSimpleName();
    private static final Map<String, Map<String, Method>> MODULES = new HashMap<>();

    private JSBridge() {
    }

    public static synchronized void register(String name, Class<? extends IBridgeImpl> clazz) {
        if (MODULES.containsKey(name)) {
            return;
        }
        Map<String, Method> methods = new HashMap<>();
        for (Method method : clazz.getDeclaredMethods()) {
            Class<?>[] types = method.getParameterTypes();
            if (Modifier.isStatic(method.getModifiers()) && Modifier.isPublic(method.getModifiers())
                    && types.length == 4 && types[0] == GalaxyHybridViewController.class
                    && types[1] == WebView.class && types[2] == JSONObject.class && types[3] == Callback.class) {
                methods.put(method.getName(), method);
            }
        }
        MODULES.put(name, methods);
    }

    /**
     * Runs the call; answers "" when it was dispatched, else why not (the page gets the same as a
     * failure on its port).
     */
    public static String callJava(GalaxyHybridViewController controller, WebView webView, String uriString) {
        Uri uri = Uri.parse(uriString);
        if (!SCHEME.equals(uri.getScheme()) || uri.getHost() == null || uri.getPath() == null) {
            return "not a bridge call";
        }
        String port = uri.getPort() < 0 ? "" : String.valueOf(uri.getPort());
        Callback callback = new Callback(webView, port);
        Method method;
        synchronized (JSBridge.class) {
            Map<String, Method> methods = MODULES.get(uri.getHost());
            method = methods == null ? null : methods.get(uri.getPath().replace("/", ""));
        }
        if (method == null) {
            callback.applyFail("method not found");
            return "method not found";
        }
        JSONObject args;
        try {
            String query = uri.getEncodedQuery();
            args = query == null || query.isEmpty() ? new JSONObject() : new JSONObject(Uri.decode(query));
        } catch (JSONException e) {
            callback.applyFail("args error");
            return "args error";
        }
        try {
            method.invoke(null, controller, webView, args, callback);
        } catch (ReflectiveOperationException | RuntimeException e) {
            HCLog.e(TAG, "callJava " + uri.getHost() + " " + e);
            callback.applyFail(String.valueOf(e.getCause() != null ? e.getCause() : e));
            return "call failed";
        }
        return "";
    }
}
