package com.huawei.hwmclink.jsbridge.api;

import android.webkit.WebView;

import com.huawei.hwmclink.jsbridge.bridge.Callback;
import com.huawei.hwmclink.jsbridge.bridge.IBridgeImpl;
import com.huawei.hwmclink.jsbridge.view.EventData;
import com.huawei.hwmclink.jsbridge.view.EventId;
import com.huawei.hwmclink.jsbridge.view.GalaxyHybridViewController;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * The page's navigation bar and page events.
 */
public class NavigatorApi implements IBridgeImpl {
    public static String RegisterName = "navigator";

    /**
     * args.title becomes the screen's title.
     */
    public static void setTitle(GalaxyHybridViewController controller, WebView webView, JSONObject args,
            Callback callback) {
        String title = args.optString("title", "");
        controller.getCurActivity().runOnUiThread(() -> controller.setTitle(title));
        callback.applySuccess();
    }

    /**
     * Subscribes the call's port to a page event (args.event: OnPageResume, OnPagePause,
     * OnTitleChanged, OnChoosePic, OnPageResult).
     */
    public static void addEventListener(GalaxyHybridViewController controller, WebView webView, JSONObject args,
            Callback callback) {
        String event = args.optString("event", "");
        if (event.isEmpty() || controller.getWebLoaderControl() == null) {
            callback.applyFail("args error");
            return;
        }
        controller.getWebLoaderControl().addPort(event, callback.getPort());
    }

    public static void removeEventListener(GalaxyHybridViewController controller, WebView webView, JSONObject args,
            Callback callback) {
        if (controller.getWebLoaderControl() != null) {
            controller.getWebLoaderControl().removePort(args.optString("event", ""));
        }
        callback.applySuccess();
    }

    /**
     * The page's answer to window.backButtonClick(): args.close true closes the screen, false
     * goes back a page.
     */
    public static void backButtonClickResult(GalaxyHybridViewController controller, WebView webView,
            JSONObject args, Callback callback) {
        EventBus.getDefault().post(new EventData<>(EventId.BACK_BUTTON_CLICK_RESULT, args.optBoolean("close", true)));
        callback.applySuccess();
    }
}
