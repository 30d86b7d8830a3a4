/*
 * Starts downloading the update APK when a view is clicked, and shows a loading indicator before
 * the task starts.
 */
package com.drarezo.main

import android.view.View

import com.drarezo.base.BaseActivity
import com.drarezo.mam.MamSdk
import com.branoro.common.sdk.util.URL
import com.branoro.connect.R

internal class ShowDownloadDialogListener(private val activity: BaseActivity<*>) : View.OnClickListener {

    override fun onClick(it: View?) {
        // For example, version 2.1 gives sample_app_release_v2.1.apk, saved under URL.CACHE_PATH.
        val fileName = "sample_app_release_v" + MamSdk.appVersion().version + ".apk"
        val downloadTask = MamSdk.getUpdateAppTask(URL.getDownloadUrl(MamSdk.appVersion().bundle), URL.CACHE_PATH, fileName)
        activity.showLoading(activity.getString(R.string.p_main_downloading_no_percent), false)
        downloadTask.start()
    }
}
