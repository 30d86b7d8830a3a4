package com.huawei.hwmconf.presentation.interactor;

/**
 * Controls local media devices for the in-meeting screen.
 */
public interface DeviceHelper
{
    /**
     * 监听 启动
     */
    void addListener();

    /**
     * 监听 停止
     */
    void removeListener();

    /**
     * 注销，销毁
     */
    void destroy();

    /**
     * orientation改变时调用
     * @param orientation orientation
     */
    void orientationChanged(int orientation);

    /**
     * 前置/后置摄像头切换
     */
    void switchCamera();

    /**
     * 设置本地麦克风静音
     *
     * @param isMute 是否静音
     */
    void setLocalMicMute(boolean isMute);

    /**
     * 打开/关闭摄像头
     */
    void openCamera(boolean isNeedOpen);

    /**
     * 美颜开关
     * @param isNeedOpen 开关
     */
    void openBeauty(boolean isNeedOpen);

    /**
     * 切换扬声器或听筒
     * @param device 设备类型
     */
    void setMobileAudioRouter(int device);

    /**
     * 开启/关闭画中画
     * @param isNeedOpen 是否开启
     */
    void openPip(boolean isNeedOpen);

    /**
     * Checks the current device rotation and applies it.
     */
    void checkRotation();
}
