package com.huawei.clpermission;

/**
 * Outcome of one runtime permission.
 */
public enum CLGrantResult {
    GRANT,
    DENIED
}
