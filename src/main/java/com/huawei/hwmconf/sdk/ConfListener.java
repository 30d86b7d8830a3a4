package com.huawei.hwmconf.sdk;

import com.huawei.conflogic.HwmAudienceInfo;
import com.huawei.conflogic.HwmConfOnAnonyEnterConfWithConfIdNotify;
import com.huawei.conflogic.HwmConfOnConfIncomingNotify;
import com.huawei.conflogic.HwmDomainIpPair;
import com.huawei.conflogic.HwmParticipantInfo;
import com.huawei.conflogic.HwmSpeakerInfo;
import com.huawei.conflogic.HwmSvcShowLevelParam;
import com.huawei.conflogic.HwmSvcWatchInd;
import com.huawei.hwmconf.sdk.common.IListener;
import com.huawei.hwmconf.sdk.model.conf.entity.ConfBaseInfo;
import com.huawei.hwmconf.sdk.model.conf.entity.ConfInfo;
import com.huawei.hwmconf.sdk.model.conf.entity.JoinConfResult;
import com.huawei.hwmconf.sdk.model.conf.entity.JoinConfReturnParam;
import com.huawei.hwmconf.sdk.model.conf.entity.ReCallInfo;

import java.util.List;

/**
 * sdk通知监听
 */
public interface ConfListener extends IListener {

    /**
     * 入会成功通知
     * @param showPage 是否需要显示页面
     */
    void onConfConnected(boolean showPage);

    /**
     * 会议状态变化通知
     * @param conferenceCtrl 会议状态
     */
    void onConfStatusChanged(int conferenceCtrl);

    /**
     * 会议结束通知
     * @param reason 结束原因
     */
    void onConfEnded(int reason);

    /**
     * 与会人数变化通知
     * @param count 与会人数
     */
    void onAttendeeCountChanged(int count);

    /**
     * 媒体无码流通知
     */
    void onMediaNoStreamNotify(int mediaType);

    /**
     * 网络质量差通知
     */
    void onLowNetQualityNotify();

    /**
     * 通知Ui自己会议角色变化
     * @param isChairMan 是否是主持人
     * @param hasChairMan 是否有主持人
     */
    void onSelfRoleChanged(boolean isChairMan, boolean hasChairMan);

    /**
     * 通知Ui举手状态变更
     * @param isHandsUp 是否为举手状态
     */
    void onSelfHandsStatusChanged(boolean isHandsUp);

    /**
     * 通知UI录制状态变更
     * @param isRecording 是否在录制
     */
    void onRecordStatusChangeNotify(boolean isRecording);

    /**
     * 会议锁定状态变更通知
     * @param isLocked 是否会议锁定 true：锁定状态，false：解锁状态
     */
    void onConfLockStateChanged(boolean isLocked);

    /**
     * 共享锁定状态变更通知
     * @param canShare 共享锁定状态
     */
    void onShareLockStateChanged(boolean canShare);

    /**
     * 加会需要密码通知
     */
    void onJoinConfNeedPwdNotify(JoinConfResult joinConfResult);

    /**
     * 加会失败通知
     */
    void onJoinConfFailedNotify(int code, String errMsg);

    /**
     * 加会密码错误通知
     */
    void onJoinConfPswErrorNotify(JoinConfResult joinConfResult);

    /**
     * 自己静音状态变更通知
     * @param isMute 是否静音
     */
    void onSelfConfMuteStatusChanged(boolean isMute);

    /**
     * IM消息静音设置状态变化
     * @param muted true已静音， false已解除
     */
    void onMessageMuteStatusChanged(boolean muted);

    /**
     * 与会者列表更新通知
     * @param dataList 与会者列表
     */
    void onAttendeeListUpdate(List<HwmParticipantInfo> dataList);

    /**
     * 视频与会者列表更新通知
     * @param dataList 视频与会者列表
     */
    void onVideoAttendeeListUpdate(List<HwmParticipantInfo> dataList);

    /**
     * 通知视频会议发言人列表
     * @param dataList 视频会议发言人列表
     */
    void onSpeakersListNotify(List<HwmSpeakerInfo> dataList);

    /**
     * 通知视频会议观众列表
     * @param dataList  视频会议观众列表
     */
    void onAudienceListUpdate(List<HwmAudienceInfo> dataList);

    /**
     * 观众数量变化通知
     * @param count 观众数量
     */
    void onAudienceCountChanged(int count);

    /**
     * 举手状态变更通知
     * @param handsUpSize 举手人数
     * @param participantName 举手者信息
     */
    void onHandsUpChangeNotify(int handsUpSize, String participantName);

    /**
     * 允许自行解除静音状态变更
     * @param ctrl 是否允许
     */
    void onAllowUnMuteStatusChanged(boolean ctrl);

    /**
     * 通知ConferenceList更新所有静音状态
     * @param isMute 是否全部静音
     */
    void onAllMuteStatusChanged(boolean isMute);

    /**
     * 通知UI更新广播图片和名称
     * @param isBroadcast 是否在广播
     * @param broadcastUserId 广播号码
     * @param broadcastName 广播昵称
     */
    void onBroadcastChangeNotify(boolean isBroadcast, int broadcastUserId, String broadcastName);

    /**
     * CTD呼叫转会议通知
     */
    void onCallTransToConfNotify();

    /**
     * 会议详情获取通知
     * @param confInfo 详情信息
     */
    void onConfDetailNotify(ConfInfo confInfo);

    /**
     * 服务器IP改变通知
     */
    void onServerIpChangeNotify(HwmDomainIpPair hwmDomainIpPair);

    /**
     * 重新邀请结果通知
     */
    void onReInviteResultNotify();

    /**
     * 媒体跟踪日志通知
     * @param result 日志内容
     */
    void onMediaTraceLogNotify(String result);

    /**
     * 服务器是SVC会议状态变更通知
     * @param result 服务器是否是SVC会议
     */
    void onSvcConfNotify(boolean result);

    /**
     * 本地网络质量发生变化时的通知
     */
    void onLocalNetQualityChangeNotify(HwmSvcShowLevelParam hwmSvcShowLevelParam);

    /**
     * 选看通知
     * @param param 选看信息列表
     */
    void onWatchNotify(List<HwmSvcWatchInd> param);

    /**
     * 被选看的与会者离开通知
     */
    void onWatchAttendeeLeaveNotify(String hwmSvcLeaveInfo);

    /**
     * 需要请求验证码
     * @param messageType 验证码类型，长验证码；短验证码
     */
    void onRequestVerifyCodeNotify(int messageType);

    /**
     * im群组改变通知
     * @param confImGroupId 入会成功后，会议中的IM群组ID
     */
    void onConfImGroupIdChanged(long confImGroupId);

    /**
     * 匿名加入会议回调（加入会议成功）
     */
    void onAnonymousJoinConfSuccessNotify(JoinConfReturnParam param);

    /**
     * 匿名加入会议回调（加入会议失败）
     */
    void onAnonymousJoinConfFailNotify(int errorCode, String errorDes);

    /**
     * 匿名加会回调（需要加会密码）
     */
    void onAnonymousJoinConfNeedPwdNotify();

    /**
     * 匿名加入会议回调（强制下线通知）
     */
    void onAnonymousJoinConfLogoutNotify(int result);

    /**
     * 管理录制权限
     * @param recordPermission 是否拥有录制权限
     */
    void onRecordPermissionNotify(boolean recordPermission);

    /**
     * VMR模式的vmr列表查询完成
     */
    void onGetVmrListSuccess();

    /**
     * 录制类型变更通知
     * @param recordPermission 录制类型
     */
    void onRecordTypeChangeNotify(int recordPermission);

    /**
     * 获取会议列表通知
     * @param confList 会议列表
     */
    void onGetConfListNotify(List<ConfBaseInfo> confList);

    /**
     * 重呼回调
     * @param recallInfo 重呼信息
     * @param isOk 重呼结果
     */
    void onRecallNotify(ReCallInfo recallInfo, int isOk);

    /**
     * 重呼接通回调
     */
    void onRecallConnectedNotify(int confId);

    /**
     * 通过验证码匿名加会结果通知
     */
    void onJoinAnonymousConfByVerifyCodeNotify(HwmConfOnAnonyEnterConfWithConfIdNotify.Param params);

    /**
     * 呼入会议（标准呼叫）
     */
    void onConfIncoming(HwmConfOnConfIncomingNotify param);

    /**
     * 通过会议ID匿名加会结果通知
     */
    void onAnonyEnterConfWithConfIdNotify(HwmConfOnAnonyEnterConfWithConfIdNotify.Param param);

    /**
     * 智能纪要录制状态
     */
    void onAIConfRecordStateNotify(int state);

    /**
     * 会议详情通知
     * @param confInfo 会议信息
     */
    void onConfInfoNotify(ConfInfo confInfo);
}
