/*
 * Opens activities from route URLs. RouterMap turns a URL into an activity class name, and openUrl
 * builds an explicit intent limited to this app's package, copies every URL query parameter in as
 * a string extra and keeps the URL as the intent data. The launch starts from the top activity of
 * HCActivityManager's stack, with clear-top flags when requested by the caller or by the URL, and
 * with startActivityForResult when the URL gives a positive request code.
 */
package com.huawei.hwmfoundation.utils.route;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.utils.URLUtils;
import com.huawei.hwmlogger.HCLog;

import java.util.Map;

/**
 * 通过url打开对应的activity
 */
public class Router {
    private static final String INTENT_ACTION = "com.huawei.cloudlink.intent.action.ROUTER";

    private static final String TAG = "Router";

    public static final String GALAXY_SCHEMA_PREFIX = "cloudlink://hwmeeting/galaxy?requestUrl=";

    /**
     * Synchronized on the Router class; the manager holds the activity only weakly.
     */
    public static synchronized void setCurrentActivity(Activity activity) {
        HCActivityManager.getInstance().setCurrentActivity(activity);
    }

    /**
     * 会跳转重复
     *
     * @param url 路由地址
     */
    public static void openUrl(String url) {
        // Nothing happens when the tracked stack is empty.
        Activity activity = HCActivityManager.getInstance().getCurActivity();
        if (activity != null) {
            openUrl(activity, url, false);
        }
    }

    /**
     * 不会重复跳转同一个Activity
     *
     * @param url 路由地址
     */
    public static void openUrlClearTop(String url) {
        Activity activity = HCActivityManager.getInstance().getCurActivity();
        if (activity != null) {
            openUrl(activity, url, true);
        }
    }

    private static void openUrl(Activity activity, String url, boolean isClearTop) {
        if (activity == null) {
            return;
        }
        try {
            Foundation.getJavaLoggerHandler().i(TAG, " url " + url);
            // An empty or null name means no route matches, and the method returns without opening
            // anything.
            String activityName = RouterMap.getActivityPackageName(url);
            Foundation.getJavaLoggerHandler().i(TAG, "activity Name : " + activityName);
            if (TextUtils.isEmpty(activityName)) {
                return;
            }
            // Class.forName throws ClassNotFoundException when the mapped name is not a loadable
            // class; that case is caught and logged below.
            Intent intent = new Intent(activity, Class.forName(activityName));
            intent.setPackage(activity.getPackageName());
            Map<String, String> params = URLUtils.getParams(url);
            int requestCode = 0;
            boolean isClear = false;
            if (params != null && !params.isEmpty()) {
                Bundle bundle = new Bundle();
                for (String key : params.keySet()) {
                    bundle.putString(key, params.get(key));
                    // A query parameter "flag=clearTop" turns on clear-top even when the caller
                    // used openUrl.
                    if ("flag".equals(key)) {
                        if ("clearTop".equals(params.get(key))) {
                            isClear = true;
                        }
                    }
                }
                intent.putExtras(bundle);
                if (params.containsKey("requestCode")) {
                    try {
                        // For example, "requestCode=5" makes the launch use startActivityForResult
                        // with 5; a non-numeric value is logged and leaves 0, and 0 or a negative
                        // value results in a plain startActivity.
                        requestCode = Integer.valueOf(params.get("requestCode"));
                    } catch (Exception e) {
                        HCLog.e(TAG, "openUrl requestCode is not int");
                    }
                }
            }
            intent.setData(Uri.parse(url));
            if (isClearTop || isClear) {
                // setFlags replaces any earlier flags before CLEAR_TOP is added, leaving exactly
                // NO_ANIMATION and CLEAR_TOP.
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            if (requestCode > 0) {
                activity.startActivityForResult(intent, requestCode);
            } else {
                activity.startActivity(intent);
            }
        } catch (ActivityNotFoundException | ClassNotFoundException e) {
            HCLog.e(TAG, "openUrl failed " + e.toString());
        }
    }
}
