package com.huawei.hwmconf.sdk.model.device;

/**
 * Device notifications of the conference SDK: audio route, device on/off, howling, network and
 * mic level.
 */
public interface DeviceCallback {
    void onAudioRouteChange(boolean hasOtherAudioOut, boolean isBluetooth, boolean isLoudSpeaker);

    void onDeviceStateNotify(int deviceType, int isOpen);

    void onDevicesHowlStatusNotify(int isHowling);

    void onNetworkIndicatorLevel(int netLevel);

    void onMicInputLevelChangeNotify(int micLevel);
}
