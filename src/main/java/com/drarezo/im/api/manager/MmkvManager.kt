package com.drarezo.im.api.manager

import android.content.Context
import android.content.SharedPreferences
import com.drarezo.im.api.MIMClient

/**
 * Small key-value stores of the IM client, kept in shared preferences.
 */
class MmkvManager private constructor() {

    /** One key-value store. */
    class Kv(private val prefs: SharedPreferences) {
        fun putString(key: String, value: String?): Kv {
            prefs.edit().putString(key, value).apply()
            return this
        }

        fun getString(key: String, defValue: String?): String? = prefs.getString(key, defValue)

        fun remove(key: String) {
            prefs.edit().remove(key).apply()
        }
    }

    private fun store(name: String): Kv =
            Kv(MIMClient.getContext().getSharedPreferences(name, Context.MODE_PRIVATE))

    /** General values. */
    fun mmkv(): Kv = store("im_kv")

    /** Read times of non-trace messages, by mid. */
    fun mmkv4NonTrace(): Kv = store("im_non_trace_" + MIMClient.getUsername())

    companion object {
        private val instance = MmkvManager()

        @JvmStatic
        fun get(): MmkvManager = instance
    }
}
