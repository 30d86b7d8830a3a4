package com.drarezo.appbrand

/**
 * The activity class that runs the app brand (web module) with the given id: one web-module
 * screen serves every id.
 */
internal fun getAppBrandClass(appBrandId: String): Class<*>? =
    try {
        Class.forName("com.branoro.activity.ModuleWebActivity")
    } catch (e: ClassNotFoundException) {
        null
    }
