package com.huawei.hwmclink.jsbridge.api;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.huawei.hwmclink.jsbridge.bridge.Callback;
import com.huawei.hwmclink.jsbridge.bridge.IBridgeImpl;
import com.huawei.hwmclink.jsbridge.control.WebLoaderControl;
import com.huawei.hwmclink.jsbridge.model.GHConfigModel;
import com.huawei.hwmclink.jsbridge.view.GalaxyHybridViewController;

import org.json.JSONObject;

/**
 * The smart program (applet) the page belongs to.
 */
public class AppletApi implements IBridgeImpl {
    public static String RegisterName = "applet";

    /**
     * id, title and company of the running program ("" when the page is no program).
     */
    public static void getAppletInfo(GalaxyHybridViewController controller, WebView webView, JSONObject args,
            Callback callback) {
        GHConfigModel model = controller.getGHConfigModel();
        JSONObject info = new JSONObject();
        try {
            info.put("smartProgramID", model == null ? "" : nonNull(model.getSmartProgramID()));
            info.put("smartProgramTitle", model == null ? "" : nonNull(model.getSmartProgramTitle()));
            info.put("company", model == null ? "" : nonNull(model.getCompany()));
        } catch (org.json.JSONException e) {
            callback.applyFail(e.toString());
            return;
        }
        callback.applySuccess(info);
    }

    /**
     * Closes every screen of the program (each screen passes finishProgram on to its opener).
     */
    public static void exitApplet(GalaxyHybridViewController controller, WebView webView, JSONObject args,
            Callback callback) {
        Activity activity = controller.getCurActivity();
        Intent intent = new Intent();
        intent.putExtra(WebLoaderControl.RESULT_DATA, WebLoaderControl.FINISH_PROGRAM);
        activity.setResult(Activity.RESULT_OK, intent);
        callback.applySuccess();
        activity.finish();
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
