package com.huawei.hwmconf.sdk;

import com.huawei.meeting.ConfExtendAsParamMsg;

/**
 * Implements every DataConfListener method as a no-op, so subclasses can override just the
 * callbacks they need.
 */
public class SimpleDataConfListener implements DataConfListener{

    /**
     * onWhiteBoardStateChange - 白板状态变化
     * @param  state   白板状态
     * @return: 无
     **/
    @Override
    public void onWhiteBoardStateChange(int state) {

    }

    /**
     * onScreenShareStateChange - 屏幕辅流状态变化
     * @param  state   参见ScreenShareStateType
     * @return: 无
     **/
    @Override
    public void onScreenShareStateChange(int state) {

    }

    /**
     * onAnnotStateChange - 屏幕辅流标注状态变化
     * @param  userId  标注用户ID
     * @return: 无
     **/
    @Override
    public void onAnnotStateChange(long userId) {

    }

    /**
     * onDisconnect - Data 网络断开
     * @param
     * @return: 无
     **/
    @Override
    public void onDisconnect() {

    }

    /**
     * onReconnect - Data 网络重连
     * @param
     * @return: 无
     **/
    @Override
    public void onReconnect() {

    }

    /**
     * onDataStart - Data 网络数据开始
     * @param
     * @return: 无
     **/
    @Override
    public void onDataStart() {

    }

    /**
     * onDataStop - Data 网络数据停止
     * @param
     * @return: 无
     **/
    @Override
    public void onDataStop() {

    }

    /**
     * Data-received callback. It does nothing by default.
     */
    @Override
    public void onDataRecv() {

    }

    /**
     * onBfcpStop - Data 网络BFCP停止
     * @param
     * @return: 无
     **/
    @Override
    public void onBfcpStop() {

    }

    /**
     * onJoinDataConfSuccess - Data 数据会议加入成功
     * @param
     * @return: 无
     **/
    @Override
    public void onJoinDataConfSuccess() {

    }

    /**
     * onJoinDataConfFail - Data 数据会议加入失败
     * @param
     * @return: 无
     **/
    @Override
    public void onJoinDataConfFail() {

    }

    /**
     * onNontifyUiCloseCall - 关闭会议通知
     * @param
     * @return: 无
     **/
    @Override
    public void onNontifyUiCloseCall(String param) {

    }

    /**
     * onSharedMemberChanged - 共享成员变更通知
     * @param
     * @return: 无
     **/
    @Override
    public void onSharedMemberChanged(int op, String dataID, String userNumber, String userName) {

    }

    /**
     * onPageSizeChange - 白板大小变化
     * @param
     * @return: 无
     **/
    @Override
    public void onPageSizeChange(int code, int num) {

    }

    /**
     * asAttach - add asView
     * @param
     * @return: 无
     **/
    @Override
    public void asAttach(int callId) {

    }

    /**
     * asAttachSuccess - 提供开启标注的时机
     * @param
     * @return: 无
     **/
    @Override
    public void asAttachSuccess() {

    }

    /**
     * onAsGetCodecInfo - 获取屏辅解码信息
     * @param param 屏辅解码信息
     * @return: 无
     **/
    @Override
    public void onAsGetCodecInfo(ConfExtendAsParamMsg param) {

    }

    /**
     * Screen-sharing component loaded callback. It does nothing by default.
     */
    @Override
    public void onAsComponentLoaded() {

    }

    /**
     * Mobile ping callback. It does nothing by default.
     */
    @Override
    public void onMobilePingCallback() {

    }

    /**
     * Callback that carries the param string. It does nothing by default.
     */
    @Override
    public void onReGetBigParam(String param) {

    }

    /**
     * onConfLeaveWhenRecving - 会议退出通知
     * @param
     * @return: 无
     **/
    @Override
    public void onConfLeaveWhenRecving() {

    }

    /**
     * Annotation drawing view update hook. It does nothing by default.
     */
    @Override
    public void updateAnnotationDrawingView() {

    }
}
