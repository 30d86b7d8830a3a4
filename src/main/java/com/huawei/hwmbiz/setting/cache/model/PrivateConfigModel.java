/*
 * Holds key/value config pairs parsed from the "_userconfiglist" array of a query result, and
 * turns them back into the same row shape for saving.
 */
package com.huawei.hwmbiz.setting.cache.model;

import android.app.Application;

import com.huawei.cloudlink.tup.model.TupResult;
import com.huawei.hwmlogger.HCLog;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The private config of the user: key to value, read from and written as "strkey"/"strvalue" rows
 * of the private database ("_userconfiglist").
 */
public class PrivateConfigModel {
    private static final String TAG = "PrivateConfigModel";

    /**
     * Insertion order is kept, so rows are written in the order their keys were first seen. A
     * repeated key keeps its first place but takes the last value.
     */
    private final Map<String, String> values = new LinkedHashMap<>();

    public static PrivateConfigModel newInstance(TupResult result, Application application) {
        PrivateConfigModel model = new PrivateConfigModel();
        // A missing result or parameter object gives an empty model, not null.
        if (result == null || result.getParam() == null) {
            return model;
        }
        JSONArray rows = result.getParam().optJSONArray("_userconfiglist");
        for (int i = 0; rows != null && i < rows.length(); i++) {
            JSONObject row = rows.optJSONObject(i);
            // Rows that are not objects, or whose key or value is absent or JSON null, are
            // skipped.
            if (row != null && !row.isNull("strkey") && !row.isNull("strvalue")) {
                model.values.put(row.optString("strkey"), row.optString("strvalue"));
            }
        }
        return model;
    }

    public String get(String key) {
        return values.get(key);
    }

    public void put(String key, String value) {
        values.put(key, value);
    }

    public JSONArray toJSONArray() {
        JSONArray rows = new JSONArray();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            try {
                rows.put(new JSONObject().put("strkey", entry.getKey()).put("strvalue", entry.getValue()));
            } catch (JSONException e) {
                HCLog.e(TAG, "toJSONArray " + e.toString());
            }
        }
        return rows;
    }
}
