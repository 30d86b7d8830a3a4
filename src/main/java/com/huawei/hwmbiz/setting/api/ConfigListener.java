package com.huawei.hwmbiz.setting.api;

/**
 * Told when a private config value that the SDK reacts to changes.
 */
public interface ConfigListener {
    void onSmsPermissionChanged(boolean isSmsPermission);
}
