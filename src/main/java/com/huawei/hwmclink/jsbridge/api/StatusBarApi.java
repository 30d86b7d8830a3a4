/*
 * Handles the "statusBar" bridge calls, which change the status bar of the current activity when
 * it is a BaseActivity and reply success whether or not it is one.
 */
package com.huawei.hwmclink.jsbridge.api;

import android.app.Activity;
import android.view.WindowManager;
import android.webkit.WebView;

import com.huawei.hwmclink.jsbridge.bridge.Callback;
import com.huawei.hwmclink.jsbridge.bridge.IBridgeImpl;
import com.huawei.hwmclink.jsbridge.view.GalaxyHybridViewController;
import com.huawei.hwmcommonui.ui.view.activity.BaseActivity;

import org.json.JSONObject;

public class StatusBarApi implements IBridgeImpl {
    private static final String TAG = StatusBarApi.class.getSimpleName();

    public static String RegisterName = "statusBar";

    public static void setFontDark(GalaxyHybridViewController controller, WebView webView, JSONObject args,
        Callback callback) {
        // Dark text is the default when isDark is absent.
        boolean isDark = args.optBoolean("isDark", true);
        Activity activity = controller.getCurActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).setFontDark(isDark);
        }
        callback.applySuccess();
    }

    public static void setStatusBarVisible(GalaxyHybridViewController controller, WebView webView, JSONObject args,
        Callback callback) {
        boolean isVisible = args.optBoolean("visible", true);
        Activity activity = controller.getCurActivity();
        // A hidden status bar turns the background dark, and a visible one turns it light.
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).setBackgroundDark(!isVisible);
            ((BaseActivity) activity).setStatusBarVisible(isVisible);
        }
        // When visible, the soft input mode is set to adjust nothing on the UI thread for any
        // activity type; hiding leaves the mode as it was.
        if (isVisible) {
            activity.runOnUiThread(() -> {
                activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
            });
        }
        callback.applySuccess();
    }

}
