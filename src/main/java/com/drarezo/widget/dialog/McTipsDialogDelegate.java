/*
 * Shows short tip and loading dialogs for a FragmentActivity, keeping at most one McTipsDialog at
 * a time. Every showTips and showLoading overload ends in the private showTips, which dismisses
 * any current dialog, builds a new one, and posts a delayed hide on a main-looper Handler. Loading
 * dialogs pass Integer.MAX_VALUE as the duration, so no hide is posted. onDestroy removes a
 * pending hide.
 */
package com.drarezo.widget.dialog;

import android.app.Dialog;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.OnLifecycleEvent;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.drarezo.base.TipsDialogDelegate;

public class McTipsDialogDelegate extends TipsDialogDelegate {

    /**
     * Both the default duration and the lower bound on any tip's display time, in milliseconds.
     */
    private static final long DEFAULT_DURATION = 1000;
    private Handler handler;
    private McTipsDialog dialog;
    private Runnable delayJob;

    public McTipsDialogDelegate(@NonNull FragmentActivity context) {
        super(context);
        handler = new Handler(Looper.getMainLooper());
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        // Only the pending hide is removed; a dialog that is still showing is not dismissed here.
        if (delayJob != null) {
            handler.removeCallbacks(delayJob);
        }
    }

    @Override
    public void showLoading() {
        showLoading(true);
    }

    @Override
    public void showLoading(boolean cancelable) {
        showLoading(null, cancelable);
    }

    @Override
    public void showLoading(String word, boolean cancelable) {
        // Integer.MAX_VALUE marks "no auto-hide", so a loading dialog stays until hideTipsDialog
        // or the user cancels it.
        showTips(1, word, cancelable, Integer.MAX_VALUE);
    }

    @Override
    public void showTips(int icon, String word) {
        showTips(icon, word, true);
    }

    @Override
    public void showTips(int icon, String word, boolean cancelable) {
        showTips(icon, word, cancelable, DEFAULT_DURATION);
    }

    @Override
    public void showTips(int icon, String word, long duration) {
        showTips(icon, word, true, duration);
    }

    private void showTips(int icon, String word, boolean cancelable, long duration) {
        // A finishing activity gets no dialog, and the previous dialog and its pending hide stay
        // as they were.
        if (context().isFinishing()) return;
        if (dialog != null) {
            // The field always points to the newest dialog, so the old one must be dismissed
            // before it is replaced.
            dialog.dismiss();
        }
        dialog = new McTipsDialog.Builder(context())
                .setIconType(icon)
                .setTipWord(word)
                .setCancelable(cancelable)
                .create();
        dialog.show();
        VdsAgent.showDialog((Dialog) dialog);
        // Any earlier auto-hide job is cancelled, so it cannot dismiss the new dialog; a loading
        // dialog posts none.
        if (delayJob != null) {
            handler.removeCallbacks(delayJob);
        }
        if (duration != Integer.MAX_VALUE) {
            // Dismisses whichever dialog is current when it fires, which is the one it was posted
            // for, since a later tip or loading dialog cancels it first.
            delayJob = this::hideTipsDialog;
            // Short durations are raised to the minimum: 300 gives 1000 ms and 2500 stays 2500 ms.
            handler.postDelayed(delayJob, Math.max(duration, DEFAULT_DURATION));
        }
    }

    @Override
    public void hideTipsDialog() {
        // Can run again on an already dismissed dialog, since the field is not cleared.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public boolean isShowing() {
        // False until a first dialog is created, then whatever the newest dialog reports.
        return dialog != null && dialog.isShowing();
    }

    public McTipsDialog getDialog() {
        return dialog;
    }
}
