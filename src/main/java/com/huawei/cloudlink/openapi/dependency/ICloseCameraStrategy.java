package com.huawei.cloudlink.openapi.dependency;

/**
 * Whether the camera is closed while a meeting runs in the background.
 */
public interface ICloseCameraStrategy {
    boolean isCloseCameraWhenConfEnterBackground();
}
