/*
 * Wraps one BaseDialog, created in the constructor with the non-cancelable default, and forwards
 * each setter to it, returning itself for chaining. show checks the host Activity, then requires a
 * title or message before displaying. It returns the dialog whether or not it was shown.
 */
package com.huawei.hwmcommonui.ui.popup.dialog.base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.support.annotation.ColorRes;
import android.support.annotation.StyleRes;
import android.text.TextUtils;

import com.growingio.android.sdk.autoburry.VdsAgent;

/**
 * @Description: 普通对话框的Builder类
 */
public class BaseDialogBuilder {
    BaseDialog dialog;

    public BaseDialogBuilder(Context context) {
        dialog = new BaseDialog(context);
    }

    public BaseDialogBuilder setTitle(String title) {
        dialog.setTitle(title);
        return this;
    }

    public BaseDialogBuilder setMessage(String message) {
        dialog.setMessage(message);
        return this;
    }

    public BaseDialogBuilder setTitleColor(@ColorRes int color) {
        dialog.setTitleColor(color);
        return this;
    }

    public BaseDialogBuilder setMessageColor(@ColorRes int color) {
        dialog.setMessageColor(color);
        return this;
    }

    public BaseDialogBuilder setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public BaseDialogBuilder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        return this;
    }

    public BaseDialogBuilder setTitlePosition(int gravity) {
        dialog.setTitleLayoutGravity(gravity);
        return this;
    }

    public BaseDialogBuilder setMessagePosition(int gravity) {
        dialog.setMessagePosition(gravity);
        return this;
    }

    public BaseDialogBuilder setIdFromJS(String idFromJS) {
        dialog.setIdFromJS(idFromJS);
        return this;
    }

    /**
     * A styleRes of -1 selects BaseDialog's default button style.
     */
    public BaseDialogBuilder addAction(String text, ButtonParams.OnDialogButtonClick listener) {
        return addAction(text, -1, listener);
    }

    /**
     * A gravity of -1 makes the buttons share the row width equally.
     */
    public BaseDialogBuilder addAction(String text, @StyleRes int styleRes, ButtonParams.OnDialogButtonClick listener) {
        return addAction(text, styleRes, -1, listener);
    }

    public BaseDialogBuilder addAction(String text, int styleRes, int gravity, ButtonParams.OnDialogButtonClick listener) {
        dialog.addAction(text, styleRes, gravity, listener);
        return this;
    }

    public BaseDialog show() {
        if (dialog != null) {
            Activity activity = null;
            // The base context of the dialog's context is what gets tested for being an Activity.
            Context context = ((ContextWrapper) dialog.getContext()).getBaseContext();
            if (context instanceof Activity) {
                activity = (Activity) context;
                // For a finishing or destroyed Activity, show returns the unshown dialog, and the
                // title/message check never runs.
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return dialog;
                }
            }

            // dialog.toString() yields the message text, so this throws only when both the message
            // and the title are empty.
            if (TextUtils.isEmpty(dialog.toString()) && TextUtils.isEmpty(dialog.getTitle())) {
                throw new IllegalArgumentException("normal dialog must has title or message");
            }

            // Only on API level 26 with an Activity host, showing is posted to the decor view 100
            // ms later. The Activity state is checked again when it runs, and show returns before
            // the dialog appears.
            if (null != activity && null != activity.getWindow() && Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
                final Activity hostActivity = activity;
                activity.getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (hostActivity.isFinishing() || hostActivity.isDestroyed()) {
                            return;
                        }
                        dialog.show();
                        VdsAgent.showDialog(dialog);
                    }
                }, 100);
            } else {
                dialog.show();
                VdsAgent.showDialog(dialog);
            }
        }
        return dialog;
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

}
