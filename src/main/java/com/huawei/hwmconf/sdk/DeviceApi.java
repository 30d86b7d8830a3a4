package com.huawei.hwmconf.sdk;

import com.huawei.hwmfoundation.callback.HwmCallback;

/**
 * The devices of a meeting or call: camera, mic, beauty, audio route, orientation.
 */
public interface DeviceApi {
    void addListener(DeviceListener listener);

    void removeListener(DeviceListener listener);

    void openCamera(boolean isOpen);

    int getCameraNum();

    void setMicMute(boolean isMute);

    void openBeauty(boolean isOpen, HwmCallback<Integer> callback);

    void setAudioRouter(int audioRoute, HwmCallback<Integer> callback);

    void mobileOrientationChanged(int orientation);
}
