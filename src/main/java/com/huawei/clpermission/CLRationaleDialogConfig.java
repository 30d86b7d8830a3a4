/*
 * Carries the rationale dialog's buttons, message, theme, request code and permissions between
 * fields and a Bundle; toBundle and the Bundle constructor use the same six keys, so the values
 * survive in fragment arguments.
 */
package com.huawei.clpermission;

import android.os.Bundle;

/**
 * What the rationale dialog shows, carried in the fragment's arguments.
 */
class CLRationaleDialogConfig {
    /**
     * Each key is used both for writing and for reading; renaming it on one side only loses that
     * value.
     */
    private static final String KEY_POSITIVE = "positiveButton";
    private static final String KEY_NEGATIVE = "negativeButton";
    private static final String KEY_RATIONALE = "rationaleMsg";
    private static final String KEY_THEME = "theme";
    private static final String KEY_REQUEST_CODE = "requestCode";
    private static final String KEY_PERMISSIONS = "permissions";

    String positiveButton;
    String negativeButton;
    String rationaleMsg;
    int theme;
    int requestCode;
    String[] permissions;

    CLRationaleDialogConfig(String positiveButton, String negativeButton, String rationaleMsg, int theme,
                            int requestCode, String[] permissions) {
        this.positiveButton = positiveButton;
        this.negativeButton = negativeButton;
        this.rationaleMsg = rationaleMsg;
        this.theme = theme;
        this.requestCode = requestCode;
        this.permissions = permissions;
    }

    CLRationaleDialogConfig(Bundle bundle) {
        // A missing key gives null for the strings and the array and 0 for theme and request code,
        // as Bundle does for absent entries.
        this(bundle.getString(KEY_POSITIVE), bundle.getString(KEY_NEGATIVE), bundle.getString(KEY_RATIONALE),
                bundle.getInt(KEY_THEME), bundle.getInt(KEY_REQUEST_CODE), bundle.getStringArray(KEY_PERMISSIONS));
    }

    Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_POSITIVE, positiveButton);
        bundle.putString(KEY_NEGATIVE, negativeButton);
        bundle.putString(KEY_RATIONALE, rationaleMsg);
        bundle.putInt(KEY_THEME, theme);
        bundle.putInt(KEY_REQUEST_CODE, requestCode);
        bundle.putStringArray(KEY_PERMISSIONS, permissions);
        return bundle;
    }
}
