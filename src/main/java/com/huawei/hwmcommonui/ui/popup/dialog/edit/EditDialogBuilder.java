/*
 * Collects the settings of an edit dialog by forwarding each call straight to one EditDialog made
 * in the constructor, so a setting is applied at once and is not stored in the builder until show.
 * Every setter returns the builder so calls can be chained. show displays that same dialog and
 * returns it, and dismiss closes it. Because the dialog exists from the start, calls made after
 * show still reach the same dialog object.
 */
package com.huawei.hwmcommonui.ui.popup.dialog.edit;

import android.content.Context;
import android.view.View;

import com.huawei.hwmcommonui.ui.popup.dialog.base.ButtonParams;

/**
 * Builds an EditDialog: title, hint, input type, default text, limits and up to two buttons.
 */
public class EditDialogBuilder {
    /**
     * The single dialog that every call acts on; the builder keeps no settings of its own.
     */
    private final EditDialog dialog;

    public EditDialogBuilder(Context context) {
        dialog = new EditDialog(context);
    }

    public EditDialogBuilder setTitle(String title) {
        dialog.setTitle(title);
        return this;
    }

    public EditDialogBuilder setHint(String hint) {
        dialog.setHint(hint);
        return this;
    }

    public EditDialogBuilder setInputType(int inputType) {
        dialog.setInputType(inputType);
        return this;
    }

    public EditDialogBuilder setInputTypePassword() {
        dialog.setInputTypePassword();
        return this;
    }

    public EditDialogBuilder supportShowAndHideToggle(boolean support) {
        dialog.supportShowAndHideToggle(support);
        return this;
    }

    public EditDialogBuilder setIdFromJS(String idFromJS) {
        dialog.setIdFromJS(idFromJS);
        return this;
    }

    public EditDialogBuilder setDefaultValue(String value) {
        dialog.setDefaultValue(value);
        return this;
    }

    public EditDialogBuilder setMaxLength(int maxLength) {
        dialog.setMaxLength(maxLength);
        return this;
    }

    public EditDialogBuilder setAllowInputNullable(boolean allowInputNullable) {
        dialog.setAllowInputNullable(allowInputNullable);
        return this;
    }

    public EditDialogBuilder setAntiScreenshot(boolean antiScreenshot) {
        dialog.setAntiScreenshot(antiScreenshot);
        return this;
    }

    public EditDialogBuilder setAlter(String alter) {
        dialog.setAlter(alter);
        return this;
    }

    public EditDialogBuilder setAlterRelativeLayoutVisibility() {
        // VISIBLE shows the alter area, while the sibling method below uses GONE, which removes
        // the area from layout instead of only hiding it.
        dialog.setAlterVisibility(View.VISIBLE);
        return this;
    }

    public EditDialogBuilder setAlterRelativeLayoutInvisibility() {
        dialog.setAlterVisibility(View.GONE);
        return this;
    }

    public EditDialogBuilder setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public EditDialogBuilder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        return this;
    }

    public EditDialogBuilder addAction(String text, ButtonParams.OnDialogButtonClick listener) {
        // Passes -1 as styleRes when the caller gives no style.
        return addAction(text, -1, listener);
    }

    public EditDialogBuilder addAction(String text, int styleRes, ButtonParams.OnDialogButtonClick listener) {
        // The third argument is always -1 when the dialog is built through this builder.
        dialog.addAction(text, styleRes, -1, listener);
        return this;
    }

    /**
     * Returns the same instance the setters configured, so the caller can keep a handle to it
     * after showing.
     */
    public EditDialog show() {
        dialog.show();
        return dialog;
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
