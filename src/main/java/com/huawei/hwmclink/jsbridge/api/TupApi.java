/*
 * Bridge calls under "tup" that forward a signalling command from a page to TupManager and hand
 * out sequence numbers from Sno.
 */
package com.huawei.hwmclink.jsbridge.api;

import android.webkit.WebView;

import com.huawei.cloudlink.tup.TupManager;
import com.huawei.cloudlink.tup.model.Sno;
import com.huawei.hwmclink.jsbridge.bridge.Callback;
import com.huawei.hwmclink.jsbridge.bridge.IBridgeImpl;
import com.huawei.hwmclink.jsbridge.view.GalaxyHybridViewController;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * TUP服务
 */
public class TupApi implements IBridgeImpl {
    public static String RegisterName = "tup";

    /**
     * 发送TUP信令
     */
    public static void sendCMD(GalaxyHybridViewController controller, WebView webView, JSONObject args,
        Callback callback) {
        try {
            String sourceURL = controller.getGHConfigModel().getSmartProgramID();
            // cmdKey, the nested cmd object and its cmd and sno integers are all required; a
            // missing or non-integer value throws JSONException, so nothing is sent and the
            // exception text comes back as the failure.
            int cmdKey = args.getInt("cmdKey");
            JSONObject cmdParam = args.getJSONObject("cmd");
            int cmd = cmdParam.getInt("cmd");
            int sno = cmdParam.getInt("sno");

            // The current page's smartProgramID is passed as the source, and the whole cmd object
            // is forwarded as text.
            TupManager.getInstance().sendCmdForJs(cmd, sno, sourceURL, cmdKey, cmdParam.toString());
            callback.applySuccess();
        }
        catch (JSONException e) {
            callback.applyFail(e.toString());
        }
    }

    /**
     * 生成序列号
     */
    public static void buildSno(GalaxyHybridViewController controller, WebView webView, JSONObject args,
        Callback callback) {
        Map<String, Integer> data = new HashMap<>();
        // Replies with {"sno": n}, where n is the number Sno.buildSno returns.
        data.put("sno", Sno.buildSno());

        callback.applySuccess(data);
    }
}
