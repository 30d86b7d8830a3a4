package com.huawei.clpermission;

import android.content.Context;

/**
 * Permissions that are not runtime permissions.
 */
public class CLPermissionUtils {
    private CLPermissionUtils() {
    }

    /**
     * @return true if the app may install packages
     */
    public static boolean isHasInstallPermission(Context context) {
        return context.getPackageManager().canRequestPackageInstalls();
    }
}
