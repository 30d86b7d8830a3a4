/*
 * Kicked-dialog button listener that posts a LogoutEvent on the default EventBus; the dialog is
 * not dismissed here.
 */
package com.drarezo.main

import android.content.DialogInterface

import com.branoro.map.sdk.event.LogoutEvent

import org.greenrobot.eventbus.EventBus

/**
 * showKickedDialog kDialog
 *
 */
internal object KickedDialogLogoutListener : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        EventBus.getDefault().post(LogoutEvent())
    }
}
