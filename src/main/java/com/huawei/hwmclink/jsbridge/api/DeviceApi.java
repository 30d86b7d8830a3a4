/*
 * Gives the hybrid page access to device features and facts, registered under "device". Most
 * methods read what they need from the controller's current Activity or from static platform
 * values. They pack the result into a map or JSON object and answer synchronously through the
 * callback. closeInputKeyboard instead answers after a posted delay. Methods that need no input
 * ignore the data object.
 */
package com.huawei.hwmclink.jsbridge.api;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;

import com.huawei.hwmclink.jsbridge.bridge.Callback;
import com.huawei.hwmclink.jsbridge.bridge.IBridgeImpl;
import com.huawei.hwmclink.jsbridge.view.GalaxyHybridViewController;
import com.huawei.hwmcommonui.utils.ClipboardUtil;
import com.huawei.hwmfoundation.utils.DeviceUtil;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备能力接口
 */
@NBSInstrumented
public class DeviceApi implements IBridgeImpl {

    public static String RegisterName = "device";

    public static void sendMsg(GalaxyHybridViewController controller,
                               WebView jsWebView, JSONObject data, Callback callbackContext) {
        // optString yields an empty string for a missing key, so a call without phoneNum or
        // message still reaches DeviceUtil.sendMsg.
        String phoneNum = data.optString("phoneNum");
        String message = data.optString("message");
        DeviceUtil.sendMsg(controller.getCurActivity(), phoneNum, message);
        callbackContext.applySuccess();

    }

    //未开发
    public static void callPhone(GalaxyHybridViewController controller,
                                 WebView jsWebView, JSONObject data, Callback callbackContext) {
    }

    public static void scan(GalaxyHybridViewController controller,
                            WebView jsWebView, JSONObject data, Callback callbackContext) {

    }

    //未开发
    public static void cameraVideo(GalaxyHybridViewController controller,
                                   WebView jsWebView, JSONObject data, Callback callbackContext) {
        callbackContext.applyFail("系统建设中!");
    }

    //未开发
    public static void cameraPhoto(GalaxyHybridViewController controller,
                                   WebView jsWebView, JSONObject data, Callback callbackContext) {
    }

    public static void cameraSheet(GalaxyHybridViewController controller,
                                   WebView jsWebView, JSONObject data, Callback callbackContext) {
    }

    //未开发
    public static void recording(GalaxyHybridViewController controller,
                                 WebView jsWebView, JSONObject data, Callback callbackContext) {
        callbackContext.applyFail("系统建设中!");
    }

    public static void closeInputKeyboard(GalaxyHybridViewController controller,
                                          WebView jsWebView, JSONObject data, Callback callbackContext) {
        // postDelayed queues the work on the WebView's UI-thread queue 200 ms later. The success
        // callback is sent from inside the delayed block, so the page hears back only after the
        // hide has been attempted.
        jsWebView.postDelayed(() -> {
            DeviceUtil.hideInputKeyboard(controller.getCurActivity());
            callbackContext.applySuccess();
        }, 200);
    }

    public static void osVersion(GalaxyHybridViewController controller,
                                 WebView jsWebView, JSONObject data, Callback callbackContext) {
        Map<String, Object> result = new HashMap<String, Object>();
        String osVersionString = DeviceUtil.getSystemVersion();
        result.put("osVersion", osVersionString);
        callbackContext.applySuccess(result);
    }

    public static void OS(GalaxyHybridViewController controller,
                          WebView jsWebView, JSONObject data, Callback callbackContext) {
        Map<String, Object> result = new HashMap<String, Object>();
        String systemString = "android";
        result.put("OS", systemString);
        callbackContext.applySuccess(result);
    }

    public static void galaxyVersion(GalaxyHybridViewController controller,
                                     WebView jsWebView, JSONObject data, Callback callbackContext) {
        Map<String, Object> result = new HashMap<String, Object>();
        // The version reported here is a fixed literal, independent of the installed app version
        // that appVersion reads.
        String versionString = "1.0.0";
        result.put("version", versionString);
        callbackContext.applySuccess(result);
    }

    public static void appVersion(GalaxyHybridViewController controller,
                                  WebView jsWebView, JSONObject data, Callback callbackContext) {
        Map<String, Object> result = new HashMap<String, Object>();
        String appVersionString = DeviceUtil.getVersionName(controller.getCurActivity());
        result.put("appVersion", appVersionString);
        callbackContext.applySuccess(result);
    }

    public static void screenSize(GalaxyHybridViewController controller,
                                  WebView jsWebView, JSONObject data, Callback callbackContext) {
        Point point = DeviceUtil.getPhonePixel(controller.getCurActivity());
        Map<String, Object> result = new HashMap<String, Object>();
        // Width and height are joined with an asterisk, so a point of x 1080 and y 2340 yields
        // "1080*2340".
        String screenSizeString = point.x + "*" + point.y;
        result.put("screenSize", screenSizeString);
        callbackContext.applySuccess(result);
    }

    public static void setOrientation(GalaxyHybridViewController controller,
                                      WebView jsWebView, JSONObject data, Callback callbackContext) {
        // A missing orientation defaults to SCREEN_ORIENTATION_PORTRAIT (1).
        int orientation = data.optInt("orientation", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The accepted range covers the ActivityInfo orientation constants from
        // SCREEN_ORIENTATION_UNSPECIFIED (-1) to SCREEN_ORIENTATION_LOCKED (14). For example, 0
        // (landscape) is applied, while 15 is rejected without touching the activity.
        if (orientation < -1 || orientation > 14) {
            callbackContext.applyFail("orientation值超出范围，请设置-1到14");
        } else {
            Activity activity = controller.getCurActivity();
            activity.setRequestedOrientation(orientation);
            callbackContext.applySuccess();
        }
    }

    public static void getDeviceId(GalaxyHybridViewController controller,
                                   WebView jsWebView, JSONObject data, Callback callbackContext) {
        Map<String, Object> result = new HashMap<String, Object>();
        String successString = "";
        result.put("deviceId", successString);
        callbackContext.applySuccess(result);
    }

    public static void getVendorInfo(GalaxyHybridViewController controller,
                                     WebView jsWebView, JSONObject data, Callback callbackContext) {
        Map<String, Object> result = new HashMap<String, Object>();
        // uaInfo prefixes the manufacturer and model from Build with "android ", giving "android
        // <manufacturer> <model>".
        String successString = Build.MANUFACTURER + " " + Build.MODEL;
        result.put("uaInfo", "android " + successString);
        Point point = DeviceUtil.getPhonePixel(controller.getCurActivity());
        result.put("pixel", point.x + "*" + point.y);
        result.put("deviceId", "");
        result.put("netWorkType", DeviceUtil.getNetWorkType(controller.getCurActivity()));
        callbackContext.applySuccess(result);
    }

    public static void getNetWorkInfo(GalaxyHybridViewController controller,
                                      WebView jsWebView, JSONObject data, Callback callbackContext) {
        Map<String, Object> result = new HashMap<String, Object>();
        result.put("netWorkType", DeviceUtil.getNetWorkType(controller.getCurActivity()));
        callbackContext.applySuccess(result);
    }

    public static void vibrate(GalaxyHybridViewController controller,
                               WebView jsWebView, JSONObject data, Callback callbackContext) {
        // duration is in milliseconds and defaults to 1000 when absent.
        long duration = data.optLong("duration", 1 * 1000);
        Activity activity = controller.getCurActivity();
        Vibrator mVibrator = (Vibrator) activity.getSystemService(Activity.VIBRATOR_SERVICE);
        mVibrator.vibrate(duration);
    }

    public static void getSoftInputStatus(GalaxyHybridViewController controller,
                                          WebView jsWebView, JSONObject data, Callback callbackContext) throws JSONException {
        Activity activity = controller.getCurActivity();
        // A null activity is reported as a failure here, before any window lookup.
        if (activity == null) {
            callbackContext.applyFail("No current activity");
            return;
        }
        Rect r = new Rect();
        // The root view of the content hierarchy spans the whole window.
        // getWindowVisibleDisplayFrame then gives the part not covered by system windows such as
        // the soft keyboard.
        View rootView = activity.getWindow().getDecorView().findViewById(android.R.id.content).getRootView();
        rootView.getWindowVisibleDisplayFrame(r);

        DisplayMetrics metrics = rootView.getResources().getDisplayMetrics();
        // The threshold is 128 dp converted to pixels, so smaller gaps do not count as a keyboard;
        // at density 3.0 it is 384 px.
        int heightThreshold = (int) (128 * metrics.density);

        // heightDiff is how far the visible frame's bottom sits above the root view's bottom. For
        // example, a root bottom of 2340 and a visible bottom of 1500 give 840, which is above
        // 384, so the keyboard counts as shown.
        int heightDiff = rootView.getBottom() - r.bottom;
        boolean isKeyBoardShow = heightDiff > heightThreshold;
        JSONObject successResponse = new JSONObject()
                .put("isKeyboardShown", isKeyBoardShow);
        callbackContext.applyJSONStrSuccess(successResponse.toString());
    }

    public static void showSoftInput(GalaxyHybridViewController controller,
                                     WebView jsWebView, JSONObject data, Callback callbackContext) {
        Activity activity = controller.getCurActivity();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard's state, so when the keyboard is already visible this
        // call can hide it instead. Success is reported either way.
        imm.toggleSoftInput(0, InputMethodManager.SHOW_IMPLICIT);
        callbackContext.applySuccess();
    }

    public static void hideSoftInput(GalaxyHybridViewController controller,
                                     WebView jsWebView, JSONObject data, Callback callbackContext) {
        Activity activity = controller.getCurActivity();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden through the focused view's window token. With no focused view
        // nothing is hidden, yet success is still returned.
        View view = controller.getCurActivity().getCurrentFocus();
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        callbackContext.applySuccess();
    }

    public static void getClipboardContent(GalaxyHybridViewController controller,
                                           WebView jsWebView, JSONObject data, Callback callbackContext) {
        // The clipboard is read through ClipboardUtil with the current activity as context, and
        // its text is returned under clipboardContent.
        String result = ClipboardUtil.getClipboardContent(controller.getCurActivity());
        Map<String, Object> successResult = new HashMap<String, Object>();
        successResult.put("clipboardContent", result);
        callbackContext.applySuccess(successResult);
    }

}
