/*
 * Declares the listener contract for conference notifications. Each method takes one event object
 * whose class carries that notification's data, and returns nothing, so an implementer learns
 * results and state changes only from the event it is handed. Every method is abstract with no
 * default body, so a class implementing this interface must supply all of them, even as empty
 * bodies for notifications it ignores. Several methods share one event type, so for those the
 * method invoked, not the event's class, is what tells which notification arrived.
 */
package com.huawei.conflogic;

public interface HwmConfNotifyCallback {

    //switch to UI thread
    public void onSwitchUiThread(HwmConfOnSwitchUiThread event);

    /**
     * Event classes such as HwmConfOnOnekeyJoinConfNotify expose a public param field with no
     * initializer, so a handler should check param for null before reading its members.
     */
    public void onCreateconfResult(HwmConfOnCreateconfResult event);

    public void onCreateVideoPreviewWndNotify(HwmConfOnCreateVideoPreviewWndNotify event);

    public void onLeaveconfResult(HwmConfOnLeaveconfResult event);
    
    public void onDataconfJoinresult(HwmConfOnDataconfJoinresult event);

    public void onMuteAttendeeResult(HwmConfOnMuteAttendeeResult event);

    /**
     * Separate from onHandsUpOrDownResult below; the two take different event types and are
     * distinct entry points, so code for hand state may have to implement both.
     */
    public void onHandsDownAttendeeResult(HwmConfOnHandsDownAttendeeResult event);

    public void onMuteConfResult(HwmConfOnMuteConfResult event);

    public void onModifyUnmuteNotify(HwmConfOnModifyUnmuteNotify event);

    public void onHandsUpOrDownResult(HwmConfOnHandsUpOrDownResult event);

    public void onDataconfNameChange(HwmConfOnDataconfNameChange event);

    public void onDataconfShowControl(HwmConfOnDataconfShowControl event);

    public void onDataconfAnnoStatus(HwmConfOnDataconfAnnoStatus event);

    public void onDataconfRemotecontrolStatus(HwmConfOnDataconfRemotecontrolStatus event);

    public void onDataconfShowRecv(HwmConfOnDataconfShowRecv event);

    public void onDataconfShowWb(HwmConfOnDataconfShowWb event);

    public void onDecodeSuccessNotify(HwmConfOnDecodeSuccessNotify event);
    
    /**
     * Distinct from onConfEndedInd further down, which takes HwmConfOnConfEndedInd; each has its
     * own event type and its own method to implement.
     */
    public void onConfEndedResult(HwmConfOnConfEndedResult event);

    public void onCallAttendeeResult(HwmConfOnCallAttendeeResult event);

    public void onHangupAttendeeResult(HwmConfOnHangupAttendeeResult event);

    public void onModifyconfResult(HwmConfOnModifyconfResult event);

    public void onChangeVmrInfoResult(HwmConfOnChangeVmrInfoResult event);

    public void onReqChairmanResult(HwmConfOnReqChairmanResult event);

    public void onRecordPermission(HwmConfOnRecordPermission event);

    public void onRegisterSipResult(HwmConfOnRegisterSipResult event);

    public void onReleaseChairmanResult(HwmConfOnReleaseChairmanResult event);

    public void onTransferChairmanResult(HwmConfOnTransferChairmanResult event);

    public void onLockconfResult(HwmConfOnLockconfResult event);

    /**
     * Adding attendees has a second result method, onAddAttendeeWithPwdResult at the end, with its
     * own event type.
     */
    public void onAddAttendeeResult(HwmConfOnAddAttendeeResult event);

    public void onDelAttendeeResult(HwmConfOnDelAttendeeResult event);

    public void onDelConfResult(HwmConfOnDelConfResult event);

    public void onBookconfResult(HwmConfOnBookconfResult event);

    /**
     * Takes the same HwmConfOnBookconfResult type as onBookconfResult, so a handler shared by both
     * cannot tell them apart from the event's class alone.
     */
    public void onBookconfCtdResult(HwmConfOnBookconfResult event);

    public void onGetVmrListResult(HwmConfOnGetVmrListResult event);

    public void onGetConfListResult(HwmConfOnGetConfListResult event);

    public void onGetConfInfoResult(HwmConfOnGetConfInfoResult event);

    /**
     * HwmConfOnJoinConfByIdResult declares its param field as HwmConfOnCreateconfResult.Param
     * rather than its own nested Param, so a handler reads the fields of that type here.
     */
    public void onJoinConfByIdResult(HwmConfOnJoinConfByIdResult event);

    public void onMobileWatchInd(HwmConfOnMobileWatchInd event);

    public void onMobileBroadcastChange(HwmConfOnMobileBroadcastChange event);

    public void onMobileConfConnected(HwmConfOnMobileConfConnected event);

    /**
     * Shares HwmConfOnMobileAttendeeListUpdateNotify with onMobileAttendeeListUpdateNotify; only
     * the method invoked separates the two notifications.
     */
    public void onMobileOnlineAttendeelistUpdate(HwmConfOnMobileAttendeeListUpdateNotify event);

    public void onMobileTranstoconf(HwmConfOnMobileConfBeTranstoconf event);

    public void onCallIncommingNotify(HwmConfOnCallIncommingNotify event);

    public void onStopCallRingNotify(HwmConfOnStopCallRingNotify event);

    public void onStartCallResult(HwmConfOnStartCallResult event);

    public void onCallTransToConfNotify(HwmConfOnCallTransToConfNotify event);

    public void onCallTransToConfResult(HwmConfOnCallTransToConfResult event);

    public void onCallConnectedNotify(HwmConfOnCallConnectedNotify event);

    public void onCallEndedNotify(HwmConfOnCallEndedNotify event);

    public void onRefreshWindowCell(HwmConfOnRefreshWindowCell event);

    public void onConfEndedInd(HwmConfOnConfEndedInd event);

    /**
     * Takes HwmConfOnAttendeelistUpdate, a different type from the one the two mobile attendee
     * list methods share.
     */
    public void onAttendeelistUpdate(HwmConfOnAttendeelistUpdate event);

    public void onUpdateConfinfoNotify(HwmConfOnUpdateConfinfoNotify event);

    public void onNoCameraNotify(HwmConfOnNoCameraNotify event);

    public void onSpkDevSelectNotify(HwmConfOnSpkDevSelectNotify event);

    public void onConfSelfInfoNotify(HwmConfOnSelfInfoNotify event);

    public void onConfServerTypeNotify(HwmConfOnConfServerTypeNotify event);

    public void onCorpCanRecordConfNotify(HwmConfOnCorpCanRecordConfNotify event);

    public void onCallSessionModify(HwmConfOnCallSessionModify event);

    public void onGetDeviceInfoResult(HwmConfOnGetDeviceInfoResult event);

    public void onMediaNoStreamNotify(HwmConfOnMediaNoStreamNotify event);

    public void onDevicesStateNotify(HwmConfOnDevicesStateNotify event);

    public void onIsSrtpModeNotify(HwmConfOnIsSrtpModeNotify event);

    public void onServerIpChangeNotify(HwmConfOnServerIpChangeNotify event);

    public void onLockShareResult(HwmConfOnLockShareResult event);

    public void onWatchedAttendLeave(HwmConfOnWatchedAttendLeave event);

    public void onBroadcastResult(HwmConfOnBroadcastResult event);

    public void onCancelBroadcastResult(HwmConfOnCancelBroadcastResult event);

    public void onBroadcastStatusNotify(HwmConfOnBroadcastStatusNotify event);

    public void onRecordStatusNotify(HwmConfOnRecordStatusNotify event);

    public void onRecordTypeNotify(HwmConfOnRecordTypeNotify event);

    public void onSpeakersListNotify(HwmConfOnSpeakersListNotify event);

    public void onLocalNetQualityChangeNotify(HwmConfOnLocalNetQualityChangeNotify event);

    /**
     * This method and OnLowNetQualityNotify start with a capital O, so an implementation must use
     * that exact spelling; a lowercase onEachWnd... method would be a new, unrelated method,
     * leaving the interface method unimplemented and the class failing to compile.
     */
    public void OnEachWndNetQualityChangeNotify(HwmConfOnEachWndNetQualityChangeNotify event);

    public void OnLowNetQualityNotify(HwmConfOnLowNetQualityNotify event);

    public void onRequestVerifyCodeNotify(HwmConfOnRequestVerifyCodeNotify event);

    public void onRefreshViewNotify(HwmConfOnRefreshViewNotify event);

    /**
     * Takes HwmConfOnAnonyEnterConfWithConfIdNotify, the same type as
     * onAnonyEnterConfWithConfIdNotify, not a type named after this method.
     */
    public void onJoinAnonymousConfByVerifyCodeNotify(HwmConfOnAnonyEnterConfWithConfIdNotify event);

    public void onMediaTraceLogNotify(HwmConfOnMediaTraceLogNotify event);

    public void onJoinconfNeedpwdNotify(HwmConfOnJoinconfNeedpwdNotify event);

    public void onSvcSetViewModeNotify(HwmConfOnSvcSetViewModeNotify event);

    public void onSvcAddWndNotify(HwmConfOnSvcAddWndNotify event);

    public void onSvcUpdateWndNotify(HwmConfOnSvcUpdateWndNotify event);

    public void onSvcDestroyWndNotify(HwmConfOnSvcDestroyWndNotify event);

    public void onSvcPagenumNotify(HwmConfOnSvcPagenumNotify event);

    public void onSvcUpdateModeListNotify(HwmConfOnSvcUpdateModeListNotify event);

    public void onConfStateInfoNotify(HwmConfOnConfStateInfoNotify event);

    public void onConfIncomingNotify(HwmConfOnConfIncomingNotify event);

    public void onConfPairResult(HwmConfOnConfPairResult event);

    public void onConfPairCancelNotify(HwmConfOnConfPairCancelNotify event);

    public void onEnterPairConfResultNotify(HwmConfOnEnterPairConfResultNotify event);

    public void onSipKickOffNotify(HwmConfOnSipKickOffNotify event);

    public void onBigConfParamsNotify(HwmConfOnBigConfParamsNotify event);

    public void onVideoBwSwitchCameraNotify(HwmConfOnVideoBwSwitchCameraNotify event);

    /**
     * The event's Param holds six ints: result, callId, isVideoConf, confServerType, role and
     * isWebinar.
     */
    public void onOnekeyJoinConfNotify(HwmConfOnOnekeyJoinConfNotify event);

    public void onOneKeyEnterConfFailed(HwmConfOnOneKeyEnterConfFailed event);

    public void onMobileAttendeeListUpdateNotify(HwmConfOnMobileAttendeeListUpdateNotify event);

    /**
     * The event's Param holds four ints: code, role, isWebinar and isVideoConf.
     */
    public void onAnonyJoinconfLoginsuccessNotify(HwmConfOnAnonyJoinconfLoginsuccessNotify event);

    public void onGetConfinfoFailNotify(HwmConfOnGetConfinfoFailNotify event);

    public void onRecordWhenEndConf(HwmConfOnRecordWhenEndConf event);

    public void onDevicesHowlStatus(HwmConfOnDevicesHowlStatus event);

    public void onOperateRecordError(HwmConfOnOperateRecordError event);

    public void onRenameSiteNotify(HwmConfOnRenameSiteNotify event);

    public void onReconnectStatusNotify(HwmConfOnReconnectStatusNotify event);

    public void onCheckNeedSliderAuthNotify(HwmConfOnCheckNeedSliderAuthNotify event);

    public void onMicInputLevelChangeNotify(HwmConfOnMicInputLevelChangeNotify event);

    public void onAudienceUpdateNotify(HwmConfOnAudienceUpdateNotify event);

    public void onAddVideoNotify(HwmConfOnAddVideoNotify event);

    public void onDelVideoNotify(HwmConfOnDelVideoNotify event);

    public void onGetRtcSignatureResult(HwmConfOnGetRtcSignatureResult event);

    public void onReInviteResultNotify(HwmConfOnReInviteResultNotify event);

    public void onMuteChatResult(HwmConfOnMuteChatResult event);

    public void onSetSiteNameNotify(HwmConfOnSetSiteNameNotify event);

    public void onModifyVideoResult(HwmConfOnModifyVideoResult event);

    public void onAIConfRecordStateNotify(HwmConfOnAIConfRecordStateNotify event);

    public void onOperateAIConfRecordResult(HwmConfOnOperateAIConfRecordResult event);

    public void onAnonyEnterConfWithConfIdNotify(HwmConfOnAnonyEnterConfWithConfIdNotify event);

    public void onAnonyJoinconfFailNotify(HwmConfOnAnonyJoinconfFailNotify event);

    public void onAnonyJoinconfNeedpwdNotify(HwmConfOnAnonyJoinconfNeedpwdNotify event);

    public void onAnonyJoinconfLogoutResult(HwmConfOnAnonyJoinconfLogoutResult event);

    public void onAddAttendeeWithPwdResult(HwmConfOnAddAttendeeWithPwdResult event);
}
