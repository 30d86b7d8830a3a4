/*
 * Handles the failure dialog's buttons: retry restarts the resource download, and exit posts a
 * RetryTask through MessageHandler. Every click then clears the owner's dialogShown flag and
 * dismisses the dialog.
 */
package io.dcloud.common.download;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import io.dcloud.common.adapter.util.MessageHandler;

class RetryDialogClickListener implements DialogInterface.OnClickListener {
    final DownloadReceiver owner;
    final AlertDialog dialog;
    RetryDialogClickListener(DownloadReceiver owner,AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }
    @Override
    @Instrumented
    public void onClick(DialogInterface d, int w) {
        VdsAgent.onClick(this, d, w);
        switch (w) {
            case AlertDialog.BUTTON_NEUTRAL://重试
                owner.manager.startWap2AppDownload();
                break;
            case AlertDialog.BUTTON_NEGATIVE:
                break;
            case AlertDialog.BUTTON_POSITIVE://退出
                MessageHandler.sendMessage(new RetryTask(RetryDialogClickListener.this),null);
                break;
        }
        // Resetting the flag before dismissing lets a later failure broadcast show a fresh dialog.
        owner.dialogShown = false;//还原状态
        dialog.dismiss();

    }
}
