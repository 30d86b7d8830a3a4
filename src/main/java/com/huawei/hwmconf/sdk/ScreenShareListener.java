package com.huawei.hwmconf.sdk;

/**
 * Told when sharing the own screen starts and stops (and why it stopped).
 */
public interface ScreenShareListener {
    void onStartScreenShare();

    void onStopScreenShare(int reason);
}
