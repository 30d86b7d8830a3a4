/*
 * Lets the page show and cancel message notifications and set the launcher badge count.
 * Notification work goes through NotifyUtil, while updateBadgeNum both sets the badge with
 * HuaweiBadgeUtil and posts a sticky BadgeNumState on the default EventBus.
 */
package com.huawei.hwmclink.jsbridge.api;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.huawei.hwmbiz.eventbus.BadgeNumState;
import com.huawei.hwmclink.R;
import com.huawei.hwmclink.jsbridge.bridge.Callback;
import com.huawei.hwmclink.jsbridge.bridge.IBridgeImpl;
import com.huawei.hwmclink.jsbridge.view.GalaxyHybridViewController;
import com.huawei.hwmcommonui.utils.NotifyUtil;
import com.huawei.hwmfoundation.utils.HuaweiBadgeUtil;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class NotifyApi implements IBridgeImpl {

    public static String RegisterName = "notify";

    public static void showMessageNotify(GalaxyHybridViewController webViewController, WebView webView, JSONObject data,
            Callback callback) {
        // Missing arguments fall back to notifyType 0, empty owner, title and content, and
        // showOnForeground true; the launcher icon is used as the notification icon.
        NotifyUtil.showMessageNotify(webView.getContext(),
                data.optInt("notifyType", 0),
                data.optString("owner", ""),
                data.optString("title", ""),
                data.optString("content", ""),
                data.optBoolean("showOnForeground", true),
                R.mipmap.ic_launcher);
        callback.applySuccess();
    }

    public static void cancelMessageNotify(GalaxyHybridViewController webViewController, WebView webView, JSONObject data,
            Callback callback) {
        String owner = data.optString("owner", "");
        if (TextUtils.isEmpty(owner)) {
            callback.applyFail("owner is empty");
            return;
        }
        // The id comes from owner.hashCode(), so one owner string maps to the same id on every
        // call. The cancel is posted to the UI thread, and success is reported before it runs.
        final int notifyId = owner.hashCode();
        webViewController.getCurActivity()
                .runOnUiThread(() -> NotifyUtil.cancelMessageNotify(notifyId));
        callback.applySuccess();
    }

    //设置app 角标的接口
    public static void updateBadgeNum(GalaxyHybridViewController webViewController, WebView webView, JSONObject data,
            Callback callback) {
        Context context = webView.getContext();
        int badgeNum = data.optInt("badgeNum", 0);
        // The badge is tied to the class name of the package's launch activity.
        String className =
                context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()).getComponent()
                        .getClassName();
        //设置角标
        HuaweiBadgeUtil.updateBadgeNum(context, badgeNum, className);
        // A sticky post keeps the latest count, so subscribers that register later still receive
        // it.
        EventBus.getDefault().postSticky(new BadgeNumState(badgeNum));
        callback.applySuccess();
    }
}
