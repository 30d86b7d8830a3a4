/*
 * Reads and writes single values in a named, private SharedPreferences file. The type of the
 * default value picks the read overload, and the runtime type of the value picks the editor method
 * on save. Reading a key with a type other than the one it was stored with makes SharedPreferences
 * throw ClassCastException.
 */
package com.huawei.hwmfoundation.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Typed access to a named SharedPreferences file: the default value's type chooses the getter.
 */
public class PreferenceUtils {
    private PreferenceUtils() {
    }

    private static SharedPreferences prefs(String fileName, Context context) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public static String read(String fileName, String key, String defValue, Context context) {
        return prefs(fileName, context).getString(key, defValue);
    }

    public static boolean read(String fileName, String key, boolean defValue, Context context) {
        return prefs(fileName, context).getBoolean(key, defValue);
    }

    public static int read(String fileName, String key, int defValue, Context context) {
        return prefs(fileName, context).getInt(key, defValue);
    }

    public static long read(String fileName, String key, long defValue, Context context) {
        return prefs(fileName, context).getLong(key, defValue);
    }

    /**
     * Writes at once (commit).
     *
     * @return true if the value was written
     */
    public static boolean save(String fileName, String key, Object value, Context context) {
        // commit writes on the calling thread and returns false if the write failed.
        return put(prefs(fileName, context).edit(), key, value).commit();
    }

    /**
     * Writes in the background (apply).
     */
    public static void asyncSave(String fileName, String key, Object value, Context context) {
        // apply returns at once and reports no failure; the in-memory value is visible to later
        // reads straight away.
        put(prefs(fileName, context).edit(), key, value).apply();
    }

    /**
     * Boolean, Integer, Long and Float keep their own types; anything else is stored as a String.
     * For example, a Double 1.5 becomes "1.5" and must be read back with the String overload.
     */
    private static SharedPreferences.Editor put(SharedPreferences.Editor editor, String key, Object value) {
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // putString with null removes the key, so saving null deletes the entry.
            editor.putString(key, value == null ? null : String.valueOf(value));
        }
        return editor;
    }
}
