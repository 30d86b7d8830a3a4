/*
 * Holds a button's text, an optional colour resource and a click listener, and defines the
 * callback that BaseDialog.addAction invokes.
 */
package com.huawei.hwmcommonui.ui.popup.dialog.base;

import android.app.Dialog;
import android.support.annotation.ColorRes;
import android.widget.Button;

/**
 * @Description: 按钮属性
 */
public class ButtonParams {
    /**
     * -1 marks that no colour was chosen; the two-argument constructor passes it.
     */
    @ColorRes
    private int textColor = -1;

    private String text;

    private OnDialogButtonClick listener;

    public ButtonParams(String text, int textColor, OnDialogButtonClick listener) {
        this.text = text;
        this.textColor = textColor;
        this.listener = listener;
    }

    public ButtonParams(String text, OnDialogButtonClick listener) {
        this(text, -1, listener);
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public OnDialogButtonClick getListener() {
        return listener;
    }

    public void setListener(OnDialogButtonClick listener) {
        this.listener = listener;
    }

    /**
     * BaseDialog passes the dialog, the clicked button and that button's index in the dialog's
     * button list: 0 for the first, 1 for the second.
     */
    public interface OnDialogButtonClick {

        void onClick(Dialog dialog, Button button, int currentIndex);
    }
}
