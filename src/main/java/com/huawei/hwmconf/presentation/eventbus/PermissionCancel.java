package com.huawei.hwmconf.presentation.eventbus;

/**
 * The user answered a permission request of the meeting (cancelled it or not) with this request
 * code.
 */
public class PermissionCancel {
    private final boolean cancelPermission;
    private final int requestCode;

    public PermissionCancel(boolean cancelPermission, int requestCode) {
        this.cancelPermission = cancelPermission;
        this.requestCode = requestCode;
    }

    public boolean isCancelPermission() {
        return cancelPermission;
    }

    public int getRequestCode() {
        return requestCode;
    }
}
