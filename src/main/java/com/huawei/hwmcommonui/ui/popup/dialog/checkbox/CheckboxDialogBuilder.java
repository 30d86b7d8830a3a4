/*
 * Builds a CheckboxDialog, sets its initial checked state in the constructor and forwards each
 * setter to it for chaining. setMessage maps to the checkbox message and setTitlePosition to the
 * title gravity. show skips display for a finishing or destroyed host Activity and requires
 * checkbox text. It returns the dialog either way, so callers can read isChecked from it later.
 */
package com.huawei.hwmcommonui.ui.popup.dialog.checkbox;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.annotation.StyleRes;
import android.text.TextUtils;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.huawei.hwmcommonui.ui.popup.dialog.base.ButtonParams;

/**
 * @Description: CheckboxDialog的builder
 */
public class CheckboxDialogBuilder {
    private CheckboxDialog mDialog;

    public CheckboxDialogBuilder(Context context) {
        // Defaults to an unchecked box.
        this(context, false);
    }

    public CheckboxDialogBuilder(Context context, boolean isCheck) {
        // Uses CheckboxDialog's non-cancelable constructor; setCancelable can change that
        // afterwards.
        mDialog = new CheckboxDialog(context);
        mDialog.setChecked(isCheck);
    }

    public CheckboxDialogBuilder setTitle(String title) {
        mDialog.setTitle(title);
        return this;
    }

    public CheckboxDialogBuilder setTitleColor(@ColorRes int color) {
        mDialog.setTitleColor(color);
        return this;
    }

    public CheckboxDialogBuilder setTitlePosition(int gravity) {
        mDialog.setTitleGravity(gravity);
        return this;
    }

    public CheckboxDialogBuilder setTitleSize(@DimenRes int size) {
        mDialog.setTitleSize(size);
        return this;
    }

    public CheckboxDialogBuilder setCheckboxText(String text) {
        mDialog.setCheckboxText(text);
        return this;
    }

    public CheckboxDialogBuilder setCheckboxTextColor(@ColorRes int color) {
        mDialog.setCheckboxTextColor(color);
        return this;
    }

    public CheckboxDialogBuilder setCheckboxTextSize(@DimenRes int size) {
        mDialog.setCheckboxTextSize(size);
        return this;
    }

    public CheckboxDialogBuilder setMessage(String message) {
        mDialog.setCheckboxMessage(message);
        return this;
    }

    public CheckboxDialogBuilder setCheckboxMessageColor(@ColorRes int color) {
        mDialog.setCheckboxMessageColor(color);
        return this;
    }

    public CheckboxDialogBuilder setCancelable(boolean cancelable) {
        mDialog.setCancelable(cancelable);
        return this;
    }

    public CheckboxDialogBuilder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        mDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        return this;
    }

    public CheckboxDialogBuilder setCheckboxPosition(int gravity) {
        mDialog.setCheckboxPosition(gravity);
        return this;
    }

    public CheckboxDialogBuilder setIdFromJS(String idFromJS) {
        mDialog.setIdFromJS(idFromJS);
        return this;
    }

    public CheckboxDialogBuilder addAction(String text, ButtonParams.OnDialogButtonClick listener) {
        // A styleRes of -1 selects BaseDialog's default button style.
        return addAction(text, -1, listener);
    }

    public CheckboxDialogBuilder addAction(String text, @StyleRes int styleRes, ButtonParams.OnDialogButtonClick listener) {
        // A gravity of -1 splits the row width evenly between the buttons.
        return addAction(text, styleRes, -1, listener);
    }

    public CheckboxDialogBuilder addAction(String text, int styleRes, int gravity, ButtonParams.OnDialogButtonClick listener) {
        mDialog.addAction(text, styleRes, gravity, listener);
        return this;
    }

    public CheckboxDialog show() {
        if (mDialog != null) {
            // The base context of the dialog's context is tested; only an Activity gets the
            // lifecycle check.
            Context context = ((ContextWrapper) mDialog.getContext()).getBaseContext();
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return mDialog;
                }
            }
            // Only the checkbox text is required; the title and message may be empty. This check
            // runs after the Activity check and is skipped when that returns early.
            if (TextUtils.isEmpty(mDialog.getCheckboxText())) {
                throw new IllegalArgumentException("list dialog must has content");
            }
            // Unlike BaseDialogBuilder, shows immediately on every API level.
            mDialog.show();
            VdsAgent.showDialog(mDialog);
        }
        return mDialog;
    }

    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

}
