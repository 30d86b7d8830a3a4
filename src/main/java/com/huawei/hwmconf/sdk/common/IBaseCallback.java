package com.huawei.hwmconf.sdk.common;

/**
 * Marks the callback interfaces through which the conference SDK reports to the app.
 */
public interface IBaseCallback {
}
