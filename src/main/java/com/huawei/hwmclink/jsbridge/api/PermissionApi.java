/*
 * Lets the page check and request a runtime permission named by a 'type' string that is passed to
 * PermissionUtil. The check answers at once with {'isHavePermission': true or false}. The request
 * is started on the UI thread and answers later through the grant or deny listener.
 */
package com.huawei.hwmclink.jsbridge.api;

import android.webkit.WebView;

import com.huawei.clpermission.CLPPermissionGrentListener;
import com.huawei.hwmclink.jsbridge.bridge.Callback;
import com.huawei.hwmclink.jsbridge.bridge.IBridgeImpl;
import com.huawei.hwmclink.jsbridge.view.GalaxyHybridViewController;
import com.huawei.hwmconf.presentation.util.PermissionUtil;
import com.huawei.hwmlogger.HCLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PermissionApi implements IBridgeImpl {
    private static final String TAG = "PermissionApi";

    public static String RegisterName = "permission";

    public static void isHavePermission(GalaxyHybridViewController webViewController, WebView webView, JSONObject data,
            Callback callback) {
        String type = data.optString("type", "");
        // A missing type is passed on as an empty string.
        boolean isHaveExternalPermission = PermissionUtil.hasPermission(type);
        Map<String, Object> map = new HashMap<>();
        map.put("isHavePermission", isHaveExternalPermission);
        callback.applySuccess(map);
    }

    public static void requestPermission(GalaxyHybridViewController webViewController, WebView webView, JSONObject data,
            Callback callback) {
        String type = data.optString("type", "");
        // The activity is fetched again when the posted task runs, and request code 0 is used. The
        // callback fires only once onGrant or onDeny is called.
        webViewController.getCurActivity()
                .runOnUiThread(() -> PermissionUtil.requestPermission(webViewController.getCurActivity(), type, 0,
                        new CLPPermissionGrentListener() {
                            @Override
                            public void onGrant() {
                                callback.applySuccess();
                            }

                            @Override
                            public void onDeny() {
                                // The denied type is named in both the log line and the failure
                                // text.
                                HCLog.i(TAG, "deny permission: " + type);
                                callback.applyFail("deny permission: " + type);
                            }
                        }));
    }

}
