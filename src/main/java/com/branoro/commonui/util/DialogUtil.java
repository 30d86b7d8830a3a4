package com.branoro.commonui.util;

import android.app.Dialog;
import android.content.Context;

import com.branoro.widget.SimpleConfirmDialog;

/** Dialogs of the shared modules. */
public final class DialogUtil {

    private DialogUtil() {
    }

    /** A loading dialog (not yet shown). */
    public static Dialog showDialog(Context context) {
        return new SimpleConfirmDialog(context);
    }
}
