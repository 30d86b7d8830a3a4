package com.huawei.hwmconf.presentation.dependency;

/**
 * The hosting app's watermark over shared content (set through the SDK's configuration).
 */
public interface IWatermarkHandle {
}
