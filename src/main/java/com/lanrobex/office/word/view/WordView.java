package com.lanrobex.office.word.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;

import com.lanrobex.office.word.compat.SoftLayerView;

/** The word document view: text, selection and clipboard. */
public abstract class WordView extends SoftLayerView {
    public enum WordOperationStatus {
        Normal, EditShapeText
    }

    protected int selectionStart;
    protected int selectionEnd;

    public WordView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract CharSequence getText();

    /** Width of the text column (content) or of the whole view. */
    public abstract int getLayoutWidth(boolean content);

    public int getSelectionStart() {
        return selectionStart;
    }

    public int getSelectionEnd() {
        return selectionEnd;
    }

    /** Puts the text between the offsets on the clipboard; an empty range copies nothing. */
    public void copy(int start, int end) {
        if (start < end) {
            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("text", getText().subSequence(start, end).toString()));
        }
    }

    public void toggleSoftInput() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }
}
