/*
 * Shows a dialog saying the linked app has to be downloaded. Cancel only closes it, and OK goes to
 * DownloadClickListener, which opens the download URL. CustomAspect.callForeignApp posts this
 * runnable so the dialog is built on the UI thread.
 */
package com.drarezo.aop;

import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;

import com.branoro.connect.R;
import com.branoro.map.sdk.model.ModuleInfo;

final class DownloadPromptRunnable implements Runnable {

    /**
     * Package-visible so DownloadClickListener can read them when OK is pressed.
     */
    final ModuleInfo module;
    final FragmentActivity context;

     DownloadPromptRunnable(FragmentActivity context, ModuleInfo module) {
        this.context = context;
        this.module = module;
    }

    @Override
    public void run() {
        new AlertDialog.Builder(context)
                .setTitle(R.string.p_app_warm_tips)
                .setMessage(R.string.p_app_download_foreign_app)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DownloadClickListener(this))
                .show();
    }

}
