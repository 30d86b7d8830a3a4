package com.huawei.clpermission;

import android.content.DialogInterface;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * Click listener for either button in a {@link CLRationaleDialogFragment}. Reports the choice
 * to the rationale callbacks.
 */
public class CLRationaleDialogClickListener implements DialogInterface.OnClickListener {

    private CLRationaleDialogConfig mConfig;
    private CLEasyPermission.RationaleCallbacks mRationaleCallbacks;

    /**
     * Construct a listener to handle a click on either button on a dialog.
     */
    CLRationaleDialogClickListener(CLRationaleDialogFragment dialogFragment, CLRationaleDialogConfig config,
                                   CLEasyPermission.RationaleCallbacks jRationaleCallbacks) {
        mConfig = config;
        mRationaleCallbacks = jRationaleCallbacks;
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        VdsAgent.onClick(this, dialog, which);

        // The request code comes from the dialog config, so both buttons report the code the
        // dialog was created with.
        int mRequestCode = mConfig.requestCode;
        // Positive clicked
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // Callbacks are optional. With none set, the click is only passed to VdsAgent.
            if (mRationaleCallbacks != null)
                mRationaleCallbacks.onRationaleAccepted(mRequestCode);
        }
        // Negative clicked
        else {
            if (mRationaleCallbacks != null)
                mRationaleCallbacks.onRationaleDenied(mRequestCode);
        }
    }
}
