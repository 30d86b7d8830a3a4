package com.huawei.hwmfoundation.depency;

/**
 * Handle of the host app that Foundation.init takes and keeps.
 */
public interface IAppHandle {
}
