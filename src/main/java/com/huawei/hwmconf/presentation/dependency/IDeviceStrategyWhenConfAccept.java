package com.huawei.hwmconf.presentation.dependency;

/**
 * Camera and microphone when a meeting invitation is accepted (instead of the saved settings).
 */
public interface IDeviceStrategyWhenConfAccept {
    Boolean isTurnOnCameraWhenConfAccept();

    Boolean isTurnOnMicWhenConfAccept();
}
