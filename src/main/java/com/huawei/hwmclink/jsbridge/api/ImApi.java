package com.huawei.hwmclink.jsbridge.api;

import android.webkit.WebView;

import com.huawei.hwmchat.ImChatManager;
import com.huawei.hwmclink.jsbridge.bridge.Callback;
import com.huawei.hwmclink.jsbridge.bridge.IBridgeImpl;
import com.huawei.hwmclink.jsbridge.view.GalaxyHybridViewController;
import com.huawei.hwmfoundation.utils.route.Router;

import org.json.JSONObject;

/**
 * The meeting's chat.
 */
public class ImApi implements IBridgeImpl {
    public static String RegisterName = "im";

    public static void getUnreadCount(GalaxyHybridViewController controller, WebView webView, JSONObject args,
            Callback callback) {
        callback.applySuccess(ImChatManager.getInstance().getUnReadCount());
    }

    /**
     * Opens the meeting's chat screen.
     */
    public static void openConfChat(GalaxyHybridViewController controller, WebView webView, JSONObject args,
            Callback callback) {
        Router.openUrl("cloudlink://hwmeeting/conf?action=confmsg");
        callback.applySuccess();
    }
}
