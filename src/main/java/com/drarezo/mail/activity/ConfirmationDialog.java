/*
 * Builds AlertDialogs that ask for confirmation, wiring the positive button to
 * ConfirmationOkListener and the negative one to ConfirmationCancelListener; the two shorter
 * overloads fill in defaults and delegate to the full one.
 */
package com.drarezo.mail.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

/**
 * A generic dialog that asks the user for confirmation before taking action.
 */
public class ConfirmationDialog {
    public static Dialog create(Activity activity, int id, int messageResId, String message, int confimButton, int cancelButtonId, Runnable confirmedAction) {
        return create(activity, id, messageResId, message, confimButton, cancelButtonId, confirmedAction, null);
    }

    public static Dialog create(Activity activity, int id, int messageResId, String message, int confimButton, int cancelButtonId, Runnable confirmedAction, Runnable nagetiveAction) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // The messageResId argument becomes the title, while message is the body text.
        builder.setTitle(messageResId);
        builder.setMessage(message);
        builder.setPositiveButton(confimButton, new ConfirmationOkListener(activity, id, confirmedAction));
        builder.setNegativeButton(cancelButtonId, new ConfirmationCancelListener(activity, id, nagetiveAction));
        return builder.create();
    }

    public static Dialog create(Activity activity, int id, int messageResId, int confirmButtonId, int cancelButtonId, int dialogTitle, Runnable confirmedAction) {
        // Here dialogTitle goes into the title slot and messageResId is resolved to a string for
        // the body, with no negative action.
        return create(activity, id, dialogTitle, activity.getString(messageResId), confirmButtonId, cancelButtonId, confirmedAction, null);
    }
}
