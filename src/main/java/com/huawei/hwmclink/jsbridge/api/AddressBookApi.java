/*
 * Handles the "addressBook" JavaScript bridge request that searches the device contacts. query
 * reads the request options and runs AddressBookUtil against the controller's current activity. It
 * answers through the bridge Callback with either the serialized contacts or the failure
 * description.
 */
package com.huawei.hwmclink.jsbridge.api;

import android.webkit.WebView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.huawei.hwmclink.jsbridge.bridge.Callback;
import com.huawei.hwmclink.jsbridge.bridge.IBridgeImpl;
import com.huawei.hwmclink.jsbridge.view.GalaxyHybridViewController;
import com.huawei.hwmcommonui.utils.AddressBookUtil;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmfoundation.utils.contact.Contact;
import com.huawei.hwmlogger.HCLog;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AddressBookApi implements IBridgeImpl {
    /**
     * Also used as the log tag for both results.
     */
    public static String RegisterName = "addressBook";

    public static void query(GalaxyHybridViewController controller,
        final WebView webView, JSONObject object, final Callback callback) {

        AddressBookUtil addressBookUtil = new AddressBookUtil();
        // optString gives an empty string and optBoolean gives false when a key is absent, so a
        // bare request still runs.
        String keyword = object.optString("keyword");
        boolean hasPhoneNumber = object.optBoolean("hasPhoneNumber");
        addressBookUtil.query(controller.getCurActivity(), keyword, hasPhoneNumber,
            new HwmCallback<List<Contact>>() {
                @Override
                public void onSuccess(List<Contact> contacts) {
                    Map<String, Object> bodyObj = new HashMap<>();
                    HCLog.i(RegisterName, "query contact result size:" + contacts.size());
                    Gson gson = new GsonBuilder().create();
                    // The list becomes one JSON string, so the "contacts" value reaches the page
                    // as a string rather than a nested array.
                    String contactString = NBSGsonInstrumentation.toJson(gson, contacts);
                    bodyObj.put("contacts", contactString);
                    callback.applySuccess(bodyObj);
                }

                @Override
                public void onFailed(int retCode, String desc) {
                    HCLog.i(RegisterName, "query contact fail");
                    // Only the description is passed on; retCode is neither logged nor returned.
                    callback.applyFail(desc);
                }
            });
    }
}
