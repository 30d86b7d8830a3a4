package com.branoro.commonui.util;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

/** Dialogs of the shared modules. */
public final class DialogUtil {

    private DialogUtil() {
    }

    /** A loading dialog (not yet shown). */
    @SuppressWarnings("deprecation")
    public static Dialog showDialog(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setIndeterminate(true);
        return dialog;
    }
}
