/*
 * Wraps a PrivacyDialog created at once in its constructor, so every setter call goes straight to
 * that dialog instead of being stored until show. Most setters return the builder for chaining,
 * and show returns the dialog so the caller can keep a reference. The addAction overloads fill in
 * -1 for any style or color left out and pass everything to the dialog.
 */
package com.huawei.hwmcommonui.ui.popup.dialog.privacy;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.support.annotation.DimenRes;
import android.support.annotation.StyleRes;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.huawei.hwmcommonui.ui.popup.dialog.base.ButtonParams;

/**
 * The builder to create the PrivacyDialog.
 */
public class PrivacyDialogBuilder {

    private static final String TAG = "PrivacyDialogBuilder";

    private PrivacyDialog mDialog;

    public PrivacyDialogBuilder(Context context, boolean isFirstSign, String serviceUrl, String privacyUrl) {
        mDialog = new PrivacyDialog(context, isFirstSign, serviceUrl, privacyUrl);
    }

    public void setTitleSize(@DimenRes int titleSize) {
        mDialog.setTitleSize(titleSize);
    }

    /**
     * Set whether the dialog can be canceled with the back key.
     */
    public PrivacyDialogBuilder setCancelable(boolean canceled) {
        mDialog.setCancelable(canceled);
        return this;
    }

    /**
     * Set whether the dialog is dismissed when the user touches outside of it.
     */
    public PrivacyDialogBuilder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        mDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        return this;
    }

    public PrivacyDialogBuilder setTitlePosition(int position) {
        mDialog.setTitleGravity(position);
        return this;
    }

    public PrivacyDialogBuilder addAction(String text, ButtonParams.OnDialogButtonClick onDialogButtonClick) {
        // Passes -1 as the style; how -1 is treated is up to the dialog's addAction.
        return addAction(text, -1, onDialogButtonClick);
    }

    public PrivacyDialogBuilder addAction(String text, @StyleRes int style,
                                          ButtonParams.OnDialogButtonClick onDialogButtonClick) {
        // Passes -1 as the color in the same way.
        return addAction(text, style, -1, onDialogButtonClick);
    }

    public PrivacyDialogBuilder addAction(String text, int style, int color,
                                          ButtonParams.OnDialogButtonClick onDialogButtonClick) {
        mDialog.addAction(text, style, color, onDialogButtonClick);
        return this;
    }

    public PrivacyDialog show() {
        if (mDialog == null) {
            return mDialog;
        }

        // Unwraps one context layer to reach the context underneath, which is checked for being an
        // Activity.
        Context context = ((ContextWrapper) mDialog.getContext()).getBaseContext();

        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // Showing is skipped for a finishing or destroyed Activity, yet the dialog is still
            // returned to the caller.
            if (activity.isFinishing() || activity.isDestroyed()) {
                return mDialog;
            }
        }

        mDialog.show();
        // Reports the shown dialog to the analytics hook after it is on screen.
        VdsAgent.showDialog(mDialog);
        return mDialog;
    }

    /**
     * Dismiss the dialog.
     */
    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

}
