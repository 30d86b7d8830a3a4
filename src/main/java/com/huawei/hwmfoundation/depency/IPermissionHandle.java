package com.huawei.hwmfoundation.depency;

import android.app.Activity;

/**
 * Tells whether the rationale for a runtime permission should be shown.
 */
public interface IPermissionHandle {
    boolean shouldShowRequestPermissionRationale(Activity activity, String permission);
}
