/*
 * Shows an already built Dialog through a fragment manager, so the dialog follows the host's
 * fragment lifecycle and reports its dismissal to an optional listener.
 */
package com.branoro.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.trello.rxlifecycle2.components.support.RxAppCompatDialogFragment;

/**
 * Wraps a Dialog that has already been built. The dialog is held only in a field, so a fragment
 * recreated by the system (rotation, process restore) has none and closes itself.
 */
public final class McDialogFragment extends RxAppCompatDialogFragment {
    private static final String TAG = "McDialogFragment";

    private Dialog mDialog;

    /**
     * Held only in memory like the dialog, so it is also gone after recreation.
     */
    private DialogInterface.OnDismissListener mOnDismissListener;

    public static McDialogFragment newInstance(Dialog dialog) {
        final McDialogFragment fragment = new McDialogFragment();
        fragment.mDialog = dialog;
        return fragment;
    }

    public static McDialogFragment newInstance(Dialog dialog, DialogInterface.OnDismissListener onDismissListener) {
        final McDialogFragment fragment = new McDialogFragment();
        fragment.mDialog = dialog;
        fragment.mOnDismissListener = onDismissListener;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation, savedInstanceState is non-null and the dialog field is empty.
        // setShowsDialog(false) stops onCreateDialog, which would throw, from running before the
        // fragment dismisses itself.
        if (savedInstanceState != null && mDialog == null) {
            setShowsDialog(false);
            dismissAllowingStateLoss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = mDialog;
        if (dialog == null) {
            // Reached when the fragment is shown without a dialog, for example after being created
            // through its no-argument constructor.
            throw new NullPointerException("dialog can not be null!");
        }
        return dialog;
    }

    public final void show(FragmentManager fm) {
        show(fm, TAG);
    }

    /**
     * A normal show commits with commit(), which throws IllegalStateException after the host has
     * saved its state. The fallback adds the fragment with commitAllowingStateLoss, so the dialog
     * still appears even though the transaction may be lost on restore.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            super.show(manager, tag);
            VdsAgent.showDialogFragment(this, manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
            FragmentTransaction ft = manager.beginTransaction();
            VdsAgent.onFragmentTransactionAdd(ft, this, tag, ft.add(this, tag));
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The fragment's own dismissal runs first, then the listener receives the same
        // DialogInterface.
        super.onDismiss(dialog);
        final DialogInterface.OnDismissListener listener = mOnDismissListener;
        if (listener != null) {
            listener.onDismiss(dialog);
        }
    }
}
