/*
 * Answers the permission-rationale question through ActivityCompat, which covers platform versions
 * lacking the framework call.
 */
package com.huawei.cloudlink.handler;

import android.app.Activity;
import android.support.v4.app.ActivityCompat;

import com.huawei.hwmfoundation.depency.IPermissionHandle;

public class FoundationEventHandle implements IPermissionHandle {

    @Override
    public boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }

}
