/*
 * Builds an alert dialog from a title, message and button texts kept in the fragment's arguments,
 * and reports which answer was chosen to a listener. The arguments bundle is restored when the
 * framework recreates the fragment, but the listener is only a plain field, so a recreated
 * fragment has no listener until setListener is called again. While the listener is null, clicks
 * and cancels are dropped. Each callback gets the id passed to newInstance, so one listener can
 * tell several dialogs apart.
 */
package com.drarezo.mail.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

/**
 * A yes/no question; the answer goes to the listener with the dialog's id.
 */
public class ConfirmationDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {
    private static final String ARG_ID = "dialog_id";
    private static final String ARG_TITLE = "title";
    private static final String ARG_MESSAGE = "message";
    private static final String ARG_CONFIRM = "confirm";
    private static final String ARG_CANCEL = "cancel";

    public interface ConfirmationDialogFragmentListener {
        void doPositiveClick(int dialogId);

        void doNegativeClick(int dialogId);

        void dialogCancelled(int dialogId);
    }

    private ConfirmationDialogFragmentListener mListener;

    public static ConfirmationDialogFragment newInstance(int dialogId, String title, String message,
                                                         String confirmText, String cancelText) {
        ConfirmationDialogFragment fragment = new ConfirmationDialogFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_ID, dialogId);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_MESSAGE, message);
        args.putString(ARG_CONFIRM, confirmText);
        args.putString(ARG_CANCEL, cancelText);
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(ConfirmationDialogFragmentListener listener) {
        mListener = listener;
    }

    /**
     * Read from the arguments on every call, so it depends on newInstance having set them.
     */
    private int dialogId() {
        return getArguments().getInt(ARG_ID);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        return new AlertDialog.Builder(getActivity())
                .setTitle(args.getString(ARG_TITLE))
                .setMessage(args.getString(ARG_MESSAGE))
                .setPositiveButton(args.getString(ARG_CONFIRM), this)
                .setNegativeButton(args.getString(ARG_CANCEL), this)
                .create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (mListener == null) {
            return;
        }
        // Any button other than the positive one, which here can only be the negative one, is
        // reported as a negative click.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            mListener.doPositiveClick(dialogId());
        } else {
            mListener.doNegativeClick(dialogId());
        }
    }

    /**
     * Reached on a back press or a touch outside, not through the buttons; DialogFragment's own
     * cancel handling runs first, then the listener hears of it.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (mListener != null) {
            mListener.dialogCancelled(dialogId());
        }
    }
}
