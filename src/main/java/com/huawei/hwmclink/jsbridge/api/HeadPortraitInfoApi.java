/*
 * Passes head-portrait requests from the page to the portrait API of HWMBizSdk, subscribes to the
 * asynchronous result, logs the outcome, and turns it into JSON text for the Callback. Errors
 * emitted by the subscription reach the page as applyFail with the throwable's text.
 */
package com.huawei.hwmclink.jsbridge.api;

import android.webkit.WebView;

import com.huawei.hwmbiz.HWMBizSdk;
import com.huawei.hwmbiz.contact.cache.model.HeadPortraitInfoModel;
import com.huawei.hwmclink.jsbridge.bridge.Callback;
import com.huawei.hwmclink.jsbridge.bridge.IBridgeImpl;
import com.huawei.hwmclink.jsbridge.view.GalaxyHybridViewController;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmlogger.HCLog;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 头像处理类
 */
@NBSInstrumented
public class HeadPortraitInfoApi implements IBridgeImpl {

    /**
     * Also serves as the log tag of both handlers.
     */
    public static String RegisterName = "headportrait";

    /**
     * Downloads the portrait for the required 'uuid' argument. A missing uuid makes getString
     * throw before any request starts, so that failure is reported synchronously; otherwise
     * success and failure arrive later from the subscription.
     */
    public static void downloadHeadPortrait(GalaxyHybridViewController webViewController, WebView webView,
            JSONObject data, final Callback callback) {
        try {
            String uuid = data.getString("uuid");
            HWMBizSdk.getHeadPortraitInfoApi()
                    .downloadHeadPortrait(uuid)
                    .subscribe(headPortrait -> {
                                // The uuid passes through StringUtil.formatString before it is
                                // logged.
                                HCLog.i(RegisterName,
                                        "[downloadHeadPortrait] succeed: " +
                                                StringUtil.formatString(headPortrait.getUuid()));
                                callback.applyJSONStrSuccess(headPortrait.getString());
                            }, throwable -> {
                                HCLog.i(RegisterName, "[downloadHeadPortrait] failed: " + throwable.toString());
                                callback.applyFail(throwable.toString());
                            }
                    );
        } catch (JSONException e) {
            callback.applyFail(e.toString());
        }
    }

    /**
     * Sends every portrait the API returns as {'count': n, 'details': [...]}, where each element
     * is the model's getJSON() and count equals the array length; for example, a list of three
     * models gives count 3.
     */
    public static void getAllHeadportrait(GalaxyHybridViewController webViewController, WebView webView,
            JSONObject data, final Callback callback) {
        HWMBizSdk.getHeadPortraitInfoApi()
                .getAllHeadportrait()
                .subscribe(headPortraitList -> {
                    HCLog.i(RegisterName, "[getAllHeadportrait] succeed: " + headPortraitList.size());
                    JSONArray resultArray = new JSONArray();
                    for (HeadPortraitInfoModel headPortraitInfoModel : headPortraitList) {
                        resultArray.put(headPortraitInfoModel.getJSON());
                    }
                    JSONObject resultData = new JSONObject();
                    resultData.put("count", resultArray.length());
                    resultData.put("details", resultArray);
                    callback.applyJSONStrSuccess(NBSJSONObjectInstrumentation.toString(resultData));
                }, throwable -> {
                            HCLog.i(RegisterName, "[getAllHeadportrait] failed: " + throwable.toString());
                            callback.applyFail(throwable.toString());
                        }
                );
    }

}
