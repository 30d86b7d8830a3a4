/*
 * Calls AppUtil to start the installed-app details activity, then dismisses the dialog whose
 * button was pressed.
 */
package com.drarezo.main

import android.app.Activity
import android.content.DialogInterface

import com.branoro.utils.AppUtil

internal class OpenAppDetailsListener(private val activity: Activity) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        AppUtil.startInstalledAppDetailsActivity(activity)
        dialog.dismiss()
    }
}
