package com.huawei.hwmconf.sdk;

import android.content.Intent;

/**
 * Screen-sharing interface. Annotation and sharing state are queried separately, and the service
 * skips frames while annotating.
 */
public interface ScreenShareApi {
    /**
     * startShareScreen - 开始屏幕共享
     * @param -  intent:开启录屏服务需要的权限数据
     * @return: 无
     */
    void startShareScreen(Intent intent);

    /**
     * stopShareScreen - 停止屏幕共享
     * @param  : 无
     * @return: 无
     */
    void stopShareScreen();

    /**
     * isScreenSharing - 当前是否在屏幕共享中
     * @param  : 无
     * @return: 屏幕共享状态
     */
    boolean isScreenSharing();

    /**
     * asBeginAnnotation - 开启屏幕辅流标注
     * @param  : 无
     * @return: 无
     */
    void asBeginAnnotation();

    /**
     * asEndAnnotation - 结束屏幕辅流标注
     * @param  : 无
     * @return: 无
     */
    void asEndAnnotation();

    /**
     * addListener - 添加屏幕辅流监听
     * @param listener : 参见ScreenShareListener;
     * @return: 无
     */
    void addListener(ScreenShareListener listener);

    /**
     * removeListener - 移除屏幕辅流监听
     * @param listener : 参见ScreenShareListener;
     * @return: 无
     */
    void removeListener(ScreenShareListener listener);

    /**
     * isScreenAnnotating - 当前是否在标注中
     * @param  : 无
     * @return: 标注状态
     */
    boolean isScreenAnnotating();
}
