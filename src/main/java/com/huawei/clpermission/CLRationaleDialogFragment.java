/*
 * Shows the rationale as a non-cancelable AlertDialog built from the fragment's arguments. Both
 * buttons go to one CLRationaleDialogClickListener, which also gets whichever of the parent
 * fragment or the activity implements RationaleCallbacks.
 */
package com.huawei.clpermission;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;

/**
 * Dialog that explains why permissions are needed; the host activity (or parent fragment) hears the
 * answer when it implements CLEasyPermission.RationaleCallbacks.
 */
public class CLRationaleDialogFragment extends DialogFragment {
    public static final String TAG = "CLRationaleDialogFragment";

    public static CLRationaleDialogFragment newInstance(String positiveButton, String negativeButton,
                                                        String rationaleMsg, int requestCode, int theme,
                                                        String... permissions) {
        CLRationaleDialogFragment fragment = new CLRationaleDialogFragment();
        // The config constructor takes theme before requestCode, the reverse of this method's
        // parameters, and the call passes them in that order. Keeping the values as arguments lets
        // a recreated fragment rebuild the same dialog.
        fragment.setArguments(new CLRationaleDialogConfig(positiveButton, negativeButton, rationaleMsg, theme,
                requestCode, permissions).toBundle());
        return fragment;
    }

    public void showAllowingStateLoss(FragmentManager manager, String tag) {
        // commitAllowingStateLoss avoids the IllegalStateException a plain commit throws after the
        // activity has saved its state, at the cost that the dialog may be lost if that state is
        // restored.
        manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setCancelable(false);
        CLRationaleDialogConfig config = new CLRationaleDialogConfig(getArguments());
        CLEasyPermission.RationaleCallbacks callbacks = null;
        // The parent fragment is checked first; if neither it nor the activity implements
        // RationaleCallbacks, the listener gets null.
        if (getParentFragment() instanceof CLEasyPermission.RationaleCallbacks) {
            callbacks = (CLEasyPermission.RationaleCallbacks) getParentFragment();
        } else if (getActivity() instanceof CLEasyPermission.RationaleCallbacks) {
            callbacks = (CLEasyPermission.RationaleCallbacks) getActivity();
        }
        CLRationaleDialogClickListener listener = new CLRationaleDialogClickListener(this, config, callbacks);
        return new AlertDialog.Builder(getActivity(), config.theme)
                .setCancelable(false)
                .setMessage(config.rationaleMsg)
                .setPositiveButton(config.positiveButton, listener)
                .setNegativeButton(config.negativeButton, listener)
                .create();
    }
}
