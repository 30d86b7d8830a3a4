/*
 * Bridges the page's requests for corporate user details to the business SDK, registered as
 * "corporateContact". Each method reads the JSON payload and starts the SDK's asynchronous
 * download. It answers through the callback with JSON text on success, or with the error's
 * toString when parsing the payload fails or the download's error path fires.
 */
package com.huawei.hwmclink.jsbridge.api;

import android.webkit.WebView;

import com.huawei.hwmbiz.HWMBizSdk;
import com.huawei.hwmbiz.contact.cache.model.CorporateContactInfoModel;
import com.huawei.hwmclink.jsbridge.bridge.Callback;
import com.huawei.hwmclink.jsbridge.bridge.IBridgeImpl;
import com.huawei.hwmclink.jsbridge.view.GalaxyHybridViewController;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmlogger.HCLog;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户详情接口
 */
@NBSInstrumented
public class CorporateContactInfoApi implements IBridgeImpl {

    public static String RegisterName = "corporateContact";

    public static void downloadUserDetail(GalaxyHybridViewController mWebController,
                                          WebView jsWebView, JSONObject data, Callback callbackContext) {

        try {
            // The log uses optString, so a missing uuid is still logged (as an empty string)
            // before getString below throws and the catch reports the failure.
            HCLog.i(RegisterName, "[downloadUserDetail] start: " + StringUtil.formatString(data.optString("uuid")));
            String uuid = data.getString("uuid");
            // subscribe takes a success handler and an error handler. The first passes the SDK
            // model's string form to the page as JSON text, and the second sends the throwable's
            // text.
            HWMBizSdk.getCorporateContactInfoApi().downloadUserDetail(uuid).subscribe(userInfo -> {
                HCLog.i(RegisterName, "[downloadUserDetail] succeed: " + StringUtil.formatString(userInfo.getAccount()));
                callbackContext.applyJSONStrSuccess(userInfo.getString());
            }, throwable -> {
                HCLog.i(RegisterName, "[downloadUserDetail] failed: " + throwable.toString());
                callbackContext.applyFail(throwable.toString());
            });
        } catch (JSONException e) {
            HCLog.i(RegisterName, "[downloadUserDetail] failed: " + e.toString());
            callbackContext.applyFail(e.toString());
        }

    }

    public static void downloadUserDetailList(GalaxyHybridViewController mWebController,
                                              WebView jsWebView, JSONObject data, Callback callbackContext) {

        try {
            // optJSONArray returns null when uuidList is absent or not an array, and the check
            // below turns that into an immediate failure.
            JSONArray uuidList = data.optJSONArray("uuidList");
            HCLog.i(RegisterName, "[downloadUserDetailList] uuid count: "
                    + (uuidList == null ? 0 : uuidList.length()));
            if (uuidList == null || uuidList.length() == 0) {
                callbackContext.applyFail("invalid uuidList");
                return;
            }
            // Two lists are built in step: raw ids for the SDK call, and StringUtil-formatted ids
            // used only for logging.
            List<String> uuidStringList = new ArrayList<>();
            List<String> formatUuidStringList = new ArrayList<>();
            for (int i = 0; i < uuidList.length(); i++) {
                // getString throws JSONException for an element it cannot return as a string; the
                // outer catch reports it and the SDK is never called.
                uuidStringList.add(uuidList.getString(i));
                formatUuidStringList.add(StringUtil.formatString(uuidList.getString(i)));
            }
            HCLog.i(RegisterName, "[downloadUserDetailList] uuidList: " + formatUuidStringList);
            HWMBizSdk.getCorporateContactInfoApi().downloadUserDetailList(uuidStringList).subscribe(corporateContactInfoModelList -> {
                HCLog.i(RegisterName, "[downloadUserDetailList] succeed: " + corporateContactInfoModelList.size());
                JSONArray dataArray = new JSONArray();
                for (CorporateContactInfoModel item : corporateContactInfoModelList) {
                    dataArray.put(item.getJSON());
                }
                // The reply wraps the models as count plus details. For two returned models it is
                // {"count":2,"details":[{...},{...}]}, and count comes from the built array, not
                // from the number of ids requested.
                JSONObject result = new JSONObject()
                        .put("count", dataArray.length())
                        .put("details", dataArray);
                callbackContext.applyJSONStrSuccess(result.toString());
            }, throwable -> {
                HCLog.i(RegisterName, "[downloadUserDetailList] failed: " + throwable.toString());
                callbackContext.applyFail(throwable.toString());
            });
        } catch (JSONException e) {
            HCLog.i(RegisterName, "[downloadUserDetailList] failed: " + e.toString());
            callbackContext.applyFail(e.toString());
        }

    }

}
