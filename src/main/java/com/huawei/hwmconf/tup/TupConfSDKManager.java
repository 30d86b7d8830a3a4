/*
 * Bridges app code and the native conference engine reached through HwmConfInterface. Outgoing
 * methods build parameter objects or turn flags into integers, call the engine and return its int
 * result straight away. This same object is registered as the engine's notification callback. Each
 * notification is null-checked and forwarded to one of four listener fields set through the
 * setters; while the matching field is null the event is dropped, sometimes with a log line. A
 * single instance is created lazily, and its constructor does the callback registration, so no
 * engine notification reaches these handlers before getInstance first runs. Several notifications
 * are overridden with empty bodies and go nowhere.
 */
package com.huawei.hwmconf.tup;

import static android.content.res.Configuration.ORIENTATION_PORTRAIT;

import com.huawei.AudioDeviceAndroid;
import com.huawei.conflogic.HwmAcceptCallParamEx;
import com.huawei.conflogic.HwmAddAttendeeInfo;
import com.huawei.conflogic.HwmAddAttendeeWithPwdParam;
import com.huawei.conflogic.HwmAnonymousConfInfo;
import com.huawei.conflogic.HwmBasicMemberInfo;
import com.huawei.conflogic.HwmBookConfInfo;
import com.huawei.conflogic.HwmCallType;
import com.huawei.conflogic.HwmChangeVmrInfo;
import com.huawei.conflogic.HwmConfAdvanceSet;
import com.huawei.conflogic.HwmConfCloudRecord;
import com.huawei.conflogic.HwmConfInitParam;
import com.huawei.conflogic.HwmConfInterface;
import com.huawei.conflogic.HwmConfNotifyBaseCallback;
import com.huawei.conflogic.HwmConfOnAIConfRecordStateNotify;
import com.huawei.conflogic.HwmConfOnAddAttendeeResult;
import com.huawei.conflogic.HwmConfOnAddAttendeeWithPwdResult;
import com.huawei.conflogic.HwmConfOnAddVideoNotify;
import com.huawei.conflogic.HwmConfOnAnonyEnterConfWithConfIdNotify;
import com.huawei.conflogic.HwmConfOnAnonyJoinconfFailNotify;
import com.huawei.conflogic.HwmConfOnAnonyJoinconfLoginsuccessNotify;
import com.huawei.conflogic.HwmConfOnAnonyJoinconfLogoutResult;
import com.huawei.conflogic.HwmConfOnAnonyJoinconfNeedpwdNotify;
import com.huawei.conflogic.HwmConfOnAttendeelistUpdate;
import com.huawei.conflogic.HwmConfOnAudienceUpdateNotify;
import com.huawei.conflogic.HwmConfOnBigConfParamsNotify;
import com.huawei.conflogic.HwmConfOnBookconfResult;
import com.huawei.conflogic.HwmConfOnBroadcastResult;
import com.huawei.conflogic.HwmConfOnBroadcastStatusNotify;
import com.huawei.conflogic.HwmConfOnCallAttendeeResult;
import com.huawei.conflogic.HwmConfOnCallConnectedNotify;
import com.huawei.conflogic.HwmConfOnCallEndedNotify;
import com.huawei.conflogic.HwmConfOnCallIncommingNotify;
import com.huawei.conflogic.HwmConfOnCallSessionModify;
import com.huawei.conflogic.HwmConfOnCallTransToConfNotify;
import com.huawei.conflogic.HwmConfOnCallTransToConfResult;
import com.huawei.conflogic.HwmConfOnCancelBroadcastResult;
import com.huawei.conflogic.HwmConfOnChangeVmrInfoResult;
import com.huawei.conflogic.HwmConfOnCheckNeedSliderAuthNotify;
import com.huawei.conflogic.HwmConfOnConfEndedInd;
import com.huawei.conflogic.HwmConfOnConfEndedResult;
import com.huawei.conflogic.HwmConfOnConfIncomingNotify;
import com.huawei.conflogic.HwmConfOnConfPairCancelNotify;
import com.huawei.conflogic.HwmConfOnConfPairResult;
import com.huawei.conflogic.HwmConfOnConfServerTypeNotify;
import com.huawei.conflogic.HwmConfOnConfStateInfoNotify;
import com.huawei.conflogic.HwmConfOnCorpCanRecordConfNotify;
import com.huawei.conflogic.HwmConfOnCreateVideoPreviewWndNotify;
import com.huawei.conflogic.HwmConfOnCreateconfResult;
import com.huawei.conflogic.HwmConfOnDataconfAnnoStatus;
import com.huawei.conflogic.HwmConfOnDataconfJoinresult;
import com.huawei.conflogic.HwmConfOnDataconfNameChange;
import com.huawei.conflogic.HwmConfOnDataconfRemotecontrolStatus;
import com.huawei.conflogic.HwmConfOnDataconfShowControl;
import com.huawei.conflogic.HwmConfOnDataconfShowRecv;
import com.huawei.conflogic.HwmConfOnDataconfShowWb;
import com.huawei.conflogic.HwmConfOnDecodeSuccessNotify;
import com.huawei.conflogic.HwmConfOnDelAttendeeResult;
import com.huawei.conflogic.HwmConfOnDelConfResult;
import com.huawei.conflogic.HwmConfOnDelVideoNotify;
import com.huawei.conflogic.HwmConfOnDevicesHowlStatus;
import com.huawei.conflogic.HwmConfOnDevicesStateNotify;
import com.huawei.conflogic.HwmConfOnEachWndNetQualityChangeNotify;
import com.huawei.conflogic.HwmConfOnEnterPairConfResultNotify;
import com.huawei.conflogic.HwmConfOnGetConfInfoResult;
import com.huawei.conflogic.HwmConfOnGetConfListResult;
import com.huawei.conflogic.HwmConfOnGetConfinfoFailNotify;
import com.huawei.conflogic.HwmConfOnGetDeviceInfoResult;
import com.huawei.conflogic.HwmConfOnGetRtcSignatureResult;
import com.huawei.conflogic.HwmConfOnGetVmrListResult;
import com.huawei.conflogic.HwmConfOnHandsDownAttendeeResult;
import com.huawei.conflogic.HwmConfOnHandsUpOrDownResult;
import com.huawei.conflogic.HwmConfOnHangupAttendeeResult;
import com.huawei.conflogic.HwmConfOnIsSrtpModeNotify;
import com.huawei.conflogic.HwmConfOnJoinConfByIdResult;
import com.huawei.conflogic.HwmConfOnJoinconfNeedpwdNotify;
import com.huawei.conflogic.HwmConfOnLeaveconfResult;
import com.huawei.conflogic.HwmConfOnLocalNetQualityChangeNotify;
import com.huawei.conflogic.HwmConfOnLockShareResult;
import com.huawei.conflogic.HwmConfOnLockconfResult;
import com.huawei.conflogic.HwmConfOnLowNetQualityNotify;
import com.huawei.conflogic.HwmConfOnMediaNoStreamNotify;
import com.huawei.conflogic.HwmConfOnMediaTraceLogNotify;
import com.huawei.conflogic.HwmConfOnMicInputLevelChangeNotify;
import com.huawei.conflogic.HwmConfOnMobileAttendeeListUpdateNotify;
import com.huawei.conflogic.HwmConfOnMobileBroadcastChange;
import com.huawei.conflogic.HwmConfOnMobileConfBeTranstoconf;
import com.huawei.conflogic.HwmConfOnMobileConfConnected;
import com.huawei.conflogic.HwmConfOnMobileWatchInd;
import com.huawei.conflogic.HwmConfOnModifyUnmuteNotify;
import com.huawei.conflogic.HwmConfOnModifyVideoResult;
import com.huawei.conflogic.HwmConfOnModifyconfResult;
import com.huawei.conflogic.HwmConfOnMuteAttendeeResult;
import com.huawei.conflogic.HwmConfOnMuteChatResult;
import com.huawei.conflogic.HwmConfOnMuteConfResult;
import com.huawei.conflogic.HwmConfOnNoCameraNotify;
import com.huawei.conflogic.HwmConfOnOneKeyEnterConfFailed;
import com.huawei.conflogic.HwmConfOnOnekeyJoinConfNotify;
import com.huawei.conflogic.HwmConfOnOperateAIConfRecordResult;
import com.huawei.conflogic.HwmConfOnOperateRecordError;
import com.huawei.conflogic.HwmConfOnReInviteResultNotify;
import com.huawei.conflogic.HwmConfOnReconnectStatusNotify;
import com.huawei.conflogic.HwmConfOnRecordPermission;
import com.huawei.conflogic.HwmConfOnRecordStatusNotify;
import com.huawei.conflogic.HwmConfOnRecordTypeNotify;
import com.huawei.conflogic.HwmConfOnRecordWhenEndConf;
import com.huawei.conflogic.HwmConfOnRefreshViewNotify;
import com.huawei.conflogic.HwmConfOnRefreshWindowCell;
import com.huawei.conflogic.HwmConfOnRegisterSipResult;
import com.huawei.conflogic.HwmConfOnReleaseChairmanResult;
import com.huawei.conflogic.HwmConfOnRenameSiteNotify;
import com.huawei.conflogic.HwmConfOnReqChairmanResult;
import com.huawei.conflogic.HwmConfOnRequestVerifyCodeNotify;
import com.huawei.conflogic.HwmConfOnSelfInfoNotify;
import com.huawei.conflogic.HwmConfOnServerIpChangeNotify;
import com.huawei.conflogic.HwmConfOnSetSiteNameNotify;
import com.huawei.conflogic.HwmConfOnSipKickOffNotify;
import com.huawei.conflogic.HwmConfOnSpeakersListNotify;
import com.huawei.conflogic.HwmConfOnSpkDevSelectNotify;
import com.huawei.conflogic.HwmConfOnStartCallResult;
import com.huawei.conflogic.HwmConfOnStopCallRingNotify;
import com.huawei.conflogic.HwmConfOnSvcAddWndNotify;
import com.huawei.conflogic.HwmConfOnSvcDestroyWndNotify;
import com.huawei.conflogic.HwmConfOnSvcPagenumNotify;
import com.huawei.conflogic.HwmConfOnSvcSetViewModeNotify;
import com.huawei.conflogic.HwmConfOnSvcUpdateModeListNotify;
import com.huawei.conflogic.HwmConfOnSvcUpdateWndNotify;
import com.huawei.conflogic.HwmConfOnSwitchUiThread;
import com.huawei.conflogic.HwmConfOnTransferChairmanResult;
import com.huawei.conflogic.HwmConfOnUpdateConfinfoNotify;
import com.huawei.conflogic.HwmConfOnVideoBwSwitchCameraNotify;
import com.huawei.conflogic.HwmConfOnWatchedAttendLeave;
import com.huawei.conflogic.HwmCreateConfInfo;
import com.huawei.conflogic.HwmDeviceInfoNotify;
import com.huawei.conflogic.HwmDeviceState;
import com.huawei.conflogic.HwmDialogStreamInfo;
import com.huawei.conflogic.HwmGetConfInfoParam;
import com.huawei.conflogic.HwmJoinConfByIdParam;
import com.huawei.conflogic.HwmLinkConfInfo;
import com.huawei.conflogic.HwmMobileRemoteViewHandleInfo;
import com.huawei.conflogic.HwmMobileWatchInfo;
import com.huawei.conflogic.HwmModifyConfInfo;
import com.huawei.conflogic.HwmOneKeyEnterConfParamEx;
import com.huawei.conflogic.HwmRtcDialogStreamInfo;
import com.huawei.conflogic.HwmStartCallInfo;
import com.huawei.conflogic.HwmStartPairParam;
import com.huawei.conflogic.HwmVideoControlParam;
import com.huawei.conflogic.HwmVideoHdAccelerate;
import com.huawei.conflogic.HwmVideoRenderInfo;
import com.huawei.conflogic.HwmVideoWndBasicInfo;
import com.huawei.conflogic.HwmVideoWndType;
import com.huawei.hwmbiz.Login;
import com.huawei.hwmbiz.login.model.ConfServerType;
import com.huawei.hwmconf.sdk.model.call.CallCallback;
import com.huawei.hwmconf.sdk.model.conf.ConfCallback;
import com.huawei.hwmconf.sdk.model.conf.entity.JoinConfResult;
import com.huawei.hwmconf.sdk.model.device.DeviceCallback;
import com.huawei.hwmconf.sdk.model.pairconf.PairConfCallback;
import com.huawei.hwmconf.sdk.util.ConfMsgHandler;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmlogger.HCLog;
import com.huawei.videoengine.JNIBridge;

/**
 * tup 终端sdk 管理类
 *
 */
public class TupConfSDKManager extends HwmConfNotifyBaseCallback {
    /**
     * Log tag shared by every HCLog call in this class.
     */
    private static final String TAG = "TupConfSDKManager";

    /**
     * Volatile so the double-checked locking in getInstance cannot publish a half-built object to
     * another thread. It is written only inside the class-level lock and is never reset, so the
     * engine keeps this one callback for the life of the process.
     */
    private static volatile TupConfSDKManager instance;

    /**
     * Listener for conference-level events: create, book, join, chairman, mute, attendee,
     * broadcast, recording, anonymous join and network quality. While null, every handler routed
     * here drops its event.
     */
    private ConfCallback mConfCallback;

    /**
     * Listener for pairing events only: hard-terminal invite results, pair results, pair
     * cancellation and join-pair results.
     */
    private PairConfCallback mPairConfCallback;

    /**
     * Listener for point-to-point call events: incoming call, connect, end, adding and removing
     * video, session changes and call-to-conference transfer.
     */
    private CallCallback mCallCallback;

    /**
     * Listener for device events: audio route changes reported by app code, device on/off state,
     * howling, local network level and microphone input level.
     */
    private DeviceCallback mDeviceCallback;

    /**
     * Private so that objects come only from getInstance. Registering this object with the engine
     * here means that building the singleton is also what connects native notifications to the
     * overrides below.
     */
    private TupConfSDKManager() {
        HCLog.i(TAG, " new TupConfSDKManager ");
        HwmConfInterface.getInstance().setCallback(this);
    }

    /**
     * Lazily builds the one instance. The first, unlocked check keeps later calls cheap. The
     * second check inside the lock stops two threads that both saw null from each building an
     * instance and registering a separate callback with the engine.
     */
    public static TupConfSDKManager getInstance() {

        if (instance == null) {
            synchronized (TupConfSDKManager.class) {
                if (instance == null) {
                    instance = new TupConfSDKManager();
                }
            }
        }

        return instance;
    }

    //发起呼叫
    public int startCall(String name, String number, boolean isVideoCall) {
        // Builds the callee record and the start-call request. The number is set both on the
        // member record and as the callee number of the request. The returned int is the engine's
        // synchronous return code; onStartCallResult below is empty, so no asynchronous result
        // reaches a listener from here.
        HwmBasicMemberInfo hwmBasicMemberInfo = new HwmBasicMemberInfo();
        hwmBasicMemberInfo.setNumber(number);
        hwmBasicMemberInfo.setName(name);
        HwmStartCallInfo hwmStartCallInfo = new HwmStartCallInfo();
        // isVideoCall picks the IP video call type; false gives an IP audio call.
        hwmStartCallInfo.setCallType(
                isVideoCall ? HwmCallType.CALL_TYPE_IPVIDEO : HwmCallType.CALL_TYPE_IPAUDIO);
        hwmStartCallInfo.setCalleeInfo(hwmBasicMemberInfo);
        hwmStartCallInfo.setCalleeNumber(number);
        // Every call started here uses the same advance settings, built from the constants 1 and
        // 1.
        hwmStartCallInfo.setAdvanceSet(new HwmConfAdvanceSet(1, 1));
        return HwmConfInterface.getInstance().startCallEx(hwmStartCallInfo);
    }

    //接受呼叫
    public int acceptCall(int callId, boolean needStartVideo) {
        // needStartVideo goes to the engine as 1 or 0 alongside the call id.
        return HwmConfInterface.getInstance().acceptCall(callId, needStartVideo ? 1 : 0);
    }

    /**
     * 接听电话
     *
     * @param param 接听会议参数
     * @return int
     */
    public int acceptCallEx(HwmAcceptCallParamEx param) {
        // Pass-through: the caller prepares the complete accept parameters, unlike acceptCall,
        // which takes only an id and a flag.
        return HwmConfInterface.getInstance().acceptCallEx(param);
    }

    //响应增加视频
    public int replyAddVideo(int callId, boolean agree) {
        // agree is sent as 1 and refusal as 0 for the add-video request on callId. The request
        // itself arrives through onAddVideoNotify and is forwarded to the call listener.
        return HwmConfInterface.getInstance().acceptTransferVideo(callId, agree ? 1 : 0);
    }

    //拒绝来电
    public int rejectCall(int callId) {
        // Rejecting an incoming call uses the same engine endCall as hanging up in endCall below;
        // both pass only the call id.
        return HwmConfInterface.getInstance().endCall(callId);
    }

    //开启视频,传入type
    public int controlRenderVideo(int videoMode, boolean isVideoOpen) {
        // Opening maps to operation 4 and closing to operation 8, with videoMode passed unchanged
        // as the module. For example, (videoMode, true) sends module videoMode with operation 4.
        return videoControl(videoMode, isVideoOpen ? 4 : 8);
    }

    /**
     * Only controlRenderVideo calls this. It packs module and operation into one control parameter
     * and returns the engine's code.
     */
    private int videoControl(int videoMode, int operationMode) {
        HwmVideoControlParam hwmVideoControlParam = new HwmVideoControlParam();
        hwmVideoControlParam.setModule(videoMode);
        hwmVideoControlParam.setOperation(operationMode);
        return HwmConfInterface.getInstance().videoControl(hwmVideoControlParam);
    }

    //挂断电话
    public int endCall(int callId) {
        // Same engine call as rejectCall, so the engine receives nothing that separates hanging up
        // from rejecting.
        return HwmConfInterface.getInstance().endCall(callId);
    }

    //呼叫转会议
    public int transToConf(HwmCreateConfInfo createConfInfo) {
        // Converts the current call into a conference described by createConfInfo. The
        // asynchronous outcome is sent by onCallTransToConfResult to both the call and the
        // conference listener.
        return HwmConfInterface.getInstance().callTransToConf(createConfInfo);
    }

    //翻转本地摄像头
    public void openCamera() {
        // This overload calls flipCamera and takes no argument. openCamera(boolean) below sets the
        // camera switch instead.
        HwmConfInterface.getInstance().flipCamera();
    }


    public int joinConfById(HwmJoinConfByIdParam hwmJoinConfByIdParam) {
        // Pass-through. The asynchronous result arrives in onJoinConfByIdResult, which forwards
        // only the result code.
        return HwmConfInterface.getInstance().joinConfById(hwmJoinConfByIdParam);
    }

    public int checkConfIdAndConfPwd(String confId, String confPwd) {
        // Returns the engine's code for the id and password pair.
        return HwmConfInterface.getInstance().checkConfIdAndConfPwd(confId, confPwd);
    }

    public HwmDeviceInfoNotify getDeviceInfo(int childType) {
        // Synchronous query that returns the engine's device info object for childType directly.
        // The notification variant, onGetDeviceInfoResult, is ignored below.
        return HwmConfInterface.getInstance().getDeviceInfo(childType);
    }

    public int switchToAudio(int callId) {
        // switchToAudio and switchToVideo make the same transferVideoAndAudio call with only
        // callId, so no direction is passed from this class.
        return HwmConfInterface.getInstance().transferVideoAndAudio(callId);
    }

    /**
     * Identical engine call to switchToAudio.
     */
    public int switchToVideo(int callId) {
        // 音频切视频
        return HwmConfInterface.getInstance().transferVideoAndAudio(callId);
    }

    public void openCamera(boolean open) {
        // true turns the camera switch to 1, false to 0.
        HwmConfInterface.getInstance().setCameraSwitch(open ? 1 : 0);
    }

    /**
     * 打开美颜
     *
     * @param beautyEnable
     * @return
     */
    public int openBeauty(boolean beautyEnable) {
        // beautyEnable is sent as 1 or 0; the engine's code is returned.
        return HwmConfInterface.getInstance().setFaceBeauty(beautyEnable ? 1 : 0);
    }

    /**
     * 设置手机状态
     *
     * @param state
     * @return
     */
    public int phoneStateChanged(int state) {
        // The SIM call state is passed unchanged to doWhenSimCall; this class does not check or
        // map its values.
        return HwmConfInterface.getInstance().doWhenSimCall(state);
    }

    /**
     * 设置麦克风
     *
     * @param isMute
     * @return
     */
    public int setMicMute(boolean isMute) {
        // isMute is sent as 1 or 0 for the local microphone.
        return HwmConfInterface.getInstance().setMicMute(isMute ? 1 : 0);
    }

    /**
     * 云录制
     *
     * @param isRecord
     * @return
     */
    public int recordControl(boolean isRecord) {
        // Cloud-record requests from here always carry message id 0 and differ only in the open
        // flag.
        HwmConfCloudRecord hwmConfCloudRecord = new HwmConfCloudRecord();
        hwmConfCloudRecord.setMessageId(0);
        // isRecord becomes 1 to start recording and 0 to stop.
        hwmConfCloudRecord.setIsOpen(isRecord ? 1 : 0);
        return HwmConfInterface.getInstance().cloudRecord(hwmConfCloudRecord);
    }

    public int linkToConf(HwmLinkConfInfo linkConfInfo) {
        // Calls linkEnterConf. joinConfByLink below takes the same parameter type but calls a
        // different engine method.
        return HwmConfInterface.getInstance().linkEnterConf(linkConfInfo);
    }

    public int setMobileRouter(int isRouteIn) {
        // isRouteIn passes unchanged to setHandsFree, without the boolean-to-int step the other
        // setters use.
        return HwmConfInterface.getInstance().setHandsFree(isRouteIn);
    }

    /**
     * 音频设置变化通知
     *
     * @param headsetOn          是否连接有线头戒
     * @param bluetoothHeasetOn  是否连接了蓝牙
     * @param speakerphoneIsOpen 是否开启扬声器
     */
    public void onAudioRouteChange(boolean headsetOn, boolean bluetoothHeasetOn, boolean speakerphoneIsOpen) {
        // Not an engine callback: app code reports audio route changes here, and they reach the
        // device listener only when one is set.
        if (mDeviceCallback != null) {
            mDeviceCallback.onAudioRouteChange(headsetOn, bluetoothHeasetOn, speakerphoneIsOpen);
        }
    }

    public int changeVmrInfo(HwmChangeVmrInfo info) {
        // The asynchronous result arrives through onChangeVmrInfoResult as onChangeVmrResult.
        return HwmConfInterface.getInstance().changeVmrInfo(info);
    }

    public void setConfCallback(ConfCallback confCallback) {
        // Replaces any earlier listener. Passing null stops conference events from being
        // forwarded.
        this.mConfCallback = confCallback;
    }

    public void setPairConfCallback(PairConfCallback pairConfCallback) {
        // Replaces the pairing listener; null silences pairing results.
        this.mPairConfCallback = pairConfCallback;
    }

    public void setCallCallback(CallCallback callCallback) {
        // Replaces the call listener; null silences call events.
        this.mCallCallback = callCallback;
    }


    /**
     * Replaces the device listener; null also drops reports made through onAudioRouteChange.
     */
    public void setDeviceCallback(DeviceCallback deviceCallback) {
        this.mDeviceCallback = deviceCallback;
    }

    public int openPreview(int zoomPercentage, int isMainRender) {
        // Both ints go to openPreview unchanged.
        return HwmConfInterface.getInstance().openPreview(zoomPercentage, isMainRender);
    }

    public void initialize(HwmConfInitParam hwmConfInitParam) {
        // Hands the init parameters to the engine. The callback was already registered when
        // getInstance built this object, so notifications caused by init can be delivered.
        HCLog.i(TAG, " start initialize TupConfSDKManager ");
        HwmConfInterface.getInstance().initParam(hwmConfInitParam);
    }


    /**
     * 手机横竖屏通知变化
     *
     * @param orientation
     */
    public void mobileOrientationChanged(int orientation) {
        // orientation is passed raw to setCameraOrient. setVideoRenderInfo, by contrast, reads the
        // app configuration itself and reduces it to a portrait flag.
        HwmConfInterface.getInstance().setCameraOrient(orientation);
    }

    public int getConfDetail(HwmGetConfInfoParam encryptConfId) {
        // The details arrive through onGetConfInfoResult, which forwards them as
        // onGetConfDetailResult.
        HCLog.i(TAG, " enter getConfDetail ");
        return HwmConfInterface.getInstance().getConfInfo(encryptConfId);
    }

    public int cancelConf(String encryptConfId) {
        // The outcome arrives through onDelConfResult, forwarded as onCancelConfResult with only
        // the result code.
        HCLog.i(TAG, " enter cancelConf ");
        return HwmConfInterface.getInstance().cancelConf(encryptConfId);
    }


    /**
     * 离开会议
     *
     * @param confId 会议号
     * @return 结果
     */
    public int leaveConf(int confId) {
        // The log text says leaveOrEndConf, but this path only calls leaveConfEx; ending for
        // everyone is endConf below. onLeaveconfResult is empty, so the returned int is all the
        // caller gets.
        HCLog.i(TAG, " enter leaveOrEndConf: " + confId);
        return HwmConfInterface.getInstance().leaveConfEx(confId);
    }

    /**
     * 结束会议
     *
     * @return 结果
     */
    public int endConf() {
        HCLog.i(TAG, " enter endConf ");
        // The outcome is reported through onConfEndedResult, separately from onConfEndedInd, which
        // carries reason text.
        return HwmConfInterface.getInstance().endConf();
    }

    public int joinConfOneKey(HwmOneKeyEnterConfParamEx oneKeyEnterConfParamEx) {
        // Success is reported through onOnekeyJoinConfNotify and failure through
        // onOneKeyEnterConfFailed, both to the conference listener.
        return HwmConfInterface.getInstance().oneKeyEnterConfEx(oneKeyEnterConfParamEx);
    }

    public int acceptConf(int callId, int audioMediaType, HwmDeviceState deviceState) {
        // Accepts an incoming conference with the given audio media type and device state.
        return HwmConfInterface.getInstance().acceptConfEx(callId, audioMediaType, deviceState);
    }

    public int rejectConf(int callId) {
        // Rejects the incoming conference identified by callId.
        return HwmConfInterface.getInstance().rejectConf(callId);
    }

    /**
     * 会议静音
     *
     * @param isMuteConf        是否静音
     * @param isMuteChatMessage 是否静音消息
     * @return 结果
     */
    public int muteConf(boolean isMuteConf, boolean isMuteChatMessage) {
        // isMuteConf and isMuteChatMessage are each sent as 1 or 0 in one muteAllAttendee call.
        // The result comes back in onMuteConfResult with the mute flag decoded again.
        return HwmConfInterface.getInstance().muteAllAttendee(isMuteConf ? 1 : 0, isMuteChatMessage ? 1 : 0);
    }


    /**
     * 设置消息静音
     *
     * @param isMuteMessage 是否静音
     * @return 结果
     */
    public int muteMessage(boolean isMuteMessage) {
        // The result comes back in onMuteChatResult and reaches the listener as
        // onMuteMessageResult.
        return HwmConfInterface.getInstance().muteChat(isMuteMessage ? 1 : 0);
    }


    /**
     * 点选列表入会
     *
     * @param encryptConfId 会议号
     * @return int
     */
    public int joinConfInConfList(String encryptConfId) {
        // The encrypted conference id goes unchanged to joinConfByConfList.
        return HwmConfInterface.getInstance().joinConfByConfList(encryptConfId);
    }

    /**
     * 申请主席
     *
     * @param chairmanPwd 主席密码
     * @return 结果
     */
    public int requestChairman(String chairmanPwd) {
        // The engine method is spelled requesetChairman. The result returns through
        // onReqChairmanResult as a bare result code.
        return HwmConfInterface.getInstance().requesetChairman(chairmanPwd);
    }

    /**
     * 释放主席
     *
     * @return 结果
     */
    public int releaseChairman() {
        // The result returns through onReleaseChairmanResult.
        return HwmConfInterface.getInstance().releaseChairman();
    }

    public int anonymousJoinConf(HwmAnonymousConfInfo hwmAnonymousConfInfo) {
        // Later stages of an anonymous join arrive through the onAnonyJoinconf notifications for
        // needing a password, failure, login success and logout.
        return HwmConfInterface.getInstance().anonymousEnterConf(hwmAnonymousConfInfo);
    }

    public int transferChairman(int confAttendeeId) {
        // The result returns through onTransferChairmanResult.
        return HwmConfInterface.getInstance().transferChairman(confAttendeeId);
    }

    public int raiseHand(int confAttendeeId, boolean isHandsUp) {
        // isHandsUp is sent as 1 or 0 for the given attendee. The result arrives in
        // onHandsUpOrDownResult; onHandsDownAttendeeResult is ignored.
        return HwmConfInterface.getInstance().attendeeHandsUp(confAttendeeId, isHandsUp ? 1 : 0);
    }

    /**
     * 广播与会人
     *
     * @param confAttendeeId 被操作数ID
     * @param isBroadcast    是否广播
     * @return 结果
     */
    public int broadcastAttendee(int confAttendeeId, boolean isBroadcast) {
        // isBroadcast is sent as 1 or 0. onBroadcastResult and onCancelBroadcastResult both reach
        // the same listener method, told apart by a true or false flag.
        return HwmConfInterface.getInstance().broadcastAttendee(confAttendeeId, isBroadcast ? 1 : 0);
    }


    public int muteAttendee(int confAttendeeId, boolean isMute) {
        // isMute is sent as 1 or 0 for a single attendee; the full result object returns via
        // onMuteAttendeeResult.
        return HwmConfInterface.getInstance().muteAttendee(confAttendeeId, isMute ? 1 : 0);
    }

    /**
     * 添加与会人
     *
     * @param hwmAddAttendeeInfo 添加与会人信息
     * @return 结果
     */
    public int addAttendee(HwmAddAttendeeInfo hwmAddAttendeeInfo) {
        // Only the result code of the add comes back, through onAddAttendeeResult.
        return HwmConfInterface.getInstance().addAttendee(hwmAddAttendeeInfo);
    }

    /**
     * 改名
     *
     * @param confAttendeeName 要修改的名称
     * @return 结果
     */
    public int changeAttendeeNickName(String confAttendeeName) {
        // The cached self nickname in Login is updated before the engine call. The cache therefore
        // holds the new name even when attendeeChangeName returns an error code.
        Login.setCacheSelfNickname(confAttendeeName);
        return HwmConfInterface.getInstance().attendeeChangeName(confAttendeeName);
    }


    /**
     * 挂断与会人
     *
     * @param confAttendeeId 会议与会人id
     * @return 挂断结果
     */
    public int hangupAttendee(int confAttendeeId) {
        // The result object returns via onHangupAttendeeResult.
        return HwmConfInterface.getInstance().hangupAttendee(confAttendeeId);
    }


    /**
     * 重呼与会人
     *
     * @param confAttendeeId 会议与会人id
     * @return 重呼结果
     */
    public int recallAttendee(String confAttendeeId) {
        // Unlike the other attendee operations, this one takes the attendee id as a String and
        // passes it to callAttendee. onCallAttendeeResult is empty.
        return HwmConfInterface.getInstance().callAttendee(confAttendeeId);
    }

    /**
     * 删除与会人
     *
     * @param confAttendeeId 会议与会人号码
     * @return 删除结果
     */
    public int removeAttendee(int confAttendeeId) {
        // The result object returns via onDelAttendeeResult, which logs when it cannot forward.
        return HwmConfInterface.getInstance().removeAttendee(confAttendeeId);
    }

    public int allowAttendeeUnMute(boolean allow) {
        // allow is sent as 1 or 0 to setAttendeeUnmute.
        return HwmConfInterface.getInstance().setAttendeeUnmute(allow ? 1 : 0);
    }

    /**
     * 设置自己信息
     *
     * @param nickName 设置用户昵称
     * @return 结果
     */
    public int setSelfInfo(String nickName) {
        // The log line shows the name as formatted by StringUtil.formatName, while the engine
        // receives nickName unformatted.
        HCLog.i(TAG, " setSelfInfo name: " + StringUtil.formatName(nickName));
        return HwmConfInterface.getInstance().setSelfInfo(nickName);
    }


    /**
     * 获取流量信息
     *
     * @return
     */
    public HwmDialogStreamInfo getQos() {
        // Synchronous snapshot of stream statistics straight from the engine; no notification is
        // involved.
        return HwmConfInterface.getInstance().getQosData();
    }

    /**
     * 获取rtc流量信息
     *
     * @return
     */
    public HwmRtcDialogStreamInfo getRtcQos() {
        // Same as getQos but for RTC stream statistics, returned in a different type.
        return HwmConfInterface.getInstance().getRtcQosData();
    }


    /**
     * 发起扫码会议
     *
     * @param param
     * @return
     */
    public int startQrCodePair(HwmStartPairParam param) {
        // Pairing results come back to the pair listener through onConfPairResult, with result and
        // error code.
        return HwmConfInterface.getInstance().startQrCodePair(param);
    }

    /**
     * 强制配对发送视频会议
     *
     * @param param
     * @return int
     */
    public int startQrCodeForcePair(HwmStartPairParam param) {
        // Forced variant of startQrCodePair with the same parameter type; results use the same
        // pairing notifications.
        return HwmConfInterface.getInstance().startQrCodePairForce(param);
    }

    public int joinPairConf(String pairCode) {
        // The outcome returns through onEnterPairConfResultNotify with result and reason code.
        return HwmConfInterface.getInstance().joinPairConf(pairCode);
    }

    public int endQrCodePair() {
        // A cancellation seen by the engine is reported through onConfPairCancelNotify.
        return HwmConfInterface.getInstance().endQrCodePair();
    }

    public int inviteHardTerminal(HwmAddAttendeeWithPwdParam param) {
        // Inviting a hard terminal is an add-attendee-with-password request. Its result goes to
        // the pair listener, not the conference listener.
        return HwmConfInterface.getInstance().addAttendeeWithPwd(param);
    }

    public int corpPstn() {
        // Returns the engine's code from getCorpPstn.
        return HwmConfInterface.getInstance().getCorpPstn();
    }

    public int anonymousEnterConfWithConfId(HwmAnonymousConfInfo hwmAnonymousConfInfo) {
        // The outcome returns through onAnonyEnterConfWithConfIdNotify to the conference listener.
        return HwmConfInterface.getInstance().anonymousEnterConfWithConfId(hwmAnonymousConfInfo);
    }

    public int checkNeedSliderAuth(String serverUri, String accessCode) {
        // The answer returns through onCheckNeedSliderAuthNotify, carrying the whole param.
        return HwmConfInterface.getInstance().checkNeedSliderAuth(serverUri, accessCode);
    }

    public int joinAnonymousConfByVerifyCode(String verifyCode) {
        // The outcome arrives in onJoinAnonymousConfByVerifyCodeNotify, which uses the same
        // notification type as the conference-id anonymous join.
        return HwmConfInterface.getInstance().joinAnonymousConfByVerifyCode(verifyCode);
    }

    public int requestVerifyCode(int width, int height) {
        // width and height pass unchanged. The result code returns through
        // onRequestVerifyCodeNotify.
        return HwmConfInterface.getInstance().requestVerifyCode(width, height);
    }

    public int refreshSlider() {
        // Returns the engine's code from refreshSlider.
        return HwmConfInterface.getInstance().refreshSlider();
    }

    public int joinConfByLink(HwmLinkConfInfo hwmLinkConfInfo) {
        // Same parameter type as linkToConf, but calls joinConfByLink on the engine.
        return HwmConfInterface.getInstance().joinConfByLink(hwmLinkConfInfo);
    }

    /**
     * 设置视频渲染类型
     *
     * @param videoWndType
     * @param imgParam
     */
    public void setVideoRenderInfo(int videoWndType, int imgParam) {
        // Render settings are rebuilt from scratch on each call, so nothing from an earlier call
        // carries over.
        HwmVideoRenderInfo hwmVideoRenderInfo = new HwmVideoRenderInfo();
        // Orientation is read from the app configuration when the call is made: portrait gives 1,
        // anything else 0. Only the remote branch uses it.
        int isRaitPortrait =
                Utils.getApp().getResources().getConfiguration().orientation == ORIENTATION_PORTRAIT ? 1 : 0;
        // Window type 1 selects the local view, which takes the display type and mirror setting
        // but no orientation flag.
        if (videoWndType == 1) {
            hwmVideoRenderInfo.setRenderType(HwmVideoWndType.VIDEO_WND_TYPE_LOCAL);
            hwmVideoRenderInfo.setDisplayType(imgParam);
            hwmVideoRenderInfo.setMirrorType(2); //不镜像
        } else if (videoWndType == 0) {
            // Window type 0 selects the remote view, which also gets the portrait flag computed
            // above.
            hwmVideoRenderInfo.setRenderType(HwmVideoWndType.VIDEO_WND_TYPE_REMOTE);
            hwmVideoRenderInfo.setDisplayType(imgParam);
            hwmVideoRenderInfo.setDevideOrientation(isRaitPortrait);
            hwmVideoRenderInfo.setMirrorType(0); //左右翻转
        }

        // For any videoWndType other than 0 or 1, neither branch runs and the render info goes to
        // the engine with its default field values.
        HwmConfInterface.getInstance().setVideoRender(hwmVideoRenderInfo);
    }


    /**
     * 更新视频窗口
     *
     * @param videoWndType    窗口类型
     * @param render          画布对象
     * @param videoDisplay    显示类型
     * @param supportTerminal 是否支持终端
     * @param isConf          是否会议
     */
    public void updateVideoWindow(int videoWndType, int render, int videoDisplay, boolean supportTerminal,
        boolean isConf) {
        // Logs every argument except isConf.
        HCLog.i(TAG, "enter updateVideoWindow videoWndType: " + videoWndType + " index: " + render
                + " displayType: " + videoDisplay + " supportTerminal: " + supportTerminal);
        // Window settings are sent before the render settings.
        HwmVideoWndBasicInfo videoWndBasicInfo = new HwmVideoWndBasicInfo();
        videoWndBasicInfo.setDisplayType(videoDisplay);
        videoWndBasicInfo.setRender(render);
        // videoWndType serves twice: here as the window size type, and in setVideoRenderInfo as
        // the local (1) or remote (0) selector.
        videoWndBasicInfo.setWndSizeType(videoWndType);
        // Both flags are sent as 1 or 0.
        videoWndBasicInfo.setSupportTerminal(supportTerminal ? 1 : 0);
        videoWndBasicInfo.setIsConf(isConf ? 1 : 0);
        HwmConfInterface.getInstance().setVideWindow(videoWndBasicInfo);
        // The same display type reaches both engine calls. For example, (1, r, 2, true, true) sets
        // a window of size type 1 on render r with display 2, then a local, unmirrored render with
        // display 2.
        setVideoRenderInfo(videoWndType, videoDisplay);
    }

    public int getVmrList() {
        // The list arrives asynchronously through onGetVmrListResult.
        return HwmConfInterface.getInstance().getVmrList();
    }

    public HwmVideoHdAccelerate getHdAccelerate() {
        // Synchronous query that returns the engine's hardware-acceleration info object.
        return HwmConfInterface.getInstance().getHdAccelerate();
    }

    /**
     * 预约会议接口
     *
     * @param bookConfInfo 预约需要使用的参数
     * @return 同步的返回结果
     */
    public int bookConf(HwmBookConfInfo bookConfInfo) {
        // The returned int only reports whether the request was accepted. The booking outcome,
        // with result and conference id, arrives through onBookconfResult.
        return HwmConfInterface.getInstance().bookConf(bookConfInfo);
    }

    public int bookCtdConf(HwmBookConfInfo bookConfInfo) {
        // Same parameter as bookConf, but the outcome arrives through onBookconfCtdResult, which
        // logs when it cannot forward.
        return HwmConfInterface.getInstance().bookCtdConf(bookConfInfo);
    }

    /**
     * 修改会议
     *
     * @param modifyConfInfo
     * @return
     */
    public int modifyConf(HwmModifyConfInfo modifyConfInfo) {
        // The result code returns via onModifyconfResult.
        return HwmConfInterface.getInstance().modifyConf(modifyConfInfo);
    }

    public void setMobileRemoteViewHandle(HwmMobileRemoteViewHandleInfo hwmMobileRemoteViewHandleInfo) {
        // Passes the remote view handle info unchanged to the engine.
        HwmConfInterface.getInstance().setMobileRemoteViewHandle(hwmMobileRemoteViewHandleInfo);
    }

    /**
     * 多流通知
     *
     * @param multiStreamInfo
     */
    public void multiStreamPageInfoChangeNotify(HwmMobileWatchInfo multiStreamInfo) {
        // Hands the page watch info to the engine's mobileWatch call; nothing is returned.
        HwmConfInterface.getInstance().mobileWatch(multiStreamInfo);
    }

    /**
     * 设置音频输出设备
     *
     * @param hasOutput
     */
    public void setHasOtherAudioOutput(boolean hasOutput) {
        // hasOutput is sent as 1 or 0 to setHasOtherAudioDev.
        HwmConfInterface.getInstance().setHasOtherAudioDev(hasOutput ? 1 : 0);
    }

    /**
     * 设置音频加密开关
     *
     * @param isAudioEncrypt
     * @return
     */
    public int switchAudioChipEncrypt(int isAudioEncrypt) {
        // The int flag is passed unchanged; no boolean mapping is done here.
        return HwmConfInterface.getInstance().switchAudioChipEncrypt(isAudioEncrypt);
    }

    /**
     * 设置手机使用的音频设备模式 人工或者自动
     * @param useMode
     * @return
     */
    public int switchAudioAutoRouter(int useMode) {
        // useMode is passed unchanged to switchAudioAutoRouter.
        return HwmConfInterface.getInstance().switchAudioAutoRouter(useMode);
    }

    public int lockComf(int isLock) {
        // isLock passes unchanged to lockConf. The result object returns via onLockconfResult.
        return HwmConfInterface.getInstance().lockConf(isLock);
    }

    public int lockShare(int isLock) {
        // isLock passes unchanged. The result object returns via onLockShareResult.
        return HwmConfInterface.getInstance().lockShare(isLock);
    }

    public int operateAIConfRecord(int operation) {
        // operation passes unchanged. The result arrives in onOperateAIConfRecordResult and later
        // state changes in onAIConfRecordStateNotify.
        return HwmConfInterface.getInstance().aiConfRecord(operation);
    }

    @Override
    public void onSwitchUiThread(HwmConfOnSwitchUiThread hwmConfOnSwitchUiThread) {
        // The notification's content is ignored. The engine's msgSwitchThread is posted to
        // ConfMsgHandler's global handler, so it runs on that handler's thread rather than on the
        // thread that delivered this callback.
        ConfMsgHandler.getInstance().getGlobalHandler()
                .post(() -> HwmConfInterface.getInstance().msgSwitchThread());
    }

    @Override
    public void onCreateconfResult(HwmConfOnCreateconfResult hwmConfOnCreateconfResult) {
        // Like most handlers below, this checks listener, wrapper and inner param before
        // dispatching, so any missing piece drops the event without an error.
        if (mConfCallback != null
                && hwmConfOnCreateconfResult != null
                && hwmConfOnCreateconfResult.param != null) {
            mConfCallback.onCreateConfResult(hwmConfOnCreateconfResult.param);
        }
    }

    @Override
    public void onBookconfResult(HwmConfOnBookconfResult param) {
        if (mConfCallback != null
                && param != null
                && param.param != null) {
            // Only the result code and conference id are taken from the inner param.
            mConfCallback.onBookConfResult(param.param.result, param.param.confId);
        }
    }

    @Override
    public void onBookconfCtdResult(HwmConfOnBookconfResult param) {
        // Unlike onBookconfResult, this logs when the listener or data is missing; the log text
        // names the plain booking callback.
        if (mConfCallback != null && param != null && param.param != null) {
            mConfCallback.onBookConfCtdResult(param.param.result, param.param.confId);
        } else {
            HCLog.i(TAG, "confsdkOnBookconfResult null");
        }
    }

    @Override
    public void onJoinconfNeedpwdNotify(HwmConfOnJoinconfNeedpwdNotify param) {
        // The result is built before the listener check. When mConfCallback is null the work is
        // discarded.
        if (param != null && param.param != null) {
            JoinConfResult result = new JoinConfResult();
            // The result code is copied even when joinParam is absent; the other fields then keep
            // JoinConfResult's defaults.
            result.setResult(param.param.result);
            if (param.param.joinParam != null) {
                result.setAccessCode(param.param.joinParam.getAccessCode());
                result.setConfId(param.param.joinParam.getConfId());
                // An engine value of 1 means a password is needed; any other value maps to false.
                result.setNeedPwd(param.param.joinParam.getNeedPwd() == 1);
                // The engine's int server type is converted through ConfServerType.valueOf.
                result.setConfServerType(ConfServerType.valueOf(param.param.joinParam.getConfServerType()));
                // An isVideoConf value of 1 is the only one read as a video conference.
                result.setVideoConf(param.param.joinParam.getIsVideoConf() == 1);
                result.setDesc(param.param.joinParam.getReturnDesc());
            }
            if (mConfCallback != null) {
                mConfCallback.onJoinConfResult(result);
            }
        }
    }

    @Override
    public void onCallIncommingNotify(HwmConfOnCallIncommingNotify hwmConfOnCallIncommingNotify) {
        if (mCallCallback != null
                && hwmConfOnCallIncommingNotify != null
                && hwmConfOnCallIncommingNotify.param != null) {
            // The whole inner param is forwarded to the call listener.
            mCallCallback.onCallIncoming(hwmConfOnCallIncommingNotify.param);
        }
    }

    @Override
    public void onConfIncomingNotify(HwmConfOnConfIncomingNotify hwmConfOnConfIncomingNotify) {
        if (mConfCallback != null
                && hwmConfOnConfIncomingNotify != null
                && hwmConfOnConfIncomingNotify.param != null) {
            // Unlike its neighbours, this passes the whole notification object, not its param
            // field.
            mConfCallback.onConfIncoming(hwmConfOnConfIncomingNotify);
        }
    }

    @Override
    public void onUpdateConfinfoNotify(HwmConfOnUpdateConfinfoNotify hwmConfOnUpdateConfinfoNotify) {
        if (mConfCallback != null
                && hwmConfOnUpdateConfinfoNotify != null
                && hwmConfOnUpdateConfinfoNotify.param != null) {
            // Only confInfo from the inner param is forwarded; it is not itself null-checked.
            mConfCallback.onConfInfoNotify(hwmConfOnUpdateConfinfoNotify.param.confInfo);
        }
    }

    @Override
    public void onReqChairmanResult(HwmConfOnReqChairmanResult hwmConfOnReqChairmanResult) {
        if (mConfCallback != null
                && hwmConfOnReqChairmanResult != null
                && hwmConfOnReqChairmanResult.param != null) {
            // Only the result code reaches the listener.
            mConfCallback.onRequestChairmanResult(hwmConfOnReqChairmanResult.param.result);
        }
    }

    @Override
    public void onReleaseChairmanResult(HwmConfOnReleaseChairmanResult hwmConfOnReleaseChairmanResult) {
        if (mConfCallback != null
                && hwmConfOnReleaseChairmanResult != null
                && hwmConfOnReleaseChairmanResult.param != null) {
            // Only the result code reaches the listener.
            mConfCallback.onReleaseChairmanResult(hwmConfOnReleaseChairmanResult.param.result);
        }
    }

    @Override
    public void onHangupAttendeeResult(HwmConfOnHangupAttendeeResult param) {
        if (mConfCallback != null && param != null && param.param != null) {
            // The full inner param is forwarded so the listener can read every field.
            mConfCallback.onHangUpAttendeeResult(param.param);
        }
    }

    @Override
    public void onMuteConfResult(HwmConfOnMuteConfResult param) {
        if (mConfCallback != null && param != null && param.param != null) {
            // An isMute value of 1 is forwarded as true; any other value as false.
            mConfCallback.onMuteConfResult(param.param.result, param.param.isMute == 1);
        }
    }

    @Override
    public void onMuteChatResult(HwmConfOnMuteChatResult param) {
        if (mConfCallback != null && param != null && param.param != null) {
            // The chat variant decodes isMute the same way and reaches onMuteMessageResult.
            mConfCallback.onMuteMessageResult(param.param.result, param.param.isMute == 1);
        }
    }

    @Override
    public void onMuteAttendeeResult(HwmConfOnMuteAttendeeResult param) {
        if (mConfCallback != null && param != null && param.param != null) {
            // The full inner param is forwarded.
            mConfCallback.onMuteAttendeeResult(param.param);
        }
    }

    @Override
    public void onAddAttendeeResult(HwmConfOnAddAttendeeResult param) {
        if (mConfCallback != null && param != null && param.param != null) {
            // Only the result code is forwarded, not the attendee details.
            mConfCallback.onAddAttendeeResult(param.param.result);
        }
    }

    @Override
    public void onDelAttendeeResult(HwmConfOnDelAttendeeResult param) {
        if (mConfCallback != null && param != null && param.param != null) {
            // The full param is forwarded; a missing listener or missing data is logged instead.
            mConfCallback.onDelAttendeeResult(param.param);
        } else {
            HCLog.i(TAG, "confsdkOnDelAttendeeResult null");
        }
    }

    @Override
    public void onGetConfListResult(HwmConfOnGetConfListResult param) {
        if (mConfCallback != null && param != null && param.param != null) {
            // The full inner param is forwarded.
            mConfCallback.onGetConfListResult(param.param);
        }
    }

    @Override
    public void onGetVmrListResult(HwmConfOnGetVmrListResult param) {
        if (mConfCallback != null && param != null && param.param != null) {
            // The full inner param is forwarded.
            mConfCallback.onGetVmrListResult(param.param);
        }
    }

    @Override
    public void onGetConfInfoResult(HwmConfOnGetConfInfoResult param) {
        // Logged on every call, even when forwarding is skipped.
        HCLog.i(TAG, " onGetConfInfoResult ");
        if (mConfCallback != null && param != null && param.param != null) {
            // Renamed for the listener as conference detail, the counterpart of getConfDetail.
            mConfCallback.onGetConfDetailResult(param.param);
        }
    }

    @Override
    public void onDelConfResult(HwmConfOnDelConfResult param) {
        if (mConfCallback != null && param != null && param.param != null) {
            // A delete result is reported to the listener as a cancel result, matching cancelConf.
            mConfCallback.onCancelConfResult(param.param.result);
        }
    }

    @Override
    public void onAddVideoNotify(HwmConfOnAddVideoNotify param) {
        HCLog.i(TAG, " onAddVideoRequest ");
        if (mCallCallback != null && param != null && param.param != null) {
            // Passes the add-video request's result field. The app answers through replyAddVideo
            // with the same call id.
            mCallCallback.onAddVideoRequest(param.param.result);
        }
    }

    @Override
    public void onDelVideoNotify(HwmConfOnDelVideoNotify param) {
        HCLog.i(TAG, " onDelVideoNotify ");
        if (mCallCallback != null && param != null && param.param != null) {
            // Passes the remove-video result field to onDelVideoRequest.
            mCallCallback.onDelVideoRequest(param.param.result);
        }
    }

    @Override
    public void onModifyVideoResult(HwmConfOnModifyVideoResult param) {
        HCLog.i(TAG, " onModifyVideoResult ");
        if (mCallCallback != null && param != null && param.param != null) {
            // Only reasonCode is forwarded.
            mCallCallback.onModifyVideoResult(param.param.reasonCode);
        }
    }

    @Override
    public void onRefreshViewNotify(HwmConfOnRefreshViewNotify param) {
        if (mCallCallback != null && param != null && param.param != null) {
            // Media type and event are read from refreshViewInfo, which is dereferenced directly
            // once param is known to be non-null.
            mCallCallback.onVideoRefreshView(param.param.refreshViewInfo.getMeidaType(),
                    param.param.refreshViewInfo.getEvent());
        }
    }

    @Override
    public void onCallConnectedNotify(HwmConfOnCallConnectedNotify param) {
        HCLog.i(TAG, " onCallConnectedNotify ");
        if (mCallCallback != null && param != null && param.param != null) {
            // The whole inner param is forwarded.
            mCallCallback.onCallConnected(param.param);
        }
    }

    @Override
    public void onCallEndedNotify(HwmConfOnCallEndedNotify onCallEndedNotify) {
        if (mCallCallback != null
                && onCallEndedNotify != null
                && onCallEndedNotify.param != null) {
            // Only the call record info is forwarded.
            mCallCallback.onCallEnded(onCallEndedNotify.param.callRecordInfo);
        }
    }

    @Override
    public void onCallSessionModify(HwmConfOnCallSessionModify param) {
        HCLog.i(TAG, " onCallSessionModify ");
        if (mCallCallback != null && param != null && param.param != null) {
            // Only the new call type is forwarded.
            mCallCallback.onCallSessionModify(param.param.callType);
        }
    }

    @Override
    public void onCallTransToConfResult(HwmConfOnCallTransToConfResult param) {
        // The same result code goes first to the call listener, then to the conference listener.
        // Either one may be absent without affecting the other.
        if (param != null && param.param != null) {
            if (mCallCallback != null) {
                mCallCallback.onCallTransToConfResult(param.param.result);
            }

            if (mConfCallback != null) {
                mConfCallback.onCallTransToConfResult(param.param.result);
            }
        }
    }

    @Override
    public void onCallTransToConfNotify(HwmConfOnCallTransToConfNotify param) {
        // The call listener is told without any data and regardless of the notification content.
        // The conference listener gets the param only when it is present.
        if (mCallCallback != null) {
            mCallCallback.onCallTransToConfNotify();
        }
        if (mConfCallback != null
                && param != null
                && param.param != null) {
            mConfCallback.onCallTransToConfNotify(param.param);
        }
    }

    @Override
    public void onDecodeSuccessNotify(HwmConfOnDecodeSuccessNotify param) {
        // Fires for every decode-success event and ignores its content, even if it is null.
        if (mCallCallback != null) {
            mCallCallback.onVideoDecodeSuccess();
        }
    }

    @Override
    public void onOnekeyJoinConfNotify(HwmConfOnOnekeyJoinConfNotify param) {
        if (mConfCallback != null && param != null && param.param != null) {
            // Success of a one-key join; failures come through onOneKeyEnterConfFailed.
            mConfCallback.onOnekeyJoinConfResult(param.param);
        }
    }

    @Override
    public void onMobileAttendeeListUpdateNotify(HwmConfOnMobileAttendeeListUpdateNotify hwmConfOnMobileAttendeeListUpdateNotify) {
        HCLog.i(TAG, "onMobileAttendeeListUpdateNotify");
        if (mConfCallback != null
                && hwmConfOnMobileAttendeeListUpdateNotify != null
                && hwmConfOnMobileAttendeeListUpdateNotify.param != null) {
            // The attendee list reaches the listener as onAttendeelistUpdate. The native
            // onAttendeelistUpdate override further down is empty, so this mobile notification is
            // the only source.
            mConfCallback.onAttendeelistUpdate(hwmConfOnMobileAttendeeListUpdateNotify.param.attendeeList);
        }
    }

    @Override
    public void onMobileOnlineAttendeelistUpdate(HwmConfOnMobileAttendeeListUpdateNotify hwmConfOnMobileAttendeeListUpdateNotify) {
        if (mConfCallback != null
                && hwmConfOnMobileAttendeeListUpdateNotify != null
                && hwmConfOnMobileAttendeeListUpdateNotify.param != null) {
            // Passes the self entry together with the online attendee list.
            mConfCallback.onOnlineAttendeelistUpdate(hwmConfOnMobileAttendeeListUpdateNotify.param.self,
                    hwmConfOnMobileAttendeeListUpdateNotify.param.attendeeList);
        }
    }

    @Override
    public void onMobileTranstoconf(HwmConfOnMobileConfBeTranstoconf hwmConfOnMobileConfBeTranstoconf) {
        if (mConfCallback != null && hwmConfOnMobileConfBeTranstoconf != null
                && hwmConfOnMobileConfBeTranstoconf.param != null) {
            // Only confInfo is forwarded, to onTransToConf.
            mConfCallback.onTransToConf(hwmConfOnMobileConfBeTranstoconf.param.confInfo);
        }
    }

    @Override
    public void onMobileConfConnected(HwmConfOnMobileConfConnected param) {
        // Also requires confInfo, so a connection event without it is dropped.
        if (mConfCallback != null
                && param != null
                && param.param != null
                && param.param.confInfo != null) {
            mConfCallback.onConfConnected(param.param.confInfo);
        }
    }

    @Override
    public void onMobileWatchInd(HwmConfOnMobileWatchInd param) {
        // The inner param is not checked, so the listener may receive null.
        if (mConfCallback != null && param != null) {
            mConfCallback.onWatchNotify(param.param);
        }
    }

    @Override
    public void onBigConfParamsNotify(HwmConfOnBigConfParamsNotify param) {
        // As with onMobileWatchInd, the inner param may reach the listener as null.
        if (mConfCallback != null && param != null) {
            mConfCallback.onConfBigParamsNotify(param.param);
        }
    }

    @Override
    public void onTransferChairmanResult(HwmConfOnTransferChairmanResult hwmConfOnTransferChairmanResult) {
        if (mConfCallback != null
                && hwmConfOnTransferChairmanResult != null
                && hwmConfOnTransferChairmanResult.param != null) {
            // Only the result code is forwarded.
            mConfCallback.onTransferChairmanResult(hwmConfOnTransferChairmanResult.param.result);
        }
    }

    @Override
    public void onBroadcastResult(HwmConfOnBroadcastResult hwmConfOnBroadcastResult) {
        HCLog.i(TAG, " onBroadcastResult ");
        if (mConfCallback != null
                && hwmConfOnBroadcastResult != null
                && hwmConfOnBroadcastResult.param != null) {
            // A broadcast result reaches onBroadcastResult with true.
            mConfCallback.onBroadcastResult(hwmConfOnBroadcastResult.param.result, true);
        }
    }

    @Override
    public void onCancelBroadcastResult(HwmConfOnCancelBroadcastResult hwmConfOnCancelBroadcastResult) {
        HCLog.i(TAG, " onCancelBroadcastResult ");
        if (mConfCallback != null
                && hwmConfOnCancelBroadcastResult != null
                && hwmConfOnCancelBroadcastResult.param != null) {
            // A cancel-broadcast result reaches the same listener method with false, so the
            // listener tells the two apart only by the flag.
            mConfCallback.onBroadcastResult(hwmConfOnCancelBroadcastResult.param.result, false);
        }
    }

    @Override
    public void onHandsUpOrDownResult(HwmConfOnHandsUpOrDownResult hwmConfOnHandsUpOrDownResult) {
        if (mConfCallback != null
                && hwmConfOnHandsUpOrDownResult != null
                && hwmConfOnHandsUpOrDownResult.param != null) {
            // Only the result code is forwarded, for both raising and lowering.
            mConfCallback.onHandsUpResult(hwmConfOnHandsUpOrDownResult.param.result);
        }
    }

    @Override
    public void onSpeakersListNotify(HwmConfOnSpeakersListNotify hwmConfOnSpeakersListNotify) {
        // The param field is passed without a check and may be null.
        if (mConfCallback != null && hwmConfOnSpeakersListNotify != null) {
            mConfCallback.onSpeakersListNotify(hwmConfOnSpeakersListNotify.param);
        }
    }

    @Override
    public void onConfEndedInd(HwmConfOnConfEndedInd hwmConfOnConfEndedInd) {
        if (mConfCallback != null
                && hwmConfOnConfEndedInd != null
                && hwmConfOnConfEndedInd.param != null) {
            // Result code and reason text are forwarded; onConfEndedResult handles the reply to
            // endConf separately.
            mConfCallback.onConfEnded(hwmConfOnConfEndedInd.param.result, hwmConfOnConfEndedInd.param.reasonText);
        }
    }

    @Override
    public void onConfStateInfoNotify(HwmConfOnConfStateInfoNotify hwmConfOnConfStateInfoNotify) {
        if (mConfCallback != null
                && hwmConfOnConfStateInfoNotify != null
                && hwmConfOnConfStateInfoNotify.param != null) {
            // Only stateInfo is forwarded.
            mConfCallback.onConfStateInfoNotify(hwmConfOnConfStateInfoNotify.param.stateInfo);
        }
    }

    @Override
    public void onDevicesStateNotify(HwmConfOnDevicesStateNotify hwmConfOnDevicesStateNotify) {
        if (mDeviceCallback != null
                && hwmConfOnDevicesStateNotify != null
                && hwmConfOnDevicesStateNotify.param != null) {
            // Device type and open state go to the device listener, not the conference listener.
            mDeviceCallback.onDeviceStateNotify(hwmConfOnDevicesStateNotify.param.deviceType, hwmConfOnDevicesStateNotify.param.isOpen);
        }
    }

    @Override
    public void onDevicesHowlStatus(HwmConfOnDevicesHowlStatus hwmConfOnDevicesHowlStatus) {
        if (mDeviceCallback != null
                && hwmConfOnDevicesHowlStatus != null
                && hwmConfOnDevicesHowlStatus.param != null) {
            // Only the howling flag is forwarded.
            mDeviceCallback.onDevicesHowlStatusNotify(hwmConfOnDevicesHowlStatus.param.isHowling);
        }
    }

    @Override
    public void onReconnectStatusNotify(HwmConfOnReconnectStatusNotify hwmConfOnReconnectStatusNotify) {
        if (mConfCallback != null && hwmConfOnReconnectStatusNotify != null && hwmConfOnReconnectStatusNotify.param != null) {
            // Reconnect status, mic and camera state and type are forwarded together to
            // onRecallNotify.
            mConfCallback.onRecallNotify(hwmConfOnReconnectStatusNotify.param.reconnectStatus, hwmConfOnReconnectStatusNotify.param.isOpenMic, hwmConfOnReconnectStatusNotify.param.isOpenCam, hwmConfOnReconnectStatusNotify.param.type);
        }
    }

    @Override
    public void onChangeVmrInfoResult(HwmConfOnChangeVmrInfoResult hwmConfOnChangeVmrInfoResult) {
        if (mConfCallback != null && hwmConfOnChangeVmrInfoResult != null && hwmConfOnChangeVmrInfoResult.param != null) {
            // Reply to changeVmrInfo; only the result code is forwarded.
            mConfCallback.onChangeVmrResult(hwmConfOnChangeVmrInfoResult.param.result);
        }
    }

    @Override
    public void onConfEndedResult(HwmConfOnConfEndedResult hwmConfOnConfEndedResult) {
        if (mConfCallback != null && hwmConfOnConfEndedResult != null && hwmConfOnConfEndedResult.param != null) {
            // Reply to endConf; only the result code is forwarded.
            mConfCallback.onConfEndedResult(hwmConfOnConfEndedResult.param.result);
        }
    }

    @Override
    public void onMobileBroadcastChange(HwmConfOnMobileBroadcastChange hwmConfOnMobileBroadcastChange) {
        if (mConfCallback != null && hwmConfOnMobileBroadcastChange != null && hwmConfOnMobileBroadcastChange.param != null) {
            // The whole inner param is forwarded.
            mConfCallback.onBroadcastChangeNotify(hwmConfOnMobileBroadcastChange.param);
        }
    }

    @Override
    public void onRecordPermission(HwmConfOnRecordPermission hwmConfOnRecordPermission) {
        if (mConfCallback != null && hwmConfOnRecordPermission != null && hwmConfOnRecordPermission.param != null) {
            // The whole inner param is forwarded.
            mConfCallback.onRecordPermissionNotify(hwmConfOnRecordPermission.param);
        }
    }

    @Override
    public void onRecordStatusNotify(HwmConfOnRecordStatusNotify hwmConfOnRecordStatusNotify) {
        if (mConfCallback != null && hwmConfOnRecordStatusNotify != null && hwmConfOnRecordStatusNotify.param != null) {
            // Only the isRecord value is forwarded.
            mConfCallback.onRecordStatusNotify(hwmConfOnRecordStatusNotify.param.isRecord);
        }
    }

    @Override
    public void onRecordTypeNotify(HwmConfOnRecordTypeNotify hwmConfOnRecordTypeNotify) {
        if (mConfCallback != null && hwmConfOnRecordTypeNotify != null && hwmConfOnRecordTypeNotify.param != null) {
            // Only the record type is forwarded.
            mConfCallback.onRecordTypeNotify(hwmConfOnRecordTypeNotify.param.recordType);
        }
    }

    @Override
    public void onOneKeyEnterConfFailed(HwmConfOnOneKeyEnterConfFailed hwmConfOnOneKeyEnterConfFailed) {
        if (mConfCallback != null && hwmConfOnOneKeyEnterConfFailed != null && hwmConfOnOneKeyEnterConfFailed.param != null) {
            // Reason code and text are forwarded together.
            mConfCallback.onOnekeyEnterConfFailedNotify(hwmConfOnOneKeyEnterConfFailed.param.reasonCode,
                    hwmConfOnOneKeyEnterConfFailed.param.reasonText);
        }
    }

    @Override
    public void onRecordWhenEndConf(HwmConfOnRecordWhenEndConf hwmConfOnRecordWhenEndConf) {
        // Only logs; no listener is told.
        HCLog.i(TAG, "onRecordWhenEndConf");

    }

    @Override
    public void onWatchedAttendLeave(HwmConfOnWatchedAttendLeave hwmConfOnWatchedAttendLeave) {
        HCLog.i(TAG, "onWatchedAttendLeave");
        // The notification's param is not read. The listener receives a constant argument, not
        // data from the event.
        if (mConfCallback != null && hwmConfOnWatchedAttendLeave != null) {
            mConfCallback.onWatchAttendeeLeaveNotify("");
        }
    }

    @Override
    public void onLocalNetQualityChangeNotify(HwmConfOnLocalNetQualityChangeNotify hwmConfOnLocalNetQualityChangeNotify) {
        if (mDeviceCallback != null && hwmConfOnLocalNetQualityChangeNotify != null && hwmConfOnLocalNetQualityChangeNotify.param != null) {
            // The local network level goes to the device listener. Per-window quality from
            // OnEachWndNetQualityChangeNotify goes to the conference listener instead.
            mDeviceCallback.onNetworkIndicatorLevel(hwmConfOnLocalNetQualityChangeNotify.param.netLevel);
        }
    }

    @Override
    public void onVideoBwSwitchCameraNotify(HwmConfOnVideoBwSwitchCameraNotify hwmConfOnVideoBwSwitchCameraNotify) {
        if (mCallCallback != null && hwmConfOnVideoBwSwitchCameraNotify != null && hwmConfOnVideoBwSwitchCameraNotify.param != null) {
            // msgType goes to the call listener's onLowVideoBwNotify.
            mCallCallback.onLowVideoBwNotify(hwmConfOnVideoBwSwitchCameraNotify.param.msgType);
        }
    }

    @Override
    public void onAnonyJoinconfNeedpwdNotify(HwmConfOnAnonyJoinconfNeedpwdNotify hwmConfOnAnonyJoinconfNeedpwdNotify) {
        if (mConfCallback != null && hwmConfOnAnonyJoinconfNeedpwdNotify != null && hwmConfOnAnonyJoinconfNeedpwdNotify.param != null) {
            // A needPwd value of 1 is forwarded as true; any other value as false.
            mConfCallback.onAnonymousJoinConfNeedPwdNotify(hwmConfOnAnonyJoinconfNeedpwdNotify.param.needPwd == 1);
        }

    }

    @Override
    public void onAnonyJoinconfFailNotify(HwmConfOnAnonyJoinconfFailNotify hwmConfOnAnonyJoinconfFailNotify) {
        if (mConfCallback != null && hwmConfOnAnonyJoinconfFailNotify != null && hwmConfOnAnonyJoinconfFailNotify.param != null) {
            // Failure code and description are forwarded together.
            mConfCallback.onAnonymousJoinConfFailNotify(hwmConfOnAnonyJoinconfFailNotify.param.code,
                    hwmConfOnAnonyJoinconfFailNotify.param.desc);
        }

    }

    @Override
    public void onAnonyJoinconfLoginsuccessNotify(HwmConfOnAnonyJoinconfLoginsuccessNotify hwmConfOnAnonyJoinconfLoginsuccessNotify) {
        if (mConfCallback != null && hwmConfOnAnonyJoinconfLoginsuccessNotify != null
                && hwmConfOnAnonyJoinconfLoginsuccessNotify.param != null) {
            // The whole inner param is forwarded.
            mConfCallback.onAnonymousJoinConfSuccessNotify(hwmConfOnAnonyJoinconfLoginsuccessNotify.param);
        }
    }

    @Override
    public void onAnonyJoinconfLogoutResult(HwmConfOnAnonyJoinconfLogoutResult hwmConfOnAnonyJoinconfLogoutResult) {
        if (mConfCallback != null && hwmConfOnAnonyJoinconfLogoutResult != null
                && hwmConfOnAnonyJoinconfLogoutResult.param != null) {
            // Only the logout result code is forwarded.
            mConfCallback.onAnonymousJoinConfLogoutNotify(hwmConfOnAnonyJoinconfLogoutResult.param.result);
        }
    }

    @Override
    public void onAddAttendeeWithPwdResult(HwmConfOnAddAttendeeWithPwdResult param) {
        if (mPairConfCallback != null && param != null && param.param != null) {
            // Reply to inviteHardTerminal, routed to the pair listener.
            mPairConfCallback.onInviteHardTerminalResult(param.param.result);
        }
    }

    @Override
    public void onConfPairResult(HwmConfOnConfPairResult param) {
        if (mPairConfCallback != null && param != null && param.param != null) {
            // Both result and error code are forwarded.
            mPairConfCallback.onPairResultNotify(param.param.result, param.param.errCode);
        }
    }

    @Override
    public void onConfPairCancelNotify(HwmConfOnConfPairCancelNotify param) {
        if (mPairConfCallback != null && param != null && param.param != null) {
            // Only the result code is forwarded.
            mPairConfCallback.onPairCancelNotify(param.param.result);
        }
    }

    @Override
    public void onEnterPairConfResultNotify(HwmConfOnEnterPairConfResultNotify hwmConfOnEnterPairConfResultNotify) {
        if (mPairConfCallback != null
                && hwmConfOnEnterPairConfResultNotify != null
                && hwmConfOnEnterPairConfResultNotify.param != null) {
            // Reply to joinPairConf, with result and reason code.
            mPairConfCallback.onJoinPairConfResultNotify(hwmConfOnEnterPairConfResultNotify.param.result,
                    hwmConfOnEnterPairConfResultNotify.param.reasonCode);
        }
    }

    @Override
    public void onStopCallRingNotify(HwmConfOnStopCallRingNotify hwmConfOnStopCallRingNotify) {
        if (mCallCallback != null
                && hwmConfOnStopCallRingNotify != null
                && hwmConfOnStopCallRingNotify.param != null) {
            // The param must be present even though none of its fields are passed on.
            mCallCallback.onStopCallRingNotify();
        }
    }

    @Override
    public void onMediaNoStreamNotify(HwmConfOnMediaNoStreamNotify hwmConfOnMediaNoStreamNotify) {
        if (mConfCallback != null && hwmConfOnMediaNoStreamNotify != null && hwmConfOnMediaNoStreamNotify.param != null) {
            // The whole inner param is forwarded.
            mConfCallback.onMediaNoStreamNotify(hwmConfOnMediaNoStreamNotify.param);
        }
    }

    @Override
    public void onServerIpChangeNotify(HwmConfOnServerIpChangeNotify hwmConfOnServerIpChangeNotify) {
        if (mConfCallback != null
                && hwmConfOnServerIpChangeNotify != null
                && hwmConfOnServerIpChangeNotify.param != null) {
            // Only the IP pair is forwarded.
            mConfCallback.onServerIpChangeNotify(hwmConfOnServerIpChangeNotify.param.ipPair);
        }
    }

    @Override
    public void onMediaTraceLogNotify(HwmConfOnMediaTraceLogNotify hwmConfOnMediaTraceLogNotify) {
        if (mConfCallback != null
                && hwmConfOnMediaTraceLogNotify != null
                && hwmConfOnMediaTraceLogNotify.param != null) {
            // Only the trace log path is forwarded.
            mConfCallback.onMediaTraceLogNotify(hwmConfOnMediaTraceLogNotify.param.logTracePath);
        }
    }

    @Override
    public void onModifyconfResult(HwmConfOnModifyconfResult param) {
        if (mConfCallback != null && param != null && param.param != null) {
            // Reply to modifyConf; only the result code is forwarded.
            mConfCallback.onModifyConfResult(param.param.result);
        }
    }

    @Override
    public void onLockShareResult(HwmConfOnLockShareResult param) {
        if (mConfCallback != null && param != null && param.param != null) {
            // Reply to lockShare; the whole inner param is forwarded.
            mConfCallback.onLockShareResult(param.param);
        }
    }

    @Override
    public void onLockconfResult(HwmConfOnLockconfResult param) {
        // Debug-logged on entry. The info line with the result appears only when the event is
        // actually forwarded.
        HCLog.d(TAG, "enter onLockconfResult");
        if (mConfCallback != null && param != null && param.param != null) {
            HCLog.i(TAG, "onLockconfResult result" + param.param.result);
            mConfCallback.onLockConfResult(param.param);
        }
    }

    @Override
    public void onOperateAIConfRecordResult(HwmConfOnOperateAIConfRecordResult param) {
        HCLog.d(TAG, "enter onOperateAIConfRecordResult");
        if (mConfCallback != null && param != null && param.param != null) {
            HCLog.i(TAG, "onOperateAIConfRecordResult result" + param.param.result);
            // Reply to operateAIConfRecord; only the result code is forwarded.
            mConfCallback.onOperateAIConfRecordResult(param.param.result);
        }
    }

    @Override
    public void onAIConfRecordStateNotify(HwmConfOnAIConfRecordStateNotify param) {
        HCLog.d(TAG, "enter onAIConfRecordStateNotify");
        if (mConfCallback != null && param != null && param.param != null) {
            HCLog.i(TAG, "onAIConfRecordStateNotify notify" + param.param.aiRecState);
            // The AI record state is logged and then forwarded.
            mConfCallback.onAIConfRecordStateNotify(param.param.aiRecState);
        }
    }

    @Override
    public void onGetRtcSignatureResult(HwmConfOnGetRtcSignatureResult param) {
        HCLog.d(TAG, "enter onGetRtcSignatureResult");
        if (mConfCallback != null && param != null && param.param != null) {
            HCLog.i(TAG, "onGetRtcSignatureResult result" + param.param.result);
            // Only the result code is forwarded.
            mConfCallback.onGetRtcSignatureResult(param.param.result);
        }
    }

    @Override
    public void onConfServerTypeNotify(HwmConfOnConfServerTypeNotify param) {
        if (param != null && param.param != null) {
            // No listener is involved. Server type 1 maps to JNI type 0 and any other value to 1;
            // for example, confServerType 2 gives jniType 1.
            int jniType = param.param.confServerType == 1 ? 0 : 1;
            JNIBridge.setJniType(jniType);
            // The same value is set on the video bridge and on the audio device, so both native
            // layers use one JNI type.
            AudioDeviceAndroid.setJniType(jniType);
        }
    }

    @Override
    public void onMicInputLevelChangeNotify(HwmConfOnMicInputLevelChangeNotify param) {
        if (mDeviceCallback != null && param != null && param.param != null) {
            // Only the microphone level is forwarded, to the device listener.
            mDeviceCallback.onMicInputLevelChangeNotify(param.param.micLevel);
        }
    }


    @Override
    public void OnEachWndNetQualityChangeNotify(HwmConfOnEachWndNetQualityChangeNotify param) {
        // Also requires levelParam, which goes to the conference listener's
        // onLocalNetQualityChangeNotify.
        if (mConfCallback != null && param != null && param.param != null && param.param.levelParam != null) {
            mConfCallback.onLocalNetQualityChangeNotify(param.param.levelParam);
        }
    }

    @Override
    public void OnLowNetQualityNotify(HwmConfOnLowNetQualityNotify param) {
        // The notification is not examined; any low-quality event triggers the argument-free
        // callback.
        if (mConfCallback != null) {
            mConfCallback.onLowNetQualityNotify();
        }
    }

    @Override
    public void onAnonyEnterConfWithConfIdNotify(HwmConfOnAnonyEnterConfWithConfIdNotify param) {
        if (mConfCallback != null && param != null && param.param != null) {
            // Reply to anonymousEnterConfWithConfId; the whole param is forwarded.
            mConfCallback.onAnonyEnterConfWithConfIdNotify(param.param);
        }
    }

    @Override
    public void onRequestVerifyCodeNotify(HwmConfOnRequestVerifyCodeNotify param) {
        if (mConfCallback != null && param != null && param.param != null) {
            // Reply to requestVerifyCode; only the result code is forwarded.
            mConfCallback.onRequestVerifyCodeNotify(param.param.result);
        }
    }

    @Override
    public void onCheckNeedSliderAuthNotify(HwmConfOnCheckNeedSliderAuthNotify param) {
        if (mConfCallback != null && param != null && param.param != null) {
            // Reply to checkNeedSliderAuth; the whole param is forwarded.
            mConfCallback.onCheckNeedSliderAuthNotify(param.param);
        }
    }

    @Override
    public void onJoinAnonymousConfByVerifyCodeNotify(HwmConfOnAnonyEnterConfWithConfIdNotify param) {
        if (mConfCallback != null && param != null && param.param != null) {
            // The notification type matches the conference-id anonymous join, but it reaches a
            // separate listener method.
            mConfCallback.onJoinAnonymousConfByVerifyCodeNotify(param.param);
        }
    }

    @Override
    public void onJoinConfByIdResult(HwmConfOnJoinConfByIdResult param) {
        if (mConfCallback != null && param != null && param.param != null) {
            // Reply to joinConfById; only the result code is forwarded.
            mConfCallback.onJoinConfByIdResult(param.param.result);
        }
    }

    @Override
    public void onModifyUnmuteNotify(HwmConfOnModifyUnmuteNotify param) {
        if (mConfCallback != null && param != null && param.param != null) {
            // The whole inner param is forwarded.
            mConfCallback.onModifyUnmuteNotify(param.param);
        }
    }

    @Override
    public void onRenameSiteNotify(HwmConfOnRenameSiteNotify param) {
        if (mConfCallback != null && param != null && param.param != null) {
            // Only the result code is forwarded.
            mConfCallback.onRenameSiteNotify(param.param.result);
        }
    }

    @Override
    public void onReInviteResultNotify(HwmConfOnReInviteResultNotify hwmConfOnReInviteResultNotify) {
        if (mConfCallback != null) {
            // Nothing from the notification is passed, and a null notification still triggers the
            // listener.
            mConfCallback.onReInviteResultNotify();
        }
    }

    @Override
    public void onAudienceUpdateNotify(HwmConfOnAudienceUpdateNotify hwmConfOnAudienceUpdateNotify) {
        // The same three checks as the other handlers, made one at a time, so the error log names
        // which piece was missing.
        if (mConfCallback == null) {
            HCLog.e(TAG, " mConfCallback is null ");
            return;
        }
        if (hwmConfOnAudienceUpdateNotify == null) {
            HCLog.e(TAG, " hwmConfOnAudienceUpdateNotify is null ");
            return;
        }
        if (hwmConfOnAudienceUpdateNotify.param == null) {
            HCLog.e(TAG, " hwmConfOnAudienceUpdateNotify.param is null ");
            return;
        }
        // Only the audience list reaches the listener.
        mConfCallback.onAudienceListUpdate(hwmConfOnAudienceUpdateNotify.param.audienceList);
    }

    @Override
    public void onConfSelfInfoNotify(HwmConfOnSelfInfoNotify param) {
        // Also requires selfInfo, which is the only part forwarded.
        if (mConfCallback != null && param != null && param.param != null && param.param.selfInfo != null) {
            mConfCallback.onConfSelfInfoNotify(param.param.selfInfo);
        }
    }

    /**
     * Empty: a recallAttendee outcome reaches no listener, and callers see only the returned int.
     */
    @Override
    public void onCallAttendeeResult(HwmConfOnCallAttendeeResult param) {

    }

    /**
     * Empty: attendee lists reach the listener only through onMobileAttendeeListUpdateNotify.
     */
    @Override
    public void onAttendeelistUpdate(HwmConfOnAttendeelistUpdate param) {

    }

    /**
     * Empty: this notification is dropped.
     */
    @Override
    public void onCorpCanRecordConfNotify(HwmConfOnCorpCanRecordConfNotify param) {

    }

    /**
     * Empty, like the other data-conference handlers that follow: join, annotation, name, remote
     * control and show events are all dropped.
     */
    @Override
    public void onDataconfJoinresult(HwmConfOnDataconfJoinresult param) {

    }

    @Override
    public void onDataconfAnnoStatus(HwmConfOnDataconfAnnoStatus param) {

    }

    @Override
    public void onDataconfNameChange(HwmConfOnDataconfNameChange param) {

    }

    @Override
    public void onDataconfRemotecontrolStatus(HwmConfOnDataconfRemotecontrolStatus param) {

    }

    @Override
    public void onDataconfShowControl(HwmConfOnDataconfShowControl param) {

    }

    @Override
    public void onDataconfShowRecv(HwmConfOnDataconfShowRecv param) {

    }

    @Override
    public void onDataconfShowWb(HwmConfOnDataconfShowWb param) {

    }

    /**
     * Empty: preview window creation is not forwarded.
     */
    @Override
    public void onCreateVideoPreviewWndNotify(HwmConfOnCreateVideoPreviewWndNotify param) {

    }

    /**
     * Empty: a failed conference-info fetch is not forwarded, so getConfDetail callers hear only
     * of successes.
     */
    @Override
    public void onGetConfinfoFailNotify(HwmConfOnGetConfinfoFailNotify param) {

    }

    /**
     * Empty: this notification is dropped.
     */
    @Override
    public void onNoCameraNotify(HwmConfOnNoCameraNotify param) {

    }

    /**
     * Empty: recording operation errors are dropped; onRecordStatusNotify and onRecordTypeNotify
     * are the recording events forwarded.
     */
    @Override
    public void onOperateRecordError(HwmConfOnOperateRecordError param) {

    }

    @Override
    public void onSetSiteNameNotify(HwmConfOnSetSiteNameNotify param) {

    }

    /**
     * Empty, like the other SVC window, page and view-mode handlers that follow.
     */
    @Override
    public void onSvcAddWndNotify(HwmConfOnSvcAddWndNotify param) {

    }

    @Override
    public void onSvcDestroyWndNotify(HwmConfOnSvcDestroyWndNotify param) {

    }

    @Override
    public void onSvcUpdateWndNotify(HwmConfOnSvcUpdateWndNotify param) {

    }

    @Override
    public void onRefreshWindowCell(HwmConfOnRefreshWindowCell param) {

    }

    /**
     * Empty: SIP registration and kick-off events are not forwarded.
     */
    @Override
    public void onRegisterSipResult(HwmConfOnRegisterSipResult param) {

    }

    @Override
    public void onSipKickOffNotify(HwmConfOnSipKickOffNotify param) {

    }

    @Override
    public void onSvcPagenumNotify(HwmConfOnSvcPagenumNotify param) {

    }

    @Override
    public void onSvcSetViewModeNotify(HwmConfOnSvcSetViewModeNotify param) {

    }

    /**
     * Empty: startCall callers get only the synchronous code from startCallEx.
     */
    @Override
    public void onStartCallResult(HwmConfOnStartCallResult param) {

    }

    /**
     * Empty: this notification is dropped.
     */
    @Override
    public void onIsSrtpModeNotify(HwmConfOnIsSrtpModeNotify param) {

    }

    /**
     * Empty: only onHandsUpOrDownResult reports hand changes.
     */
    @Override
    public void onHandsDownAttendeeResult(HwmConfOnHandsDownAttendeeResult param) {

    }

    @Override
    public void onSvcUpdateModeListNotify(HwmConfOnSvcUpdateModeListNotify param) {

    }

    /**
     * Empty: broadcast changes reach the listener through onMobileBroadcastChange and the two
     * broadcast result handlers.
     */
    @Override
    public void onBroadcastStatusNotify(HwmConfOnBroadcastStatusNotify param) {

    }

    /**
     * Empty: speaker device selection is not forwarded.
     */
    @Override
    public void onSpkDevSelectNotify(HwmConfOnSpkDevSelectNotify param) {

    }

    /**
     * Empty: leaveConf callers get only the int from leaveConfEx.
     */
    @Override
    public void onLeaveconfResult(HwmConfOnLeaveconfResult param) {

    }

    /**
     * Empty: device info is obtained synchronously through getDeviceInfo instead.
     */
    @Override
    public void onGetDeviceInfoResult(HwmConfOnGetDeviceInfoResult param) {

    }
}
