package com.drarezo.util

import com.branoro.connect.BuildConfig

/**
 * Where the servers are and the build's switches. Every server is on this machine: the REST
 * services under one base address (system property "connect.server", default
 * http://127.0.0.1:18080), one path each; the IM message and file sockets on "connect.imHost"
 * (default 127.0.0.1) and their ports. Any single value can be set with "connect.<name>",
 * e.g. -Dconnect.mucApi=http://127.0.0.1:4000/. With F_POC_CUSTOM_HOST the host and IM ports
 * stored by the POC settings screen are used instead.
 */
class BuildConfigHelper {

    companion object {

        private fun value(name: String, def: String): String = System.getProperty("connect.$name") ?: def

        private fun poc(key: String): String? =
            if (BuildConfig.F_POC_CUSTOM_HOST) MMKVExtension.defaultMMKV().getString(key, "")?.takeIf { it.isNotEmpty() } else null

        private fun host(): String = poc("poc_host") ?: value("imHost", "127.0.0.1")

        private fun port(name: String, pocKey: String?, def: Int): Int =
            (pocKey?.let { poc(it) } ?: value(name, def.toString())).toInt()

        private fun service(name: String): String = value(name, api() + "/" + name.removeSuffix("Api") + "/")

        @JvmStatic fun appKey(): String = value("appKey", "connect-local-app-key")

        /** The base address of the REST services, without a trailing slash. */
        @JvmStatic fun api(): String = value("server", poc("poc_host")?.let { "http://$it" } ?: "http://127.0.0.1:18080")

        @JvmStatic fun mucApi(): String = service("mucApi")
        @JvmStatic fun mamApi(): String = service("mamApi")
        @JvmStatic fun mopApi(): String = service("mopApi")
        @JvmStatic fun immApi(): String = service("immApi")
        @JvmStatic fun lmApi(): String = service("lmApi")
        @JvmStatic fun mpmApi(): String = service("mpmApi")
        @JvmStatic fun mdmApi(): String = service("mdmApi")
        @JvmStatic fun contactsApi(): String = service("contactsApi")
        @JvmStatic fun trackingApi(): String = service("trackingApi")
        @JvmStatic fun masScanLoginUrl(): String = service("masScanLoginUrl")
        @JvmStatic fun walletUrl(): String = service("walletUrl")
        @JvmStatic fun walletNewUrl(): String = service("walletNewUrl")
        @JvmStatic fun walletWss(): String = value("walletWss", api().replaceFirst("http", "ws") + "/walletWss/")
        @JvmStatic fun walletPartner(): String = value("walletPartner", "connect")

        @JvmStatic fun imMsgHost(): String = host()
        @JvmStatic fun imMsgPort(): Int = port("imMsgPort", "poc_im_msg_port", 18081)
        @JvmStatic fun imFileHost(): String = host()
        @JvmStatic fun imFilePort(): Int = port("imFilePort", "poc_im_file_port", 18082)
        @JvmStatic fun imFileV5Host(): String = host()
        @JvmStatic fun imFileV5Port(): Int = port("imFileV5Port", null, 18083)
        @JvmStatic fun imFileV5Api(): String = service("imFileV5Api")

        /** Key of the map service's static-map API; none here. */
        @JvmStatic fun gaodeWebKey(): String = value("gaodeWebKey", "")

        /** Name of the server certificate in assets; empty: the system's trust store. */
        @JvmStatic fun crt(): String = value("crt", "")
        @JvmStatic fun copyRight(): Boolean = value("copyRight", "true").toBoolean()
        @JvmStatic fun barCodeFirst(): Boolean = value("barCodeFirst", "false").toBoolean()

        /** A boolean constant of BuildConfig by its name; def when there is none. */
        @JvmStatic fun bool(key: String, def: Boolean): Boolean = try {
            BuildConfig::class.java.getField(key).getBoolean(null)
        } catch (e: Exception) {
            def
        }
    }
}
