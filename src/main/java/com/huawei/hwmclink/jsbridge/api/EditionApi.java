/*
 * Tells the page which product edition the app runs as, read from shared preferences.
 */
package com.huawei.hwmclink.jsbridge.api;

import android.webkit.WebView;

import com.huawei.hwmbiz.login.LoginConstant;
import com.huawei.hwmclink.jsbridge.bridge.Callback;
import com.huawei.hwmclink.jsbridge.bridge.IBridgeImpl;
import com.huawei.hwmclink.jsbridge.view.GalaxyHybridViewController;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.utils.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 差异化接口
 */
public class EditionApi implements IBridgeImpl {
    private static final String TAG = "EditionApi";

    public static String RegisterName = "edition";

    /**
     * 当前产品形态
     */
    public static void getEdition(GalaxyHybridViewController webViewController,
                                  WebView jsWebView, JSONObject data, Callback callbackContext) {
        Map<String, Object> result = new HashMap<>();
        // The edition is read from the mjet_preferences store under app_edition. When nothing has
        // been saved, it falls back to the China edition's value.
        result.put("app_edition",
                PreferenceUtils.read("mjet_preferences", "app_edition",
                        LoginConstant.AppEdition.China.getEdition(), Utils.getApp()));
        callbackContext.applySuccess(result);
    }
}
