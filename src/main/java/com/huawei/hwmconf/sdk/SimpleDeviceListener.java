package com.huawei.hwmconf.sdk;

/**
 * Implements every DeviceListener method as a no-op, so subclasses handle only the device events
 * they need.
 */
public class SimpleDeviceListener implements DeviceListener {

    /**
     * 麦克风开启状态改变通知
     * @param enabled - mic开启状态
     */
    @Override
    public void onMicStatusChanged(boolean enabled) {

    }

    /**
     * 摄像头状态改变通知
     * @param enabled - camera开启状态
     */
    @Override
    public void onCameraStatusChanged(boolean enabled) {

    }

    /**
     * onAudioRouteChange - 音频切换通道回调
     * @param  isBT - true 开启蓝牙通道；
     * @param  isEP - true 开启耳机通道；
     * @param  isSP - true 开启扬声器通道；
     * @return: 无
     **/
    @Override
    public void onAudioRouteChange(boolean isBT, boolean isEP, boolean isSP) {

    }

    /**
     * onSpeakerStatusChanged - 扬声器状态回调
     * @param  mute - 扬声器状态
     * @return: 无
     **/
    @Override
    public void onSpeakerStatusChanged(int mute) {

    }

    /**
     * onMicInputLevelChangeNotify - 麦克风音量回调
     * @param   volumn-音量大小
     * @return: 无
     **/
    @Override
    public void onMicInputLevelChangeNotify(int volumn) {

    }

    /**
     * onNetworkIndicatorLevel - 网络指示数值回调
     * @param   num-网络指示数值
     * @return: 无
     **/
    @Override
    public void onNetworkIndicatorLevel(int num) {

    }

    /**
     * onDevicesHowlStatusNotify - 啸叫状态回调
     * @return: 无
     **/
    @Override
    public void onDevicesHowlStatusNotify(boolean isHowl) {

    }
}
