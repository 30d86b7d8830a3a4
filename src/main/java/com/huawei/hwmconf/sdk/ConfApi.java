package com.huawei.hwmconf.sdk;

import com.huawei.conflogic.HwmAddAttendeeInfo;
import com.huawei.conflogic.HwmAnonymousConfInfo;
import com.huawei.conflogic.HwmAudienceInfo;
import com.huawei.conflogic.HwmChangeVmrInfo;
import com.huawei.conflogic.HwmConfOnCheckNeedSliderAuthNotify;
import com.huawei.conflogic.HwmCreateConfInfo;
import com.huawei.conflogic.HwmDeviceState;
import com.huawei.conflogic.HwmDialogStreamInfo;
import com.huawei.conflogic.HwmJoinConfByIdParam;
import com.huawei.conflogic.HwmLinkConfInfo;
import com.huawei.conflogic.HwmOneKeyEnterConfParamEx;
import com.huawei.conflogic.HwmParticipantInfo;
import com.huawei.conflogic.HwmRtcDialogStreamInfo;
import com.huawei.conflogic.HwmSpeakerInfo;
import com.huawei.conflogic.HwmVmrInfo;
import com.huawei.hwmbiz.login.model.ConfServerType;
import com.huawei.hwmconf.sdk.model.conf.entity.BookConfParamEx;
import com.huawei.hwmconf.sdk.model.conf.entity.ConfBaseInfo;
import com.huawei.hwmconf.sdk.model.conf.entity.ConfDetailModel;
import com.huawei.hwmconf.sdk.model.conf.entity.ConfInfo;
import com.huawei.hwmconf.sdk.model.conf.entity.ConfRole;
import com.huawei.hwmconf.sdk.model.conf.entity.ConfType;
import com.huawei.hwmconf.sdk.model.conf.entity.EditConfParamEx;
import com.huawei.hwmconf.sdk.model.conf.entity.JoinConfReturnParam;
import com.huawei.hwmconf.sdk.model.conf.entity.VmrInfoModel;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmfoundation.hook.annotation.HookDisable;

import java.util.List;

public interface ConfApi {
    /**
     * 添加会议监听
     * @param listener 监听对象
     */
    void addListener(ConfListener listener);

    /**
     * 移除会议监听
     * @param listener 监听对象
     */
    void removeListener(ConfListener listener);

    /**
     * 获取会议详细信息
     * @return 会议详情
     */
    ConfInfo getConfInfo();

    /**
     * 获取自己的会议ID
     * @return 会议ID
     */
    int getSelfUserId();

    /**
     * 获取自己的与会者ID
     * @return 与会者ID
     */
    String getSelfParticipantId();

    /**
     * 获取自己的纯数字号码
     * @return 纯数字号码
     */
    String getSelfNumber();

    /**
     * 获取自己的组织ID
     * @return 组织ID
     */
    String getSelfOrgId();

    /**
     * 获取会议信息
     * @param confId 会议confid
     * @param callback 会议详情回调
     */
    void getConfDetail(String confId, HwmCallback<ConfDetailModel> callback);

    /**
     * 是否存在会议
     * @return 是否存在会议
     */
    boolean isConfExist();

    /**
     * 是否呼入
     * @return 是否呼入
     */
    boolean isConfInComing();

    /**
     * 获取所有主持人、联席主持人、联席发言人和发言人列表
     * @return 主持人/发言人列表
     */
    List<HwmParticipantInfo> getAllParticipants();

    /**
     * 获取会议列表
     * @return 会议列表
     */
    List<ConfBaseInfo> getConfList();

    /**
     * 获取通话质量信息
     * @param statusResult 质量信息回调
     */
    void getQos(HwmCallback<HwmDialogStreamInfo> statusResult);

    /**
     * 获取RTC通话质量信息
     * @param statusResult 质量信息回调
     */
    void getRtcQos(HwmCallback<HwmRtcDialogStreamInfo> statusResult);

    /**
     * 是否为视频会议
     * @return 是否为视频会议
     */
    @HookDisable
    boolean isVideoConf();

    /**
     * 是否为双流会议
     * @return 是否为双流会议
     */
    @HookDisable
    boolean isSvcConf();

    /**
     * 自己是否为主持人
     * @return 是否为主持人
     */
    boolean isChairMan();

    /**
     * 获取会议类型
     * @return 会议类型
     */
    @HookDisable
    ConfType getConfType();

    /**
     * 是否已入会
     * @return 是否已入会
     */
    boolean isConfConnected();

    /**
     * 设置会议布局
     * @param pageIndex 页码
     * @param pageSize 分页大小
     * @param cycleTime 轮询时间
     * @param screenStyle 分屏样式
     * @param videoViewLayout 分页大小
     */
    void chooseVideoPageForWatch(int pageIndex, int pageSize, int cycleTime, int screenStyle, int videoViewLayout);

    /**
     * 获取用户角色（主持人、联席主持人、发言人、观众、未入会者）
     * @return 用户角色
     */
    @HookDisable
    ConfRole getConfRole();

    /**
     * 获取本人是否静音
     * @return 本人是否静音
     */
    boolean isSelfConfMute();

    /**
     * 获取所有出席者（主持人、联席发言人、发言人和观众列表）
     * @return 所有出席者（主持人、联席发言人、发言人和观众列表）
     */
    List<HwmParticipantInfo> getOnlineParticipants();

    /**
     * 获取发言人列表
     * @return 发言人列表
     */
    List<HwmSpeakerInfo> getSpeakers();

    /**
     * 获取观众列表
     * @return 观众列表
     */
    List<HwmAudienceInfo> getAudienceList();

    /**
     * 获取入会数(普通与会者 + 观众)
     * @return 入会数
     */
    int getOnlineAttendeeCount();

    /**
     * 获取观众数量
     * @return 观众数量
     */
    int getAudienceCount();

    /**
     * 获取在线视频与会者数量
     * @return 在线视频与会者数量
     */
    int getOnlineVideoParticipantCount();

    /**
     * 修改会中昵称
     * @param nickName 会议昵称
     * @param callback 回调
     */
    void changeAttendeeNickName(String nickName, HwmCallback<Integer> callback);

    /**
     * 预约会议
     * @param bookConfParamEx 预约会议信息
     * @param callback 预约结果回调
     */
    void bookConf(BookConfParamEx bookConfParamEx, HwmCallback<ConfInfo> callback);

    /**
     * 创建会议
     * @param createConfInfo 创会信息
     * @param callback 创会结果回调
     */
    void createConf(HwmCreateConfInfo createConfInfo, HwmCallback<ConfInfo> callback);

    /**
     * 通过会议ID加入会议
     * @param bookConfParamEx 加会信息
     * @param callback 加会结果
     */
    void joinConfById(HwmJoinConfByIdParam bookConfParamEx, HwmCallback<JoinConfReturnParam> callback);

    /**
     * 通过接会link加入会议
     * @param linkConfInfo link加会信息
     * @param callback 加会结果
     */
    void joinConfByLink(HwmLinkConfInfo linkConfInfo, HwmCallback<JoinConfReturnParam> callback);

    /**
     * 接听会议
     * @param isUseVideo 是否视频接听
     * @param hwmDeviceState 设备状态信息
     * @param callback 接会结果
     */
    void acceptConf(boolean isUseVideo, HwmDeviceState hwmDeviceState, HwmCallback<Integer> callback);

    /**
     * 拒绝会议
     * @param callback 拒绝结果回调
     */
    void rejectConf(HwmCallback<Integer> callback);

    /**
     * 是否允许与会者自行解除静音
     * @return 是否允许解除静音
     */
    boolean isAllowUnMute();

    /**
     * 锁定/解锁会议
     * @param state 锁定状态
     * @param callback 锁定结果回调
     */
    void lockConf(int state, HwmCallback<Integer> callback);

    /**
     * 结束会议
     * @param callback 结束会议结果回调
     */
    void endConf(HwmCallback<Integer> callback);

    /**
     * 获取是否全场静音
     * @return 是否全场静音
     */
    boolean isAllMute();

    /**
     * 锁定/解锁共享
     * @param state 操作类型
     * @param callback 操作结果回调
     */
    void lockShare(int state, HwmCallback<Integer> callback);

    /**
     * 是否有主持人在会议中
     * @return 是否有主持人在会议中
     */
    boolean hasChairMan();

    /**
     * 是否支持企业PSTN
     * @return 是否支持
     */
    boolean hasCorpPstn();

    /**
     * 设置是否允许与会者自行解除静音
     * @param isAllow 是否允许解除静音
     * @param callback 设置结果回调
     */
    void allowAttendeeUnMute(boolean isAllow, HwmCallback<Integer> callback);

    /**
     * 申请主持人
     * @param password 主持人密码
     * @param callback 申请结果回调
     */
    void requestChairman(String password, HwmCallback<Integer> callback);

    /**
     * 释放主持人
     * @param callback 释放结果回调
     */
    void releaseChairman(HwmCallback<Integer> callback);

    /**
     * 静音与会者
     * @param attendeeId 与会者ID
     * @param status 静音/解除静音
     * @param callback 结果回调
     */
    void muteAttendee(int attendeeId, boolean status, HwmCallback<Integer> callback);

    /**
     * 转移主持人
     * @param attendeeId 与会者ID
     * @param callback 转移结果回调
     */
    void transferChairman(int attendeeId, HwmCallback<Integer> callback);

    /**
     * 广播指定与会者
     * @param attendeeId 与会者ID
     * @param isCancelCast 是否取消广播
     * @param callback 广播结果回调
     */
    void broadcastAttendee(int attendeeId, boolean isCancelCast, HwmCallback<Boolean> callback);

    /**
     * 移除与会者
     * @param attendeeId 与会者ID
     * @param callback 移除与会者回调
     */
    void removeAttendee(int attendeeId, HwmCallback<Integer> callback);

    /**
     * 全场静音/取消全场静音
     * @param isMute 是否静音
     * @param canUnMuteSelf 是否允许与会者自行解除静音
     * @param callback 静音结果回调
     */
    void muteConf(boolean isMute, boolean canUnMuteSelf, HwmCallback<Boolean> callback);

    /**
     * 会议消息禁言/解禁
     * @param isMute 是否禁言
     * @param callback 禁言会议结果回调
     */
    void muteMessage(boolean isMute, HwmCallback<Boolean> callback);

    /**
     * 重新呼叫与会者
     * @param attendeeId 与会者ID
     * @param callback 重新呼叫回调
     */
    @Deprecated
    void recallAttendee(String attendeeId, HwmCallback<Integer> callback);

    /**
     * 挂断指定与会者
     * @param attendeeId 与会者ID
     * @param callback 挂断与会者回调
     */
    void hangupAttendee(int attendeeId, HwmCallback<Integer> callback);

    /**
     * 离开会议
     * @param logoutType 离开类型
     * @param callback 离开结果回调
     */
    void leaveConf(int logoutType, HwmCallback<Integer> callback);

    /**
     * 获取本次离开类型
     * @return 离开类型
     */
    int getLeaveMode();

    /**
     * 举手与会者
     * @param attendeeId 与会者ID
     * @param isHandsUp 是否举手
     * @param callback 抬/放手结果回调
     */
    void raiseHand(int attendeeId, boolean isHandsUp, HwmCallback<Void> callback);

    /**
     * 是否为高分辨率优先
     * @param highRecvIndication true: 高分辨率优先-高清, false: 流畅
     * @return 操作结果
     */
    int setHighResolutionFirst(boolean highRecvIndication);

    /**
     * 添加与会者
     * @param conf 与会者信息
     * @param callback 添加结果回调
     */
    void addAttendee(HwmAddAttendeeInfo conf, HwmCallback<Integer> callback);

    /**
     * 获取会议状态
     * @return 会议状态
     */
    int getConfStatus();

    /**
     * 是否举手
     * @return 是否举手
     */
    boolean isHandsUp();

    /**
     * 取消预约会议
     * @param confId 会议ID
     * @param callback 取消结果回调
     */
    void cancelConf(String confId, HwmCallback<Integer> callback);

    /**
     * 获取举手的与会者
     * @return 举手的与会者
     */
    String getHandsUpParticipant();

    /**
     * 获取群组URI
     * @return 群组URI
     */
    String getGroupUri();

    /**
     * 获取广播标志
     * @return 返回是否是广播
     */
    boolean isBroadcast();

    /**
     * 开启/暂停录像
     * @param state 开启/暂停录像
     * @param hwmCallback 返回结果
     */
    void recordControl(boolean state, HwmCallback<Integer> hwmCallback);

    /**
     * 共享是否被锁定
     * @return 返回结果
     */
    boolean isShareLocked();

    /**
     * 获取举手人数
     * @return 数量
     */
    int getHandsUpCount();

    /**
     * 是否支持硬终端
     * @return 是否支持硬终端
     */
    boolean isSupportHardTerminal();

    /**
     * 是否有录制权限
     * @return 是否有录制权限
     */
    boolean isHasRecordPermission();

    /**
     * 根据会议号加入匿名会议
     * @param param 加会信息
     * @param callback 返回加会结果
     */
    void anonymousJoinConf(HwmAnonymousConfInfo param, HwmCallback<JoinConfReturnParam> callback);

    /**
     * 获取IM群Id
     * @return IM群Id
     */
    @HookDisable
    long getConfImGroupId();

    /**
     * 操作AI会议录制
     * @param operateType 操作类型
     * @param callback 返回结果回调
     */
    void operateAIConfRecord(int operateType, HwmCallback<Integer> callback);

    /**
     * 获取被广播者的userId
     * @return userId
     */
    int getBroadcastUserId();

    /**
     * 通过会议ID匿名加入会议
     * @param param 匿名加会信息
     * @param callback 加会返回结果
     */
    void anonymousEnterConfWithConfId(HwmAnonymousConfInfo param, HwmCallback<JoinConfReturnParam> callback);

    /**
     * 根据链接入会
     * @param param 匿名加会信息
     * @param callback 加会返回结果
     */
    void linkJoinConf(HwmLinkConfInfo param, HwmCallback<JoinConfReturnParam> callback);

    /**
     * 匿名加会，通过输入验证码加会
     * @param verifyCode 验证码
     * @param callback 加会返回结果
     */
    void joinAnonymousConfByVerifyCode(String verifyCode, HwmCallback<JoinConfReturnParam> callback);

    /**
     * 请求匿名加会验证码
     * @param verifyType 验证码类型
     * @param messageType 消息类型
     * @param callback 请求结果回调
     */
    void requestVerifyCode(int verifyType, int messageType, HwmCallback<Integer> callback);

    /**
     * 是否Im消息被禁
     * @return 是否Im消息被禁
     */
    @HookDisable
    boolean isMessageMute();

    /**
     * 校验滑块
     * @param ticket 滑块
     * @param randstr 滑块
     * @param callback 校验结果回调
     */
    void checkNeedSliderAuth(String ticket, String randstr, HwmCallback<HwmConfOnCheckNeedSliderAuthNotify.Param>
            callback);

    /**
     * 刷新滑块
     * @param callback 刷新滑块结果回调
     */
    void refreshSlider(HwmCallback<HwmConfOnCheckNeedSliderAuthNotify.Param> callback);

    /**
     * 获取服务器类型
     * @return 服务器类型
     */
    ConfServerType getConfServerType();

    /**
     * 请求虚拟会议室信息
     * @param callback 虚拟会议室信息回调
     */
    void getVmrList(HwmCallback<List<VmrInfoModel>> callback);

    /**
     * 快速入会
     * @param oneKeyEnterConfParamEx 快速入会信息
     * @param callback 快速入会结果回调
     */
    void joinConfOneKey(HwmOneKeyEnterConfParamEx oneKeyEnterConfParamEx, HwmCallback<JoinConfReturnParam> callback);

    /**
     * VMR模式修改VMR信息
     * @param param 修改VMR信息
     * @param callback 修改VMR结果回调
     */
    void changeVmrInfo(HwmChangeVmrInfo param, HwmCallback<Integer> callback);

    /**
     * 编辑会议信息
     * @param param 会议编辑信息
     * @param callback 编辑是否成功回调
     */
    void editConf(EditConfParamEx param, HwmCallback<Integer> callback);

    /**
     * 获取会议开始时间
     * @return 会议开始时间
     */
    @HookDisable
    long getConfStartTime();

    /**
     * 获取VMR信息
     * @return VMR信息
     */
    HwmVmrInfo getVmrInfo();

}
