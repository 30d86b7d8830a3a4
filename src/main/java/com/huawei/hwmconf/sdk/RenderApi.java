package com.huawei.hwmconf.sdk;

import android.view.SurfaceView;

/**
 * 渲染相关接口，sdk内部根据上层布局返回surfaceView等渲染窗
 */
public interface RenderApi {

    /**
     * 获取本地call渲染窗口
     * @return 本地call渲染窗口
     */
    SurfaceView getLocalCallView();

    /**
     * 获取本地call渲染窗口索引
     * @return 本地call渲染窗口索引
     */
    int getLocalCallIndex();

    /**
     * 获取本地隐藏渲染窗口
     * @return 本地隐藏渲染窗口
     */
    SurfaceView getLocalHideView();
    /**
     * 获取远端call渲染窗口
     * @return 远端call渲染窗口
     */
    SurfaceView getRemoteCallView();

    /**
     * 获取远端call渲染窗口索引
     * @return 远端call渲染窗口索引
     */
    int getRemoteCallIndex();

    /**
     * 获取会中视频流渲染窗口
     * @return 会中视频流渲染窗口
     */
    SurfaceView getRemoteFirstSurfView();

    /**
     * 获取会中视频流渲染窗口索引
     * @return 会中视频流渲染窗口索引
     */
    int getRemoteFirstSurfViewIndex();

    /**
     * 获取会中视频流渲染窗口
     * @return 会中视频流渲染窗口
     */
    SurfaceView getRemoteSecondSurfView();

    /**
     * 获取会中视频流渲染窗口索引
     * @return 会中视频流渲染窗口索引
     */
    int getRemoteSecondSurfViewIndex();

    /**
     * 获取会中视频流渲染窗口
     * @return 会中视频流渲染窗口
     */
    SurfaceView getRemoteThirdSurfView();

    /**
     * 获取会中视频流渲染窗口索引
     * @return 会中视频流渲染窗口索引
     */
    int getRemoteThirdSurfViewIndex();

    /**
     * 获取会中视频流渲染窗口
     * @return 会中视频流渲染窗口
     */
    SurfaceView getRemoteFourthSurfView();

    /**
     * 获取会中视频流渲染窗口索引
     * @return 会中视频流渲染窗口索引
     */
    int getRemoteFourthSurfViewIndex();

    /**
     * 获取会中视频流渲染窗口
     * @return 会中视频流渲染窗口
     */
    SurfaceView getRemoteFifthSurfView();

    /**
     * 获取会中视频流渲染窗口索引
     * @return 会中视频流渲染窗口索引
     */
    int getRemoteFifthSurfViewIndex();

    /**
     * 获取会中视频流渲染窗口
     * @return 会中视频流渲染窗口
     */
    SurfaceView getRemoteSixthSurfView();

    /**
     * 获取会中视频流渲染窗口索引
     * @return 会中视频流渲染窗口索引
     */
    int getRemoteSixthSurfViewIndex();

    /**
     * 获取会中视频流大渲染窗口
     * @return 会中视频流大渲染窗口
     */
    SurfaceView getRemoteLargeSurfView();

    /**
     * 获取辅流(BFCP)渲染窗口
     * @return 辅流(BFCP)渲染窗口
     */
    SurfaceView getBfcpView();

    /**
     * 控制渲染窗口状态
     * @param index 窗口索引
     * @param attach 窗口状态
     */
    void controlRenderVideo(int index, boolean attach);

    /**
     * 更新渲染窗口
     * @param realIndex 渲染窗口索引
     * @param dataType 渲染数据类型
     * @param mediaType 渲染音视频类型
     * @param resolutionLevel 渲染窗口标志
     * @param peerNumber 渲染窗口标志
     */
    void updateVideoWindow(int realIndex, int dataType, int mediaType, boolean resolutionLevel, boolean peerNumber);

    /**
     * 渲染窗口是否初始化
     * @return 渲染窗口是否初始化
     */
    boolean isVideoInit();
}
