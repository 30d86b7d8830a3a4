package com.huawei.hwmconf.sdk;

import com.huawei.hwmconf.sdk.common.IListener;

/**
 * sdk通知监听
 */
public interface DeviceListener extends IListener {

    /**
     * 通知audio路由改变
     * @param hasOtherAudioOut 是否有其他output设备
     * @param isBluetooth 是否是蓝牙设备
     * @param isLoudSpeaker 是否是免提
     */
    void onAudioRouteChange(boolean hasOtherAudioOut, boolean isBluetooth, boolean isLoudSpeaker);

    /**
     * 音箱啸叫状态变更通知
     * @param isHowl 是否啸叫
     */
    void onDevicesHowlStatusNotify(boolean isHowl);

    /**
     * 摄像头打开状态发生变化
     * @param isOpen 是否打开
     */
    void onCameraStatusChanged(boolean isOpen);

    /**
     * 麦克风状态发生变化
     * @param isOpen 是否打开
     */
    void onMicStatusChanged(boolean isOpen);

    /**
     * 麦克风音量变化
     * @param value 音量值
     */
    void onMicInputLevelChangeNotify(int value);

    /**
     * 扬声器状态发生变化
     * @param isOpen 扬声器状态
     */
    void onSpeakerStatusChanged(int isOpen);

    /**
     * 通知网络连接状态
     * @param qualityLevel 网络连接状态
     */
    void onNetworkIndicatorLevel(int qualityLevel);
}
