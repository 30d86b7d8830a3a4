package com.huawei.hwmconf.sdk;

import com.huawei.hwmconf.sdk.common.IListener;
import com.huawei.meeting.ConfExtendAsParamMsg;

/**
 * sdk通知监听
 */
public interface DataConfListener extends IListener {

    /**
     * 入会成功回调
     */
    void onJoinDataConfSuccess();

    /**
     * 入会失败回调
     */
    void onJoinDataConfFail();

    /**
     * 数据会议断开
     */
    void onDisconnect();

    /**
     * AS组件加载完成
     */
    void onAsComponentLoaded();

    /**
     * 重新获取大参数通知
     */
    void onReGetBigParam(String progressViewData);

    /**
     * 接收共享时离会的通知
     */
    void onConfLeaveWhenRecving();

    /**
     * 通知UI关闭呼叫
     */
    void onNontifyUiCloseCall(String appObj);

    /**
     * BFCP断开解除共享方法回调
     */
    void onBfcpStop();

    /**
     * 收到共享数据回调
     */
    void onDataRecv();

    /**
     * 获取共享编解码信息
     */
    void onAsGetCodecInfo(ConfExtendAsParamMsg confExtendAsParamMsg);

    /**
     * 共享开始
     */
    void onDataStart();

    /**
     * 共享停止
     */
    void onDataStop();

    /**
     * 共享人员变化
     * @param sharedMemberUserId 共享者id
     * @param userName 昵称
     * @param number userNumber
     * @param guid guid
     */
    void onSharedMemberChanged(int sharedMemberUserId, String userName, String number, String guid);


    /**
     * 批注绘制改变回调
     */
    void updateAnnotationDrawingView();

    /**
     * 批注状态改变
     * @param state 批注状态
     */
    void onAnnotStateChange(long state);

    /**
     * AS组件挂载
     */
    void asAttach(int callId);

    /**
     * AS部分加载完成
     */
    void asAttachSuccess();

    /**
     * 移动端网络探测回调
     */
    void onMobilePingCallback();

    /**
     * 重连通知
     */
    void onReconnect();

    /**
     * 共享页面尺寸变化
     * srcWidth 页面宽
     * srcHeight 页面高
     */
    void onPageSizeChange(int srcWidth, int srcHeight);

    /**
     * 共享状态改变回调
     */
    void onScreenShareStateChange(int screenShareState);

    /**
     * 白板状态改变回调
     */
    void onWhiteBoardStateChange(int whiteBoardState);
}
