/*
 * Handles the "router" bridge calls from hybrid pages: opening another hybrid page, opening a
 * native activity by class name, closing or reloading the current page, and returning a token.
 * open builds a GHConfigModel from the call arguments and fills empty display fields from the
 * current page's model. It then either starts GalaxyHybridActivity at once or first asks the user
 * to confirm when the URL is remote and outside the listed domains. Both open paths register the
 * caller's port under "OnPageResult" with the web loader. close sets the activity result and may
 * post a SnoResponseEvent for the request that opened the page.
 */
package com.huawei.hwmclink.jsbridge.api;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.huawei.cloudlink.permission.R;
import com.huawei.hwmclink.core.util.common.GHUtil;
import com.huawei.hwmclink.jsbridge.bridge.Callback;
import com.huawei.hwmclink.jsbridge.bridge.IBridgeImpl;
import com.huawei.hwmclink.jsbridge.control.WebLoaderControl;
import com.huawei.hwmclink.jsbridge.model.GHConfigModel;
import com.huawei.hwmclink.jsbridge.view.GalaxyHybridActivity;
import com.huawei.hwmclink.jsbridge.view.GalaxyHybridViewController;
import com.huawei.hwmcommonui.ui.popup.dialog.base.BaseDialogBuilder;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmfoundation.utils.throttle.ThrottleUtil;
import com.huawei.hwmlogger.HCLog;
import com.mapp.hcmobileframework.eventbus.SnoResponseEvent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 路由
 */
public class RouterApi implements IBridgeImpl {
    public static String RegisterName = "router";

    private static final String TAG = RouterApi.class.getSimpleName();

    /**
     * 获取token
     */
    public static void getToken(GalaxyHybridViewController controller, WebView webView, JSONObject args,
        Callback callback) {
        // 返回固定的假token
        Map<String, Object> data = new HashMap<>();
        data.put("access_token", "test-token-galaxyhybrid");

        // Replies with a one-entry map whose only key is access_token.
        callback.applySuccess(data);
    }

    /**
     * Accepts a host equal to a listed domain or ending in a dot followed by it, so "m.huawei.com"
     * passes while "nothuawei.com" fails; a URI with no host, such as a relative path, is
     * rejected.
     */
    private static boolean isAllowedHwURL(Uri uri) {
        String host = uri.getHost();
        if (host == null) {
            return false;
        }

        String[] valid_hosts = new String[] {"huawei.com", "vmall.com", "honor.cn", "huaweicloud.com"};
        for (String valid : valid_hosts) {
            if (host.equals(valid) || host.endsWith("." + valid)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds the model for the page to open, or returns null when ThrottleUtil.isInvalideEvent
     * reports true for the smartProgramID; openLink does nothing with a null model.
     */
    private static GHConfigModel prepareGHConfigModel(GalaxyHybridViewController controller, JSONObject args) {
        // 解析参数
        Gson gson = new Gson();
        // The JSON arguments are mapped onto the model by field name, and the progress bar is
        // turned off for every page opened this way.
        GHConfigModel model = gson.fromJson(String.valueOf(args), GHConfigModel.class);
        model.setShowProgressBar(false);

        // Each of the six display fields the caller left empty is copied from the current page's
        // model, so the new page keeps title, colors, company and level unless the call overrides
        // them.
        GHConfigModel curModel = controller.getGHConfigModel();
        if (StringUtil.isEmpty(model.getTitleColor())) {
            model.setTitleColor(curModel.getTitleColor());
        }
        if (StringUtil.isEmpty(model.getNavigatorColor())) {
            model.setNavigatorColor(curModel.getNavigatorColor());
        }
        if (StringUtil.isEmpty(model.getPageTitle())) {
            model.setPageTitle(curModel.getPageTitle());
        }
        if (StringUtil.isEmpty(model.getSmartProgramTitle())) {
            model.setSmartProgramTitle(curModel.getSmartProgramTitle());
        }
        if (StringUtil.isEmpty(model.getCompany())) {
            model.setCompany(curModel.getCompany());
        }
        if (StringUtil.isEmpty(model.getLevel())) {
            model.setLevel(curModel.getLevel());
        }

        if (!TextUtils.isEmpty(model.getSmartProgramID())) {
            // contact_details 页面需要设置isWebViewTop参数
            if ("contact_details".equals(model.getSmartProgramID())) {
                model.setIsWebViewTop(true);
            }

            if (ThrottleUtil.isInvalideEvent(model.getSmartProgramID())) {
                return null;
            }
        }

        // The URL is percent-encoded with Uri.encode before it is stored; open still reads the raw
        // value from args for its host check.
        if (!TextUtils.isEmpty(model.getRequestURL())) {
            model.setRequestURL(Uri.encode(model.getRequestURL()));
        }

        return model;
    }

    private static void openLink(GalaxyHybridViewController controller, GHConfigModel model, Callback callback) {
        if (model != null) {
            // 打开新的界面
            Intent intent = new Intent();
            intent.setClass(controller.getCurActivity(), GalaxyHybridActivity.class);
            intent.putExtra("config_model", model);
            // Registers the caller's port under "OnPageResult" before the activity is started with
            // the web loader's request code.
            controller.getWebLoaderControl().addPort("OnPageResult", callback.getPort());
            controller.getCurActivity().startActivityForResult(intent, WebLoaderControl.INTENT_REQUEST_CODE);
        }
    }

    /**
     * 打开新的界面
     */
    public static void open(GalaxyHybridViewController controller, WebView webView, JSONObject args,
        Callback callback) {
        // The model is built before the URL check so the direct path and the confirmed path open
        // the same model; it may be null after throttling.
        GHConfigModel model = prepareGHConfigModel(controller, args);
        String url = args.optString("requestURL");

        // Only URLs with an http, https, ftp or ftps scheme, in any letter case, and a host
        // outside the allowed domains need confirmation; relative paths and other schemes open
        // directly.
        if (url.matches("^(?i)(ht|f)tps?://.*") && !isAllowedHwURL(Uri.parse(url))) {
            HCLog.i(TAG, "open remote page.");

            // Cancel only dismisses the dialog, so the callback gets no reply; Confirm dismisses
            // it and then opens the page.
            new BaseDialogBuilder(controller.getCurActivity())
                .setMessage(Utils.getApp().getString(R.string.hwmconf_open_website))
                .addAction(Utils.getApp().getString(R.string.hwmconf_dialog_cancle_btn_str),
                    (builder, button, index) -> builder.dismiss())
                .addAction(Utils.getApp().getString(R.string.hwmconf_dialog_confirm_btn_str), (builder, button, index) -> {
                    builder.dismiss();
                    openLink(controller, model, callback);
                }).show();
        }
        else {
            HCLog.i(TAG, "open local page.");
            openLink(controller, model, callback);
        }
    }

    /**
     * 打开本地原生界面
     */
    public static void openLocal(GalaxyHybridViewController controller, WebView webView, JSONObject args,
        Callback callback) {
        // Missing keys read as empty strings, so an absent className makes Class.forName throw and
        // the call fails through the catch below.
        String className = args.optString("className");
        String isOpenExist = args.optString("isOpenExist");
        String data = args.optString("data");

        try {
            Class<?> classToCall = Class.forName(className);
            Activity activity = controller.getCurActivity();

            Intent intent = new Intent(activity, classToCall);
            intent.putExtra("from", "galaxy");
            // Only the string "1" requests FLAG_ACTIVITY_CLEAR_TOP; any other value leaves the
            // flags unset.
            if ("1".equals(isOpenExist)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }

            // Data text starting with "[" is parsed as an array and text starting with "{" as an
            // object, and GHUtil copies either into extras; anything else, including empty data,
            // adds no extras.
            if (data.startsWith("[")) {
                JSONArray obj = new JSONArray(data);
                GHUtil.putIntentExtra(obj, intent);
            }
            else if (data.startsWith("{")) {
                JSONObject obj = new JSONObject(data);
                GHUtil.putIntentExtra(obj, intent);
            }

            controller.getCurActivity().startActivityForResult(intent, WebLoaderControl.INTENT_REQUEST_CODE);
            controller.getWebLoaderControl().addPort("OnPageResult", callback.getPort());
        }
        catch (Exception ex) {
            // Any failure, such as an unknown class, malformed data JSON or an activity that
            // cannot be started, is logged and returned to the page as the exception text.
            HCLog.e(TAG, "[openLocal]: " + ex.toString());
            callback.applyFail(ex.toString());
        }
    }

    /**
     * 关闭当前界面
     */
    public static void close(GalaxyHybridViewController controller, WebView webView, JSONObject args,
        Callback callback) {
        String resultData = args.optString("resultData");
        // With no resultData the page just finishes, setting no result and posting no event; close
        // never calls the callback on either path.
        if (TextUtils.isEmpty(resultData)) {
            controller.getCurActivity().finish();
        }
        else {
            Intent result = new Intent();
            result.putExtra("resultData", resultData);
            controller.getCurActivity().setResult(Activity.RESULT_OK, result);
            // A page opened for a request (the route's requestId) answers its requester over EventBus.
            GHConfigModel model = controller.getGHConfigModel();
            if (model != null && model.getRequestId() != 0) {
                // resultData is inserted unquoted, so it must already be JSON text: {"a":1}
                // becomes {"resultData":{"a":1}}.
                EventBus.getDefault().post(new SnoResponseEvent(model.getRequestId(), "{\"resultData\":" + resultData + "}"));
            }
            // The web loader is torn down before finish only on this branch.
            if (controller.getWebLoaderControl() != null) {
                controller.getWebLoaderControl().onDestroy();
            }
            controller.getCurActivity().finish();
        }
    }

    /**
     * 重新加载当前界面
     */
    public static void reload(GalaxyHybridViewController controller, WebView webView, JSONObject args,
        Callback callback) {
        webView.reload();
        // Success is reported as soon as the reload is requested, not when the page has finished
        // loading.
        callback.applySuccess();
    }
}
