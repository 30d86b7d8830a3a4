/*
 * Holds the click-to-dial call type and call-back number, starting from their DBConfigItem
 * defaults. newInstance reads both from the private config rows of a query result. toJSONArray
 * writes them back as the two strkey/strvalue rows that PrivateConfigCache.setConfigArray accepts.
 */
package com.huawei.hwmbiz.setting.cache.model;

import android.app.Application;

import com.huawei.cloudlink.tup.model.TupResult;
import com.huawei.hwmbiz.setting.DBConfigItem;
import com.huawei.hwmlogger.HCLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The click-to-dial settings: call type and call-back number, stored as private config rows.
 */
public class CtdConfigModel {
    private static final String TAG = "CtdConfigModel";

    private int callType = DBConfigItem.CALL_TYPE.getDefaultInt();

    private String callbackNumber = DBConfigItem.CALLBACK_NUMBER.getDefaultString();

    public static CtdConfigModel newInstance(TupResult result, Application application) {
        PrivateConfigModel rows = PrivateConfigModel.newInstance(result, application);
        CtdConfigModel model = new CtdConfigModel();
        String callType = rows.get(DBConfigItem.CALL_TYPE.getKey());
        if (callType != null) {
            try {
                // A value such as "2" sets 2; a non-number such as "abc" is logged and the default
                // stays.
                model.callType = Integer.parseInt(callType);
            } catch (NumberFormatException e) {
                HCLog.e(TAG, "callType " + e.toString());
            }
        }
        String callbackNumber = rows.get(DBConfigItem.CALLBACK_NUMBER.getKey());
        // A missing row keeps the default; a stored empty string is kept as empty.
        if (callbackNumber != null) {
            model.callbackNumber = callbackNumber;
        }
        return model;
    }

    public int getCallType() {
        return callType;
    }

    public void setCallType(int callType) {
        this.callType = callType;
    }

    public String getCallbackNumber() {
        return callbackNumber;
    }

    public void setCallbackNumber(String callbackNumber) {
        this.callbackNumber = callbackNumber;
    }

    /**
     * org.json drops a null value, so a null call-back number gives a row without strvalue, which
     * setConfigArray then stores as "".
     */
    public JSONArray toJSONArray() throws JSONException {
        return new JSONArray()
                .put(new JSONObject().put("strkey", DBConfigItem.CALL_TYPE.getKey()).put("strvalue", String.valueOf(callType)))
                .put(new JSONObject().put("strkey", DBConfigItem.CALLBACK_NUMBER.getKey()).put("strvalue", callbackNumber));
    }
}
