package com.huawei.clpermission;

import java.util.Map;

/**
 * Result of a permission request: every asked permission with its outcome.
 */
public interface CLPermissionRequestListener {
    void onGrant(Map<String, CLGrantResult> grantResult, int requestCode);

    void onCancel(String permission);
}
