/*
 * Reads members of a JsonObject that may be null without throwing when they are absent. A missing
 * member or JSON null gives null for strings and arrays, and 0 for longs.
 */
package com.drarezo.im.utils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Null-safe reads of JSON object members.
 */
public class GsonHelper {
    public static String getString(JsonObject object, String key) {
        JsonElement e = object != null ? object.get(key) : null;
        // A non-primitive value, such as an object or array, comes back as its JSON text rather
        // than null.
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public static long getLong(JsonObject object, String key) {
        JsonElement e = object != null ? object.get(key) : null;
        try {
            // A value that cannot be read as a long, such as "abc" or an object, also yields 0.
            return e == null || e.isJsonNull() ? 0 : e.getAsLong();
        } catch (Exception ex) {
            return 0;
        }
    }

    public static JsonArray getJsonArray(JsonObject object, String key) {
        JsonElement e = object != null ? object.get(key) : null;
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : null;
    }
}
