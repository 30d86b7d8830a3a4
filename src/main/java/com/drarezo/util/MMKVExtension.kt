package com.drarezo.util

import com.branoro.commonui.CommonApplication

/**
 * The app's key-value stores: one default store and one per id (e.g. per user). The mode
 * (2: shared by the app's processes) is accepted for the callers; every store is one file that
 * all processes read.
 */
class MMKVExtension {

    companion object {
        private const val DEFAULT_ID = "default"
        private val stores = HashMap<String, McPreferences>()

        @JvmStatic
        @JvmOverloads
        fun defaultMMKV(mode: Int = 1): McPreferences = store(DEFAULT_ID)

        @JvmStatic
        @JvmOverloads
        fun mmkvWithIDcrypt(id: String, mode: Int = 1): McPreferences = store("crypt_$id")

        @Synchronized
        private fun store(id: String): McPreferences =
            stores.getOrPut(id) { McPreferences(CommonApplication.getAppContext(), id) }
    }
}
