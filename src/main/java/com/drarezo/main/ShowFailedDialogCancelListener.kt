/*
 * Cancel listener for the failed dialog; its empty onClick runs no code of its own.
 */
package com.drarezo.main

import android.content.DialogInterface

/**
 *
 * showFailedDialog fDialog
 *
 */
internal object ShowFailedDialogCancelListener : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {

    }
}
