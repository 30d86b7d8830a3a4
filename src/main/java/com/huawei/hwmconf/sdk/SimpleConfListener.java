package com.huawei.hwmconf.sdk;

import com.huawei.conflogic.HwmAudienceInfo;
import com.huawei.conflogic.HwmConfOnAnonyEnterConfWithConfIdNotify;
import com.huawei.conflogic.HwmConfOnConfIncomingNotify;
import com.huawei.conflogic.HwmDomainIpPair;
import com.huawei.conflogic.HwmParticipantInfo;
import com.huawei.conflogic.HwmSpeakerInfo;
import com.huawei.conflogic.HwmSvcShowLevelParam;
import com.huawei.conflogic.HwmSvcWatchInd;
import com.huawei.hwmconf.sdk.model.conf.entity.ConfBaseInfo;
import com.huawei.hwmconf.sdk.model.conf.entity.ConfInfo;
import com.huawei.hwmconf.sdk.model.conf.entity.JoinConfResult;
import com.huawei.hwmconf.sdk.model.conf.entity.JoinConfReturnParam;
import com.huawei.hwmconf.sdk.model.conf.entity.ReCallInfo;

import java.util.List;

/**
 * Implements every ConfListener method as a no-op, so subclasses override only the callbacks they
 * need.
 */
public class SimpleConfListener implements ConfListener {

    /**
     * 入会失败
     * @param reason 具体失败原因
     * @param errMsg 错误描述
     */
    @Override
    public void onJoinConfFailedNotify(int reason, String errMsg) {

    }

    /**
     * onConfDetailNotify - 获取会议详细信息
     * @param  confInfo - 参见 ConfInfo
     * @return: 无
     **/
    @Override
    public void onConfDetailNotify(ConfInfo confInfo) {

    }

    /**
     * onMediaNoStreamNotify - 音视频没有媒体流
     * @param  mediaType 类型：1表示视频；2表示音频
     * @return: 无
     **/
    @Override
    public void onMediaNoStreamNotify(int mediaType) {

    }

    /**
     * onConfStatusChanged - 会议状态回调
     * @param  confState - 会议状态，参见HwmConfStatus
     * @return: 无
     **/
    @Override
    public void onConfStatusChanged(int confState) {

    }

    /**
     * 参会人数变化
     * @param conutForLayout 含自己的参会人数
     */
    @Override
    public void onAttendeeCountChanged(int conutForLayout) {

    }

    /**
     * onConfImGroupIdChanged - 讨论组ID回调
     * @param  imId - IM会话ID
     * @return: 无
     **/
    @Override
    public void onConfImGroupIdChanged(long imId) {

    }

    /**
     * onSelfConfMuteStatusChanged - 自身静音状态回调
     * @param  isMediaAttendeeMute-音频静音true，音频有声false；
     * @return: 无
     **/
    @Override
    public void onSelfConfMuteStatusChanged(boolean isMediaAttendeeMute) {

    }

    /**
     * onMessageMuteStatusChanged - 是否接收消息回调
     * @param  muteAll    是否接收消息
     * @return: 无
     **/
    @Override
    public void onMessageMuteStatusChanged(boolean muteAll) {

    }

    /**
     * onShareLockStateChanged - 是否允许不是主持人和主讲人发起共享
     * @param  isSettingCanShare    是否允许发起共享
     * @return: 无
     **/
    @Override
    public void onShareLockStateChanged(boolean isSettingCanShare) {

    }

    /**
     * onAllowUnMuteStatusChanged - 是否允许自己解除自身静音状态回调
     * @param  isSettingCanUnmuteSelf    是否允许解除静音状态
     * @return: 无
     **/
    @Override
    public void onAllowUnMuteStatusChanged(boolean isSettingCanUnmuteSelf) {

    }

    /**
     * onConfLockStateChanged - 会议锁定回调
     * @param  isLocked  true 锁定；false 解锁
     * @return: 无
     **/
    @Override
    public void onConfLockStateChanged(boolean isLocked) {

    }

    /**
     * onAllMuteStatusChanged - 是否设置全场静音回调
     * @param isAllMuted  true 是；false 否
     * @return: 无
     **/
    @Override
    public void onAllMuteStatusChanged(boolean isAllMuted) {

    }

    /**
     * onAttendeeListUpdate - 列表人数回调
     * @param  attendeeInfoList-参会人信息列表
     * @return: 无
     **/
    @Override
    public void onAttendeeListUpdate(List<HwmParticipantInfo> attendeeInfoList) {

    }

    /**
     * onConfIncoming - 有新的呼叫消息.
     * @param  param-来电信息
     * @return: 无
     **/
    @Override
    public void onConfIncoming(HwmConfOnConfIncomingNotify param) {

    }

    /**
     * onConfEnded - 通知会议结束原因.
     * @param  reason-会议结束原因
     * @return: 无
     **/
    @Override
    public void onConfEnded(int reason) {

    }

    /**
     * onCallTransToConfNotify - 通知会议中
     * @param
     * @return: 无
     **/
    @Override
    public void onCallTransToConfNotify() {

    }

    /**
     * onAnonymousJoinConfSuccessNotify - 匿名入会成功
     * @param
     * @return: 无
     **/
    @Override
    public void onAnonymousJoinConfSuccessNotify(JoinConfReturnParam param) {

    }

    /**
     * onAnonymousJoinConfFailNotify - 匿名入会失败
     * @param
     * @return: 无
     **/
    @Override
    public void onAnonymousJoinConfFailNotify(int reason, String errDesc) {

    }

    /**
     * onAnonymousJoinConfNeedPwdNotify - 匿名入会需要输入密码
     * @param
     * @return: 无
     **/
    @Override
    public void onAnonymousJoinConfNeedPwdNotify() {

    }

    /**
     * onAnonymousJoinConfLogoutNotify - 匿名入会登出
     * @param
     * @return: 无
     **/
    @Override
    public void onAnonymousJoinConfLogoutNotify(int reason) {

    }

    /**
     * onLocalNetQualityChangeNotify - 自身网络变化回调
     * @param  param-网络质量
     * @return: 无
     **/
    @Override
    public void onLocalNetQualityChangeNotify(HwmSvcShowLevelParam param) {

    }

    /**
     * onLowNetQualityNotify - 低网络质量回调
     * @param
     * @return: 无
     **/
    @Override
    public void onLowNetQualityNotify() {

    }

    /**
     * onConfInfoNotify - 会议相关信息回调
     * @param   confInfo 会议信息
     * @return: 无
     **/
    @Override
    public void onConfInfoNotify(ConfInfo confInfo) {

    }

    /**
     * onBroadcastChangeNotify - 通知直播状态变更通知
     * @param
     * @return: 无
     **/
    @Override
    public void onBroadcastChangeNotify(boolean isBroadcast, int broadcastUserId, String broadcastName) {

    }

    /**
     * onAIConfRecordStateNotify - 会议录制状态
     * @param
     * @return: 无
     **/
    @Override
    public void onAIConfRecordStateNotify(int state) {

    }

    /**
     * onHandsUpChangeNotify - 举手状态变化通知
     * @param
     * @return: 无
     **/
    @Override
    public void onHandsUpChangeNotify(int handsUpSize, String participantName) {

    }

    /**
     * onSpeakersListNotify - 主持人邀请的主讲人列表通知
     * @param   speakerInfos - 主讲人信息
     * @return: 无
     **/
    @Override
    public void onSpeakersListNotify(List<HwmSpeakerInfo> speakerInfos) {

    }

    /**
     * onSelfHandsStatusChanged - 自己举手状态变化通知
     * @param
     * @return: 无
     **/
    @Override
    public void onSelfHandsStatusChanged(boolean isHandsUp) {

    }

    /**
     * onSelfRoleChanged - 自己的会议角色通知
     * @param
     * @return: 无
     **/
    @Override
    public void onSelfRoleChanged(boolean isChairMan, boolean hasChairMan) {

    }

    /**
     * onReInviteResultNotify - 重新拉取已经拉过的连接成功通知
     * @param
     * @return: 无
     **/
    @Override
    public void onReInviteResultNotify() {

    }

    /**
     * onRecordStatusChangeNotify - 会议录制状态通知
     * @param
     * @return: 无
     **/
    @Override
    public void onRecordStatusChangeNotify(boolean isRecording) {

    }

    /**
     * onRecordPermissionNotify - 是否支持听见发言人功能通知
     * @param
     * @return: 无
     **/
    @Override
    public void onRecordPermissionNotify(boolean isCanRecord) {

    }

    /**
     * onConfConnected - 通知连接状态
     * @param
     * @return: 无
     **/
    @Override
    public void onConfConnected(boolean isConnect) {

    }

    /**
     * onSvcConfNotify - 是否为Svc会议
     * @param
     * @return: 无
     **/
    @Override
    public void onSvcConfNotify(boolean isSVC) {

    }

    /**
     * onMediaTraceLogNotify - 返回上报媒体traceId回调
     * @param
     * @return: 无
     **/
    @Override
    public void onMediaTraceLogNotify(String traceId) {

    }

    /**
     * onGetConfListNotify - 返回入会前查询会议信息回调
     * @param
     * @return: 无
     **/
    @Override
    public void onGetConfListNotify(List<ConfBaseInfo> confBaseInfoList) {

    }
    /**
     * Called when joining needs a password. It does nothing here.
     */
    @Override
    public void onJoinConfNeedPwdNotify(JoinConfResult joinConfResult) {

    }

    /**
     * onGetVmrListSuccess - 返回入会前查询VMR会议成功回调
     * @param
     * @return: 无
     **/
    @Override
    public void onGetVmrListSuccess() {

    }

    /**
     * onRecallNotify - 入会失败重新呼叫回调
     * @param
     * @return: 无
     **/
    @Override
    public void onRecallNotify(ReCallInfo reCallInfo, int cause) {

    }

    /**
     * onRecallConnectedNotify - 重新呼叫接通回调
     * @param
     * @return: 无
     **/
    @Override
    public void onRecallConnectedNotify(int result) {

    }

    /**
     * onJoinConfPswErrorNotify - 密码错误回调
     * @param
     * @return: 无
     **/
    @Override
    public void onJoinConfPswErrorNotify(JoinConfResult result) {

    }

    /**
     * onRecordTypeChangeNotify - 录制类型变化回调
     * @param
     * @return: 无
     **/
    @Override
    public void onRecordTypeChangeNotify(int type) {

    }

    /**
     * onServerIpChangeNotify - 服务器重选IP回调
     * @param
     * @return: 无
     **/
    @Override
    public void onServerIpChangeNotify(HwmDomainIpPair hwmDomainIpPair) {

    }

    /**
     * onJoinAnonymousConfByVerifyCodeNotify - 匿名接口回调
     * @param
     * @return: 无
     **/
    @Override
    public void onJoinAnonymousConfByVerifyCodeNotify(HwmConfOnAnonyEnterConfWithConfIdNotify.Param param) {
    }

    /**
     * onAnonyEnterConfWithConfIdNotify - 匿名接口回调
     * @param
     * @return: 无
     **/
    @Override
    public void onAnonyEnterConfWithConfIdNotify(HwmConfOnAnonyEnterConfWithConfIdNotify.Param param) {

    }

    /**
     * onWatchNotify - 观看人与会者关系变化回调
     * @param
     * @return: 无
     **/
    @Override
    public  void onWatchNotify(List<HwmSvcWatchInd> param) {

    }

    /**
     * onVideoAttendeeListUpdate - 选择视频会议主屏小屏
     * @param
     * @return: 无
     **/
    @Override
    public  void onVideoAttendeeListUpdate(List<HwmParticipantInfo> param) {

    }

    /**
     * onWatchAttendeeLeaveNotify - 观看视频与会人离开回调
     * @param
     * @return: 无
     **/
    @Override
    public  void onWatchAttendeeLeaveNotify(String param) {

    }

    /**
     * onAudienceListUpdate - 会议中新增/删除成员加入听众信息通知；
     * @param
     * @return: 无
     **/
    @Override
    public  void onAudienceListUpdate(List<HwmAudienceInfo> param) {

    }

    /**
     * onAudienceCountChanged - 听众人数变化回调
     * @param
     * @return: 无
     **/
    @Override
    public  void onAudienceCountChanged(int count) {

    }

    /**
     * onRequestVerifyCodeNotify - 请求验证码回调
     * @param
     * @return: 无
     **/
    @Override
    public  void onRequestVerifyCodeNotify(int reason) {

    }
}
