package com.huawei.hwmconf.sdk;

import com.huawei.conflogic.HwmCreateConfInfo;
import com.huawei.hwmconf.sdk.model.call.entity.CallInfo;
import com.huawei.hwmconf.sdk.model.call.entity.PeerInfo;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmfoundation.hook.annotation.HookDisable;

/**
 * 2V呼叫相关接口
 */
public interface CallApi {

    /**
     * 添加2V呼叫监听
     *
     * @param listener 监听回调对象
     */
    void addListener(CallListener listener);

    /**
     * 移除2V呼叫监听
     *
     * @param listener 监听回调对象
     */
    void removeListener(CallListener listener);

    /**
     * 呼叫指定号码
     *
     * @param peerInfo 呼叫信息
     * @param isVideo 是否视频呼叫
     * @param hwmCallback 返回结果
     */
    void startCall(PeerInfo peerInfo, boolean isVideo, HwmCallback<Integer> hwmCallback);

    /**
     * 呼叫指定号码
     *
     * @param callName 昵称
     * @param callNumber 号码
     * @param isVideo 是否视频呼叫
     * @param hwmCallback 返回结果
     */
    void startCall(String callName, String callNumber, boolean isVideo, HwmCallback<Integer> hwmCallback);

    /**
     * 结束通话
     *
     * @param hwmCallback 返回结果
     */
    void endCall(HwmCallback<Integer> hwmCallback);

    /**
     * 接听呼叫
     *
     * @param needInviteOthers 接听后是否支持邀请他人
     * @param isVideo 是否建立视频
     * @param hwmCallback 返回结果
     */
    void acceptCall(boolean needInviteOthers, boolean isVideo, HwmCallback<Integer> hwmCallback);

    /**
     * 拒绝呼叫
     *
     * @param hwmCallback 返回结果
     */
    void rejectCall(HwmCallback<Integer> hwmCallback);

    /**
     * 是否为视频呼叫
     * @return 是否为视频呼叫
     */
    @HookDisable
    boolean isVideoCall();

    /**
     * 是否呼入
     * @return 是否呼入
     */
    boolean isCallImComing();

    /**
     * 是否已建立通话
     * @return 是否已建立通话
     */
    boolean isCallConnected();

    /**
     * 是否存在通话
     * @return 是否存在通话
     */
    boolean isCallExist();

    /**
     * 获取呼叫信息
     * @return 呼叫信息
     */
    CallInfo getCallInfo();

    /**
     * 获取对端信息
     * @return 对端信息
     */
    PeerInfo getPeerInfo();

    /**
     * 获取呼叫状态
     * @return 呼叫状态
     */
    int getCallStatus();

    /**
     * 呼叫支持2V转会议
     * @param conf 会议信息
     * @param hwmCallback 返回结果
     */
    void transToConf(HwmCreateConfInfo conf, HwmCallback<Integer> hwmCallback);

    /**
     * 切换到视频
     * @param hwmCallback 返回结果
     */
    void switchToVideo(HwmCallback<Integer> hwmCallback);

    /**
     * 切换到语音
     * @param hwmCallback 返回结果
     */
    void switchToAudio(HwmCallback<Integer> hwmCallback);

    /**
     * 回复视频请求
     * @param isReq 是否请求视频
     * @param hwmCallback 返回结果
     */
    void replyAddVideo(boolean isReq, HwmCallback<Integer> hwmCallback);

    /**
     * 是否为CTD呼叫
     * @return 是否为CTD呼叫
     */
    boolean isCTDCall();

    /**
     * 是否支持CorpPstn能力
     * @return 是否支持
     */
    boolean hasCorpPstn();
}
