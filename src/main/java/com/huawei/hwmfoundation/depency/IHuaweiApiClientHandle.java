package com.huawei.hwmfoundation.depency;

/**
 * Handle to the host's vendor API client; the SDK only stores it.
 */
public interface IHuaweiApiClientHandle {
}
