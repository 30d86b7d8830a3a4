package com.huawei.hwmclink.core.util.common;

import android.content.Intent;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * Puts the page's JSON arguments into an intent as extras.
 */
public class GHUtil {
    private GHUtil() {
    }

    /**
     * Every entry of the object becomes an extra of the same name: booleans, ints, longs and
     * doubles keep their type, anything else is put as its string.
     */
    public static void putIntentExtra(JSONObject obj, Intent intent) {
        Iterator<String> keys = obj.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = obj.opt(key);
            if (value instanceof Boolean) {
                intent.putExtra(key, (Boolean) value);
            } else if (value instanceof Integer) {
                intent.putExtra(key, (Integer) value);
            } else if (value instanceof Long) {
                intent.putExtra(key, (Long) value);
            } else if (value instanceof Double) {
                intent.putExtra(key, (Double) value);
            } else if (value != null && value != JSONObject.NULL) {
                intent.putExtra(key, String.valueOf(value));
            }
        }
    }

    /**
     * Each object of the array is put as by putIntentExtra(JSONObject, Intent); other elements are
     * skipped.
     */
    public static void putIntentExtra(JSONArray array, Intent intent) {
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.optJSONObject(i);
            if (obj != null) {
                putIntentExtra(obj, intent);
            }
        }
    }
}
