package com.drarezo.appbrand

import android.app.Activity
import android.app.Application
import android.os.Build
import android.os.Bundle
import android.provider.Settings

/**
 * Watches the app brand screens (web modules opened with an "appBrandUrl"): one that goes to the
 * background without closing leaves the floating button behind, and the button hides while its
 * screen is in front.
 */
class AppBrandRemoteLifecycleCallbacks(application: Application) : Application.ActivityLifecycleCallbacks {

    init {
        application.registerActivityLifecycleCallbacks(this)
    }

    override fun onActivityResumed(activity: Activity) {
        if (FloatButton.floatButton != null && FloatButton.isSameAppBrandTarget(activity.intent)) {
            FloatButton.visible(false)
        }
    }

    override fun onActivityStopped(activity: Activity) {
        val extras = activity.intent.extras ?: return
        if (activity.isFinishing || extras.getString("appBrandUrl").isNullOrEmpty()) return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(activity)) return
        FloatButton.show(activity, extras)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}
}
