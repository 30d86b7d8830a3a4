/*
 * Listener contract through which the conference layer reports request outcomes and unsolicited
 * conference events; it extends IBaseCallback. Each method is declared without a body, so an
 * implementer must supply every one. Payloads arrive either as plain int codes with optional flags
 * or strings, or as conflogic objects, many of them nested Param types.
 */
package com.huawei.hwmconf.sdk.model.conf;

import com.huawei.conflogic.HwmAudienceInfo;
import com.huawei.conflogic.HwmConfConnectInfo;
import com.huawei.conflogic.HwmConfInfo;
import com.huawei.conflogic.HwmConfOnAnonyEnterConfWithConfIdNotify;
import com.huawei.conflogic.HwmConfOnAnonyJoinconfLoginsuccessNotify;
import com.huawei.conflogic.HwmConfOnBigConfParamsNotify;
import com.huawei.conflogic.HwmConfOnCallTransToConfNotify;
import com.huawei.conflogic.HwmConfOnCheckNeedSliderAuthNotify;
import com.huawei.conflogic.HwmConfOnConfIncomingNotify;
import com.huawei.conflogic.HwmConfOnCreateconfResult;
import com.huawei.conflogic.HwmConfOnDelAttendeeResult;
import com.huawei.conflogic.HwmConfOnGetConfInfoResult;
import com.huawei.conflogic.HwmConfOnGetConfListResult;
import com.huawei.conflogic.HwmConfOnGetVmrListResult;
import com.huawei.conflogic.HwmConfOnHangupAttendeeResult;
import com.huawei.conflogic.HwmConfOnLockShareResult;
import com.huawei.conflogic.HwmConfOnLockconfResult;
import com.huawei.conflogic.HwmConfOnMediaNoStreamNotify;
import com.huawei.conflogic.HwmConfOnMobileBroadcastChange;
import com.huawei.conflogic.HwmConfOnMobileWatchInd;
import com.huawei.conflogic.HwmConfOnModifyUnmuteNotify;
import com.huawei.conflogic.HwmConfOnMuteAttendeeResult;
import com.huawei.conflogic.HwmConfOnOnekeyJoinConfNotify;
import com.huawei.conflogic.HwmConfOnRecordPermission;
import com.huawei.conflogic.HwmConfOnRecordWhenEndConf;
import com.huawei.conflogic.HwmConfOnSelfInfo;
import com.huawei.conflogic.HwmConfOnSpeakersListNotify;
import com.huawei.conflogic.HwmConfStateInfo;
import com.huawei.conflogic.HwmDomainIpPair;
import com.huawei.conflogic.HwmParticipantInfo;
import com.huawei.conflogic.HwmSvcShowLevelParam;
import com.huawei.hwmconf.sdk.common.IBaseCallback;
import com.huawei.hwmconf.sdk.model.conf.entity.JoinConfResult;

import java.util.List;

public interface ConfCallback extends IBaseCallback {
    void onConfConnected(HwmConfConnectInfo connectInfo);

    /**
     * Carries a result code together with a boolean, so one method reports both outcomes.
     */
    void onBroadcastResult(int result, boolean isSuccessBroadcast);

    void onGetConfListResult(HwmConfOnGetConfListResult.Param listResult);

    void onGetVmrListResult(HwmConfOnGetVmrListResult.Param listResult);

    void onConfIncoming(HwmConfOnConfIncomingNotify confIncomingNotify);

    void onAnonyEnterConfWithConfIdNotify(HwmConfOnAnonyEnterConfWithConfIdNotify.Param param);

    void onConfSelfInfoNotify(HwmConfOnSelfInfo confOnSelfInfo);

    void onConfBigParamsNotify(HwmConfOnBigConfParamsNotify.Param param);

    void onModifyUnmuteNotify(HwmConfOnModifyUnmuteNotify.Param param);

    void onSpeakersListNotify(HwmConfOnSpeakersListNotify.Param param);

    void onModifyConfResult(int siteStatus);

    void onOperateAIConfRecordResult(int result);

    void onJoinConfResult(JoinConfResult confResult);

    /**
     * Same shape as onMuteConfResult: a code plus the mute flag the request concerned.
     */
    void onMuteMessageResult(int result, boolean isMute);

    void onJoinConfByIdResult(int retCode);

    void onCreateConfResult(HwmConfOnCreateconfResult.Param result);

    void onMuteConfResult(int result, boolean isMute);

    void onTransToConf(HwmConfInfo confInfo);

    void onChangeVmrResult(int result);

    void onCancelConfResult(int result);

    void onConfStateInfoNotify(HwmConfStateInfo confStateInfo);

    void onConfInfoNotify(HwmConfInfo confInfo);

    void onLocalNetQualityChangeNotify(HwmSvcShowLevelParam param);

    void onGetConfDetailResult(HwmConfOnGetConfInfoResult.Param conf);

    void onReInviteResultNotify();

    /**
     * Delivers a whole list per call rather than single changes.
     */
    void onAttendeelistUpdate(List<HwmParticipantInfo> hwmParticipantInfoList);

    void onAudienceListUpdate(List<HwmAudienceInfo> hwmAudienceInfoList);

    /**
     * Delivers one participant together with a full list in the same call.
     */
    void onOnlineAttendeelistUpdate(HwmParticipantInfo hwmParticipantInfo, List<HwmParticipantInfo> hwmParticipantInfoList);

    /**
     * Four related counters arrive together in one call.
     */
    void onRecallNotify(int num, int recalltotal, int cancelnumber, int recallresult);

    /**
     * Unlike onConfEndedResult, this also carries an error description string.
     */
    void onConfEnded(int result, String errorDescription);

    void onMediaTraceLogNotify(String traceLog);

    void onConfEndedResult(int result);

    void onMediaNoStreamNotify(HwmConfOnMediaNoStreamNotify.Param param);

    void onCheckNeedSliderAuthNotify(HwmConfOnCheckNeedSliderAuthNotify.Param param);

    /**
     * Reuses the Param type of onAnonyEnterConfWithConfIdNotify, so handling can be shared.
     */
    void onJoinAnonymousConfByVerifyCodeNotify(HwmConfOnAnonyEnterConfWithConfIdNotify.Param param);

    void onRequestVerifyCodeNotify(int errorcode);

    void onWatchNotify(HwmConfOnMobileWatchInd.Param param);
    
    void onBroadcastChangeNotify(HwmConfOnMobileBroadcastChange.Param param);

    /**
     * The participant is identified only by a URI string.
     */
    void onWatchAttendeeLeaveNotify(String sBroadcastPartiUri);

    void onRecordWhenEndConf(HwmConfOnRecordWhenEndConf.Param param);

    void onRequestChairmanResult(int result);

    void onTransferChairmanResult(int result);

    void onReleaseChairmanResult(int result);

    void onBookConfResult(int result, String message);

    void onAddAttendeeResult(int result);

    void onAnonymousJoinConfNeedPwdNotify(boolean confIsNeedPwd);

    void onAnonymousJoinConfSuccessNotify(HwmConfOnAnonyJoinconfLoginsuccessNotify.Param param);

    /**
     * Carries a reason code plus a description, while the logout variant carries only the code.
     */
    void onAnonymousJoinConfFailNotify(int reason, String reasonDes);

    void onAnonymousJoinConfLogoutNotify(int reason);

    void onLockConfResult(HwmConfOnLockconfResult.Param param);

    void onLockShareResult(HwmConfOnLockShareResult.Param param);

    void onBookConfCtdResult(int result, String errorDescription);

    void onCallTransToConfNotify(HwmConfOnCallTransToConfNotify.Param param);

    /**
     * Pairs with onCallTransToConfNotify: the notify carries a Param object and this one only an
     * int code.
     */
    void onCallTransToConfResult(int result);

    void onMuteAttendeeResult(HwmConfOnMuteAttendeeResult.Param param);

    void onHandsUpResult(int result);

    void onDelAttendeeResult(HwmConfOnDelAttendeeResult.Param param);

    void onHangUpAttendeeResult(HwmConfOnHangupAttendeeResult.Param param);

    void onConfInfoWhenMemberListChange(HwmConfOnGetConfInfoResult.Param param);

    /**
     * Carries no payload.
     */
    void onLowNetQualityNotify();

    void onRenameSiteNotify(int result);

    void onRecordPermissionNotify(HwmConfOnRecordPermission.Param permission);

    void onRecordTypeNotify(int recordType);

    void onRecordStatusNotify(int recordStatus);

    void onAIConfRecordStateNotify(int state);

    void onServerIpChangeNotify(HwmDomainIpPair notify);

    void onOnekeyJoinConfResult(HwmConfOnOnekeyJoinConfNotify.Param param);

    /**
     * Same reason-plus-description shape as onAnonymousJoinConfFailNotify.
     */
    void onOnekeyEnterConfFailedNotify(int reason, String reasonDes);

    void onGetRtcSignatureResult(int result);
}
