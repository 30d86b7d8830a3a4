package com.huawei.hwmbiz.dependency;

/**
 * The host's provider of Huawei account tokens (set through Login).
 */
public interface IHuaweiAuthTokenHandle {
}
