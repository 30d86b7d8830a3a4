/*
 * Posts a LogoutEvent on the default EventBus when its dialog button is pressed; the dialog is not
 * dismissed here.
 */
package com.drarezo.main

import android.content.DialogInterface

import com.branoro.map.sdk.event.LogoutEvent

import org.greenrobot.eventbus.EventBus

/**
 * mucLoginFailed kDialog
 *
 */
internal object MucLoginFailedLogoutListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        EventBus.getDefault().post(LogoutEvent())
    }
}
