/*
 * Keeps one ProgressDialog per delegate, created on the first showLoading and then reused, with
 * its message and cancelability reset on each call. showTips dismisses that dialog before
 * toasting, so a tip ends the loading state, and hideTipsDialog and isShowing act on the same
 * dialog.
 */
package com.drarezo.base;

import android.app.ProgressDialog;
import android.arch.lifecycle.LifecycleObserver;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

/**
 * Shows a screen's loading dialog and tips: loading as a progress dialog, a tip as a toast.
 * It observes the activity's lifecycle, so subclasses may act on its events.
 */
@SuppressWarnings("deprecation")
public class TipsDialogDelegate implements LifecycleObserver {

    private final FragmentActivity context;
    private ProgressDialog loading;

    public TipsDialogDelegate(@NonNull FragmentActivity context) {
        this.context = context;
        context.getLifecycle().addObserver(this);
    }

    public FragmentActivity context() {
        return context;
    }

    public void showLoading() {
        showLoading(true);
    }

    public void showLoading(boolean cancelable) {
        showLoading(null, cancelable);
    }

    public void showLoading(String message, boolean cancelable) {
        // Skipped once the activity is finishing, so no dialog is opened over a screen that is
        // going away.
        if (context.isFinishing()) return;
        if (loading == null) loading = new ProgressDialog(context);
        // The no-argument and one-argument forms pass a null message, which clears text left from
        // an earlier call.
        loading.setMessage(message);
        loading.setCancelable(cancelable);
        loading.show();
    }

    public void showTips(int icon, String word) {
        showTips(icon, word, true);
    }

    public void showTips(int icon, String word, boolean cancelable) {
        hideTipsDialog();
        // With a null word only the loading dialog is hidden.
        if (word != null) Toast.makeText(context, word, Toast.LENGTH_SHORT).show();
    }

    public void showTips(int icon, String word, long duration) {
        showTips(icon, word, true);
    }

    public void hideTipsDialog() {
        if (loading != null && loading.isShowing()) loading.dismiss();
    }

    public boolean isShowing() {
        return loading != null && loading.isShowing();
    }
}
