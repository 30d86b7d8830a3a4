/*
 * A key-value store backed by a private SharedPreferences file named "mmkv_" plus the id. Reads
 * return the default when the key is missing. Each write is committed synchronously, and the put
 * methods return whether it was written.
 */
package com.drarezo.util

import android.content.Context
import android.content.SharedPreferences

/**
 * A named key-value store of the app (the files MMKVExtension hands out), kept in the
 * application's shared preferences under "mmkv_<id>".
 */
class McPreferences(context: Context, id: String) {

    private val preferences: SharedPreferences =
        context.getSharedPreferences("mmkv_$id", Context.MODE_PRIVATE)

    fun getString(key: String, defValue: String?): String? = preferences.getString(key, defValue)

    fun getBoolean(key: String, defValue: Boolean): Boolean = preferences.getBoolean(key, defValue)

    fun getInt(key: String, defValue: Int): Int = preferences.getInt(key, defValue)

    /**
     * commit blocks until the value is written and returns false on failure.
     */
    fun putString(key: String, value: String?): Boolean = preferences.edit().putString(key, value).commit()

    fun putBoolean(key: String, value: Boolean): Boolean = preferences.edit().putBoolean(key, value).commit()

    fun putInt(key: String, value: Int): Boolean = preferences.edit().putInt(key, value).commit()

    /**
     * The commit result is dropped here.
     */
    fun remove(key: String) {
        preferences.edit().remove(key).commit()
    }

    companion object {
        /**
         * Goes through MMKVExtension, so all callers share its one cached default store.
         */
        @JvmStatic
        fun getDefault(): McPreferences = MMKVExtension.defaultMMKV()
    }
}
