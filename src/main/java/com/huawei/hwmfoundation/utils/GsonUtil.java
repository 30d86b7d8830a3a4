/*
 * Converts objects to and from JSON through one shared Gson instance, which Gson allows to be used
 * from several threads. The two fromJson overloads log a JsonSyntaxException and return null for
 * malformed input; any other Gson exception still reaches the caller.
 */
package com.huawei.hwmfoundation.utils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.hwmlogger.HCLog;

import java.lang.reflect.Type;

/**
 * One shared Gson for the SDK's JSON.
 */
public class GsonUtil {
    private static final Gson GSON = new Gson();

    private GsonUtil() {
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    /**
     * @return the object, or null when the JSON does not parse
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        try {
            return GSON.fromJson(json, clazz);
        } catch (JsonSyntaxException e) {
            HCLog.e("GsonUtil", "fromJson: " + e.toString());
            return null;
        }
    }

    /**
     * Takes a Type rather than a Class so generic targets, such as a list type built with a
     * TypeToken, keep their element type; errors are handled as in the Class overload.
     */
    public static <T> T fromJson(String json, Type type) {
        try {
            return GSON.fromJson(json, type);
        } catch (JsonSyntaxException e) {
            HCLog.e("GsonUtil", "fromJson: " + e.toString());
            return null;
        }
    }
}
