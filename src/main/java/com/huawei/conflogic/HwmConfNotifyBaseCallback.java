/*
 * Gives a do-nothing body for every method of HwmConfNotifyCallback, so a subclass can override
 * only the notifications and results it needs and inherit empty bodies for the rest. No method
 * reads its argument, returns a value or touches state, and the class holds no fields, so any
 * event that is not overridden is dropped without trace. Because the class is not abstract, each
 * method added to HwmConfNotifyCallback needs a body here too, or this class stops compiling.
 * Several methods share one payload type, so a subclass must tell those events apart by which
 * method was called, not by the argument's type.
 */
package com.huawei.conflogic;

public class HwmConfNotifyBaseCallback implements HwmConfNotifyCallback {
    /**
     * The constructor takes no arguments and sets nothing, so subclasses, anonymous ones included,
     * can call it implicitly; any state they need must live in their own fields.
     */
    public HwmConfNotifyBaseCallback() {
    }

    /**
     * Arguments are never dereferenced here, so a null argument passes through the base without an
     * exception; an override that reads its argument must do its own null check.
     */
    @Override
    public void onConfSelfInfoNotify(HwmConfOnSelfInfoNotify selfUserInfo) {
    }

    @Override
    public void onConfIncomingNotify(HwmConfOnConfIncomingNotify notify) {
    }

    /**
     * Result callbacks such as this one are dropped too, so code that starts an operation and
     * waits for its result must override the matching method, or it will never see the outcome.
     */
    @Override
    public void onCreateconfResult(HwmConfOnCreateconfResult result) {
    }

    @Override
    public void onModifyconfResult(HwmConfOnModifyconfResult result) {
    }

    @Override
    public void onDelConfResult(HwmConfOnDelConfResult result) {
    }

    /**
     * Calling super from an override is harmless but adds nothing, since every base body is empty,
     * and where the super call sits in the override makes no difference.
     */
    @Override
    public void onAttendeelistUpdate(HwmConfOnAttendeelistUpdate attendeeList) {
    }

    @Override
    public void onJoinconfNeedpwdNotify(HwmConfOnJoinconfNeedpwdNotify notify) {
    }

    /**
     * This result and onHandsDownAttendeeResult arrive through separate methods with separate
     * payload types, so overriding one leaves the other empty.
     */
    @Override
    public void onHandsUpOrDownResult(HwmConfOnHandsUpOrDownResult result) {
    }

    @Override
    public void onHandsDownAttendeeResult(HwmConfOnHandsDownAttendeeResult result) {
    }

    @Override
    public void onCallSessionModify(HwmConfOnCallSessionModify modify) {
    }

    /**
     * Mute results arrive through three separate methods, this one and the two after it, each with
     * its own payload type, so each must be overridden on its own.
     */
    @Override
    public void onMuteConfResult(HwmConfOnMuteConfResult result) {
    }

    @Override
    public void onMuteAttendeeResult(HwmConfOnMuteAttendeeResult result) {
    }

    @Override
    public void onMuteChatResult(HwmConfOnMuteChatResult result) {
    }

    @Override
    public void onDelAttendeeResult(HwmConfOnDelAttendeeResult result) {
    }

    @Override
    public void onRefreshViewNotify(HwmConfOnRefreshViewNotify notify) {
    }

    /**
     * The base methods neither read nor write shared state, so concurrent calls from any thread
     * have no effect here; an override that keeps state must guard that state itself.
     */
    @Override
    public void onCreateVideoPreviewWndNotify(HwmConfOnCreateVideoPreviewWndNotify notify) {
    }

    @Override
    public void onAddVideoNotify(HwmConfOnAddVideoNotify notify) {
    }

    @Override
    public void onDelVideoNotify(HwmConfOnDelVideoNotify notify) {
    }

    @Override
    public void onJoinConfByIdResult(HwmConfOnJoinConfByIdResult result) {
    }

    @Override
    public void onCallConnectedNotify(HwmConfOnCallConnectedNotify notify) {
    }

    @Override
    public void onGetConfInfoResult(HwmConfOnGetConfInfoResult result) {
    }

    /**
     * onLeaveconfResult, onConfEndedResult and onConfEndedInd are three distinct methods, and
     * handling one does not make the others reach the subclass.
     */
    @Override
    public void onLeaveconfResult(HwmConfOnLeaveconfResult result) {
    }

    @Override
    public void onConfEndedResult(HwmConfOnConfEndedResult result) {
    }

    @Override
    public void onConfEndedInd(HwmConfOnConfEndedInd notify) {
    }

    @Override
    public void onAudienceUpdateNotify(HwmConfOnAudienceUpdateNotify notify) {
    }

    /**
     * This method and the next take the same HwmConfOnMobileAttendeeListUpdateNotify type, so
     * shared handling code can't learn from the argument which of the two was called.
     */
    @Override
    public void onMobileAttendeeListUpdateNotify(HwmConfOnMobileAttendeeListUpdateNotify notify) {
    }

    @Override
    public void onMobileOnlineAttendeelistUpdate(HwmConfOnMobileAttendeeListUpdateNotify notify) {
    }

    @Override
    public void onMobileBroadcastChange(HwmConfOnMobileBroadcastChange notify) {
    }

    @Override
    public void onAnonyJoinconfNeedpwdNotify(HwmConfOnAnonyJoinconfNeedpwdNotify notify) {
    }

    @Override
    public void onRefreshWindowCell(HwmConfOnRefreshWindowCell notify) {
    }


    @Override
    public void onStartCallResult(HwmConfOnStartCallResult notify) {
    }

    @Override
    public void onCallEndedNotify(HwmConfOnCallEndedNotify notify) {
    }

    @Override
    public void onReInviteResultNotify(HwmConfOnReInviteResultNotify notify) {
    }

    @Override
    public void onStopCallRingNotify(HwmConfOnStopCallRingNotify notify) {
    }

    /**
     * onRegisterSipResult and onSipKickOffNotify further down are separate methods, so a subclass
     * must override both to see both events.
     */
    @Override
    public void onRegisterSipResult(HwmConfOnRegisterSipResult notify) {
    }

    @Override
    public void onServerIpChangeNotify(HwmConfOnServerIpChangeNotify notify) {
    }

    @Override
    public void onGetVmrListResult(HwmConfOnGetVmrListResult notify) {
    }

    @Override
    public void onCallIncommingNotify(HwmConfOnCallIncommingNotify notify) {
    }

    @Override
    public void onConfStateInfoNotify(HwmConfOnConfStateInfoNotify notify) {
    }

    @Override
    public void onReqChairmanResult(HwmConfOnReqChairmanResult notify) {
    }

    @Override
    public void onReleaseChairmanResult(HwmConfOnReleaseChairmanResult notify) {
    }

    @Override
    public void onTransferChairmanResult(HwmConfOnTransferChairmanResult notify) {
    }

    /**
     * onBookconfCtdResult further down also takes HwmConfOnBookconfResult; the two are distinct
     * methods, and overriding this one does not cover that one.
     */
    @Override
    public void onBookconfResult(HwmConfOnBookconfResult notify) {
    }

    @Override
    public void onDataconfRemotecontrolStatus(HwmConfOnDataconfRemotecontrolStatus notify) {
    }

    @Override
    public void onDataconfShowControl(HwmConfOnDataconfShowControl notify) {

    }

    @Override
    public void onDataconfShowWb(HwmConfOnDataconfShowWb notify) {
    }

    @Override
    public void onSpeakersListNotify(HwmConfOnSpeakersListNotify notify) {
    }

    @Override
    public void onMediaTraceLogNotify(HwmConfOnMediaTraceLogNotify notify) {
    }

    @Override
    public void onMediaNoStreamNotify(HwmConfOnMediaNoStreamNotify notify) {
    }

    @Override
    public void onConfPairResult(HwmConfOnConfPairResult notify) {
    }

    @Override
    public void onConfPairCancelNotify(HwmConfOnConfPairCancelNotify notify) {
    }

    @Override
    public void onEnterPairConfResultNotify(HwmConfOnEnterPairConfResultNotify notify) {
    }

    @Override
    public void onAnonyJoinconfLoginsuccessNotify(
            HwmConfOnAnonyJoinconfLoginsuccessNotify notify) {
    }

    @Override
    public void onAnonyJoinconfLogoutResult(
            HwmConfOnAnonyJoinconfLogoutResult notify) {
    }

    @Override
    public void onCallTransToConfResult(HwmConfOnCallTransToConfResult notify) {
    }

    @Override
    public void onCallTransToConfNotify(HwmConfOnCallTransToConfNotify notify) {
    }

    @Override
    public void onRequestVerifyCodeNotify(HwmConfOnRequestVerifyCodeNotify notify) {
    }

    /**
     * Shares HwmConfOnAnonyEnterConfWithConfIdNotify with onAnonyEnterConfWithConfIdNotify below,
     * so an object of that type may reach either method, depending on which one the caller
     * invokes.
     */
    @Override
    public void onJoinAnonymousConfByVerifyCodeNotify(HwmConfOnAnonyEnterConfWithConfIdNotify notify) {
    }

    @Override
    public void onDecodeSuccessNotify(HwmConfOnDecodeSuccessNotify notify) {
    }

    @Override
    public void onAnonyJoinconfFailNotify(HwmConfOnAnonyJoinconfFailNotify notify) {
    }

    @Override
    public void onOnekeyJoinConfNotify(HwmConfOnOnekeyJoinConfNotify notify) {
    }

    @Override
    public void onChangeVmrInfoResult(HwmConfOnChangeVmrInfoResult notify) {
    }

    @Override
    public void onConfServerTypeNotify(HwmConfOnConfServerTypeNotify notify) {

    }

    @Override
    public void onMobileConfConnected(HwmConfOnMobileConfConnected notify) {
    }

    @Override
    public void onSetSiteNameNotify(HwmConfOnSetSiteNameNotify notify) {
    }

    @Override
    public void onRenameSiteNotify(HwmConfOnRenameSiteNotify notify) {
    }

    @Override
    public void onCheckNeedSliderAuthNotify(HwmConfOnCheckNeedSliderAuthNotify notify) {
    }

    @Override
    public void onGetConfListResult(HwmConfOnGetConfListResult notify) {
    }

    @Override
    public void onSwitchUiThread(HwmConfOnSwitchUiThread notify) {
    }

    @Override
    public void onDataconfAnnoStatus(HwmConfOnDataconfAnnoStatus notify) {
    }

    @Override
    public void onModifyVideoResult(HwmConfOnModifyVideoResult notify) {
    }

    /**
     * The payload type is the same as for onBookconfResult above, so handle the two by method, not
     * by an instanceof test on the argument.
     */
    @Override
    public void onBookconfCtdResult(HwmConfOnBookconfResult notify) {
    }

    @Override
    public void onGetConfinfoFailNotify(HwmConfOnGetConfinfoFailNotify notify) {
    }

    @Override
    public void onAnonyEnterConfWithConfIdNotify(HwmConfOnAnonyEnterConfWithConfIdNotify notify) {
    }

    @Override
    public void onAddAttendeeWithPwdResult(HwmConfOnAddAttendeeWithPwdResult notify) {
    }

    @Override
    public void onOneKeyEnterConfFailed(HwmConfOnOneKeyEnterConfFailed notify) {
    }

    @Override
    public void onAddAttendeeResult(HwmConfOnAddAttendeeResult notify) {
    }

    @Override
    public void onDevicesHowlStatus(HwmConfOnDevicesHowlStatus notify) {
    }

    @Override
    public void onDevicesStateNotify(HwmConfOnDevicesStateNotify notify) {
    }

    @Override
    public void onIsSrtpModeNotify(HwmConfOnIsSrtpModeNotify notify) {
    }

    @Override
    public void onSpkDevSelectNotify(HwmConfOnSpkDevSelectNotify notify) {
    }

    @Override
    public void onMicInputLevelChangeNotify(HwmConfOnMicInputLevelChangeNotify notify) {
    }

    @Override
    public void onVideoBwSwitchCameraNotify(HwmConfOnVideoBwSwitchCameraNotify notify) {
    }

    /**
     * Call and hang-up attendee results come through separate methods, so overriding one does not
     * report the other.
     */
    @Override
    public void onCallAttendeeResult(HwmConfOnCallAttendeeResult notify) {
    }

    @Override
    public void onHangupAttendeeResult(HwmConfOnHangupAttendeeResult notify) {
    }

    @Override
    public void onNoCameraNotify(HwmConfOnNoCameraNotify notify) {
    }

    @Override
    public void onSipKickOffNotify(HwmConfOnSipKickOffNotify notify) {
    }

    @Override
    public void onUpdateConfinfoNotify(HwmConfOnUpdateConfinfoNotify notify) {
    }

    @Override
    public void onDataconfJoinresult(HwmConfOnDataconfJoinresult notify) {
    }

    @Override
    public void onDataconfShowRecv(HwmConfOnDataconfShowRecv notify) {
    }

    @Override
    public void onDataconfNameChange(HwmConfOnDataconfNameChange notify) {
    }

    @Override
    public void onModifyUnmuteNotify(HwmConfOnModifyUnmuteNotify notify) {
    }


    @Override
    public void onCorpCanRecordConfNotify(HwmConfOnCorpCanRecordConfNotify notify) {
    }

    @Override
    public void onRecordWhenEndConf(HwmConfOnRecordWhenEndConf notify) {
    }

    @Override
    public void onRecordPermission(HwmConfOnRecordPermission notify) {
    }

    @Override
    public void onRecordStatusNotify(HwmConfOnRecordStatusNotify notify) {
    }


    /**
     * This is empty like the rest, so a subclass that tracks lock results gets nothing unless it
     * overrides this method.
     */
    @Override
    public void onLockconfResult(HwmConfOnLockconfResult notify) {
    }

    @Override
    public void onGetDeviceInfoResult(HwmConfOnGetDeviceInfoResult notify) {
    }

    @Override
    public void onGetRtcSignatureResult(HwmConfOnGetRtcSignatureResult notify) {
    }

    @Override
    public void onOperateRecordError(HwmConfOnOperateRecordError notify) {
    }

    @Override
    public void onBigConfParamsNotify(HwmConfOnBigConfParamsNotify notify) {
    }

    /**
     * The six Svc methods from here through onSvcUpdateModeListNotify are separate no-ops, and a
     * subclass overrides only whichever of them it needs.
     */
    @Override
    public void onSvcPagenumNotify(HwmConfOnSvcPagenumNotify notify) {
    }

    @Override
    public void onSvcDestroyWndNotify(HwmConfOnSvcDestroyWndNotify notify) {
    }

    @Override
    public void onSvcAddWndNotify(HwmConfOnSvcAddWndNotify notify) {
    }

    @Override
    public void onSvcSetViewModeNotify(HwmConfOnSvcSetViewModeNotify notify) {
    }

    @Override
    public void onSvcUpdateWndNotify(HwmConfOnSvcUpdateWndNotify notify) {
    }

    @Override
    public void onSvcUpdateModeListNotify(HwmConfOnSvcUpdateModeListNotify notify) {
    }

    /**
     * The parameter type HwmConfOnMobileConfBeTranstoconf does not follow the method name, so
     * write overrides from the signature shown, not from the naming pattern of the other methods.
     */
    @Override
    public void onMobileTranstoconf(HwmConfOnMobileConfBeTranstoconf notify) {
    }


    @Override
    public void onMobileWatchInd(HwmConfOnMobileWatchInd notify) {
    }


    @Override
    public void onLockShareResult(HwmConfOnLockShareResult notify) {
    }

    @Override
    public void onWatchedAttendLeave(HwmConfOnWatchedAttendLeave notify) {
    }

    @Override
    public void onRecordTypeNotify(HwmConfOnRecordTypeNotify notify) {
    }

    /**
     * Broadcast outcomes come through three methods: this one, the cancel result and the status
     * notice. A subclass must override all three to follow every broadcast change.
     */
    @Override
    public void onBroadcastResult(HwmConfOnBroadcastResult notify) {
    }

    @Override
    public void onCancelBroadcastResult(HwmConfOnCancelBroadcastResult notify) {
    }

    @Override
    public void onBroadcastStatusNotify(HwmConfOnBroadcastStatusNotify notify) {
    }

    @Override
    public void onOperateAIConfRecordResult(HwmConfOnOperateAIConfRecordResult notify) {
    }

    @Override
    public void onAIConfRecordStateNotify(HwmConfOnAIConfRecordStateNotify notify) {
    }

    @Override
    public void OnEachWndNetQualityChangeNotify(HwmConfOnEachWndNetQualityChangeNotify notify) {
    }

    @Override
    public void OnLowNetQualityNotify(HwmConfOnLowNetQualityNotify notify) {
    }

    @Override
    public void onReconnectStatusNotify(HwmConfOnReconnectStatusNotify notify) {
    }
    /**
     * Network quality reaches a subclass through three methods, this one and the two capitalised
     * ones above, and each must be overridden separately.
     */
    @Override
    public void onLocalNetQualityChangeNotify(HwmConfOnLocalNetQualityChangeNotify notify) {
    }

}
