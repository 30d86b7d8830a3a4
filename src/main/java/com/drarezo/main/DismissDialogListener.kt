/*
 * Dialog button listener that only closes the dialog it was clicked on.
 */
package com.drarezo.main

import android.content.DialogInterface

/**
 * checkSettingFirstTime
 *
 */
internal object DismissDialogListener : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
