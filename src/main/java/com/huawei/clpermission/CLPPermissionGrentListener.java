package com.huawei.clpermission;

/**
 * Result of a permission request by type: all granted, or some denied.
 */
public interface CLPPermissionGrentListener {
    void onGrant();

    void onDeny();
}
