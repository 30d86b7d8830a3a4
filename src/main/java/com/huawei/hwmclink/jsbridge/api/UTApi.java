/*
 * Bridge calls under "ut" that pass user-behaviour tracks and timed performance events from a page
 * to CommonUtil. Each handler copies its JSON arguments into an HwmUtilSpecialParam or an index
 * string and calls the matching CommonUtil method. A return of 0 counts as success; any other code
 * is logged and sent back as the failure text, so code 5 fails with "5". startEvent and
 * finishEvent both take an index string passed together with its length.
 */
package com.huawei.hwmclink.jsbridge.api;

import android.webkit.WebView;

import com.huawei.hwmclink.jsbridge.bridge.Callback;
import com.huawei.hwmclink.jsbridge.bridge.IBridgeImpl;
import com.huawei.hwmclink.jsbridge.view.GalaxyHybridViewController;
import com.huawei.hwmlogger.HCLog;

import commonutil.CommonUtil;
import commonutil.HwmUtilSpecialParam;

import org.json.JSONObject;

/**
 * UT
 */
public class UTApi implements IBridgeImpl {
    public static String RegisterName = "ut";

    private static final String TAG = UTApi.class.getSimpleName();

    /**
     * 添加用户行为
     * {"eventId":"1","arg1":"xxxx","arg2":"xxxx","arg3":"xxxx","args":{}}
     * */
    public static void addUserTrack(GalaxyHybridViewController controller, WebView webView, JSONObject args,
        Callback callback) {
        // eventId falls back to 2 when absent or not numeric; a numeric string such as "1" is
        // coerced to 1.
        int eventId = args.optInt("eventId", 2);
        String arg1 = args.optString("arg1");
        String arg2 = args.optString("arg2");
        String arg3 = args.optString("arg3");
        JSONObject extendInfo = args.optJSONObject("args");

        HwmUtilSpecialParam result = new HwmUtilSpecialParam();
        result.setEventId(eventId);
        result.setArg1(arg1);
        result.setArg2(arg2);
        result.setArg3(arg3);
        // Extension arguments are sent as JSON text, or as "{}" when args is absent or not an
        // object.
        result.setArgs(extendInfo == null ? "{}" : extendInfo.toString());
        int ret = CommonUtil.getInst().UTAddUserTrack(result);
        if (0 == ret) {
            callback.applySuccess();
        }
        else {
            HCLog.e(TAG, "applet addUserTrack failed. error code:" + ret);
            callback.applyFail(ret + "");
        }
    }

    /**
     * 开始记录性能事件
     * {"index":"xxx"}
     * */
    public static void startEvent(GalaxyHybridViewController controller, WebView webView, JSONObject args,
        Callback callback) {
        String index = args.optString("index");

        // The index is sent with its character length; a missing index goes as an empty string
        // with length 0.
        int ret = CommonUtil.getInst().UTStartEvent(index, index.length());
        if (0 == ret) {
            callback.applySuccess();
        }
        else {
            HCLog.e(TAG, "applet startEvent failed. error code:" + ret);
            callback.applyFail(ret + "");
        }
    }

    /**
     * 根据指定index，终止性能事件
     * {"index":"xxxxxxx", "eventId":"1", "arg1":"xxxxx", "arg2":"xxxxx", "args":{"str1":"abc","int1":1,"double1":0.499}}
     * */
    public static void finishEvent(GalaxyHybridViewController controller, WebView webView, JSONObject args,
        Callback callback) {
        String index = args.optString("index");
        int eventId = args.optInt("eventId", 2);
        String arg1 = args.optString("arg1");
        String arg2 = args.optString("arg2");
        JSONObject extendInfo = args.optJSONObject("args");

        // Unlike addUserTrack, no arg3 is set here.
        HwmUtilSpecialParam result = new HwmUtilSpecialParam();
        result.setEventId(eventId);
        result.setArg1(arg1);
        result.setArg2(arg2);
        result.setArgs(extendInfo == null ? "{}" : extendInfo.toString());
        int ret = CommonUtil.getInst().UTFinishEvent(index, index.length(), result);
        if (0 == ret) {
            callback.applySuccess();
        }
        else {
            HCLog.e(TAG, "applet finishEvent failed. error code:" + ret);
            callback.applyFail(ret + "");
        }
    }
}
