/*
 * Retry listener for the failed dialog that runs MucSdk auto-login again.
 */
package com.drarezo.main

import android.content.DialogInterface

import com.drarezo.muc.api.MucSdk

import io.reactivex.schedulers.Schedulers

/**
 * showFailedDialog fDialog
 *
 */
internal object ShowFailedDialogRetryListener : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        // Subscribes on the io scheduler so the login runs off the clicking thread; results go to
        // AutoLoginConsumer.
        MucSdk.getInstance().autoLogin()
                .subscribeOn(Schedulers.io())
                .subscribe(AutoLoginConsumer)
    }
}
