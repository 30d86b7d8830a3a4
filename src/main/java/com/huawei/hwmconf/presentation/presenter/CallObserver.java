/*
 * Runs as a single instance that registers itself with the SDK call API when constructed and turns
 * call events into UI and state changes. An incoming call flows through a contact lookup by
 * number, name and avatar resolution, ringing, and then an incoming-call screen or notification.
 * Connect, session-modify, low-bandwidth and end events update the shared ConfUIConfig state: the
 * connect model, the camera flags, and the call record model that is written to the database after
 * the call ends. Add-video requests open an accept/reject dialog that checks camera and audio
 * permission before replying.
 */
package com.huawei.hwmconf.presentation.presenter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Build;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;

import com.huawei.cloudlink.permission.R;
import com.huawei.clpermission.CLPPermissionGrentListener;
import com.huawei.conflogic.HwmBasicNotifyInfo;
import com.huawei.conflogic.HwmConfOnCallIncommingNotify;
import com.huawei.hwmbiz.HWMBizSdk;
import com.huawei.hwmbiz.contact.cache.model.CorporateContactInfoModel;
import com.huawei.hwmcommonui.ui.popup.dialog.base.BaseDialogBuilder;
import com.huawei.hwmcommonui.ui.popup.toast.ToastBuilder;
import com.huawei.hwmcommonui.utils.NotifyUtil;
import com.huawei.hwmconf.presentation.ConfUI;
import com.huawei.hwmconf.presentation.ConfUIConfig;
import com.huawei.hwmconf.presentation.error.ErrorMessageFactory;
import com.huawei.hwmconf.presentation.eventbus.LocalViewState;
import com.huawei.hwmconf.presentation.model.CallOrConfConnectModel;
import com.huawei.hwmconf.presentation.model.CallRecordModel;
import com.huawei.hwmconf.presentation.model.InComingCallModel;
import com.huawei.hwmconf.presentation.router.ConfRouter;
import com.huawei.hwmconf.presentation.util.ForegroundServiceUtil;
import com.huawei.hwmconf.presentation.util.MediaUtil;
import com.huawei.hwmconf.presentation.util.PermissionUtil;
import com.huawei.hwmconf.presentation.util.SensorTracker;
import com.huawei.hwmconf.presentation.view.activity.InMeetingActivity;
import com.huawei.hwmconf.presentation.view.floatwindow.FloatWindowsManager;
import com.huawei.hwmconf.sdk.CallListener;
import com.huawei.hwmconf.sdk.HWMConf;
import com.huawei.hwmconf.sdk.dao.impl.ConfUserDaoImpl;
import com.huawei.hwmconf.sdk.dao.model.CallRecordDaoModel;
import com.huawei.hwmconf.sdk.model.call.entity.CallInfo;
import com.huawei.hwmconf.sdk.model.call.entity.PeerInfo;
import com.huawei.hwmconf.sdk.util.ConfMsgHandler;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmfoundation.utils.route.HCActivityManager;
import com.huawei.hwmlogger.HCLog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import org.greenrobot.eventbus.EventBus;

/**
 * 观察 CallApi 接口回调
 *
 */
public class CallObserver implements CallListener {

    private static final String TAG = CallObserver.class.getSimpleName();

    /**
     * volatile is required by the double-checked locking in getInstance, so that other threads
     * never see a partly constructed instance.
     */
    private volatile static CallObserver instance = null;

    /**
     * Construction adds this object as a call listener. Callbacks therefore start only after
     * getInstance is first called, and the single instance means only one registration.
     */
    private CallObserver() {
        init();
    }

    public static CallObserver getInstance() {
        if(instance == null) {
            synchronized (CallObserver.class) {
                if(instance == null) {
                    instance = new CallObserver();
                }
            }
        }
        return instance;
    }

    private void init() {
        HCLog.i(TAG, " init " + this);
        HWMConf.getInstance().getConfSdkApi().getCallApi().addListener(this);
    }

    @Override
    public void onRefreshLocalView(boolean resolutionChanged) {
        // Posted as sticky so that a subscriber registering after this event still receives the
        // latest LocalViewState.
        EventBus.getDefault().postSticky(new LocalViewState(resolutionChanged));
    }

    @Override
    public void onRefreshRemoteView() {
        ConfMsgHandler.getInstance().noticeDataChange(400005, null);
    }

    @SuppressLint("CheckResult")
    @Override
    public void onCallIncoming(HwmConfOnCallIncommingNotify.Param callIncommingInfo) {
        //好友视频呼叫端口探测失败
        if (callIncommingInfo.result == ErrorMessageFactory.CRET_SVN_DETECT_FAILED) {
            // On a port-detection failure only an informational dialog is shown. The return skips
            // the contact lookup, so the call neither rings nor shows an incoming screen.
            new BaseDialogBuilder(HCActivityManager.getInstance().getCurActivity())
                        .setMessage(Utils.getApp().getString(R.string.hwmconf_incoming_call_detect_port_fail))
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(true)
                        .addAction(Utils.getApp().getString(R.string.hwmconf_record_end_i_know),
                            (buttton, view, action)  -> buttton.dismiss())
                        .show();
            return;
        }

        final HwmBasicNotifyInfo callInfo = callIncommingInfo.callBasicInfo;
        ConfUI.getInstance();
        // The lookup result is moved to the main thread and then resolved into a display name by
        // initIncomingCall. Ringing and the incoming screen happen only when a name is emitted; a
        // lookup error is only logged.
        ConfUI.getInMeetingDifferenceHandle().queryUserDetailByNumber(callInfo.getTelNum()).observeOn(AndroidSchedulers.mainThread()).flatMap(
            corporateContactInfoModel -> initIncomingCall(corporateContactInfoModel, callInfo)
        ).subscribe(showName -> {
                ringIncomingCall();
                // set the display name got from query name interface over then show incoming call activity
                showIncomingCall(showName, callInfo);
            }, (error) -> HCLog.e(TAG, " queryUserDetailByNumber error ")
        );
    }

    /**
     * When the contact has an account, its show account and account go into PeerInfo and the
     * avatar is downloaded before the name is emitted. An avatar failure still emits the name, but
     * a name-resolution error is only logged and emits nothing.
     */
    private Observable<String> initIncomingCall(CorporateContactInfoModel corporateContactInfoModel, HwmBasicNotifyInfo callInfo) {
        return Observable.create(emitter -> initIncomingCallerName(corporateContactInfoModel, callInfo).subscribe( name -> {
            if (corporateContactInfoModel != null && StringUtil.isNotEmpty(corporateContactInfoModel.getAccount())) {
                //服务器账号存储在 PeerInfo
                final PeerInfo peerInfo = HWMConf.getInstance().getConfSdkApi().getCallApi().getPeerInfo();
                if (peerInfo != null) {
                    peerInfo.setPeerAccount(corporateContactInfoModel.getShow_account());
                    peerInfo.setPeerUuid(corporateContactInfoModel.getAccount());
                }
                //服务器头像存储在 CallRecordModel
                initHeadPortrait(corporateContactInfoModel.getAccount()).subscribe(headPortRaitPath -> {
                    // Safe to dereference here because initIncomingCallerName creates the
                    // CallRecordModel before it emits the name that this block runs on.
                    ConfUIConfig.getInstance().getCallRecordModel().setAvatarPath(headPortRaitPath);
                    emitter.onNext(name);
                }, (error) -> emitter.onNext(name));
            } else {
                emitter.onNext(name);
            }

        }, (error) -> HCLog.e(TAG, error.toString())));
    }

    private Observable<String> initHeadPortrait(String account) {
        // A download failure is turned into an empty path rather than an error, so the caller's
        // success branch always runs.
        return Observable.create(emitter -> HWMBizSdk.getHeadPortraitInfoApi().downloadHeadPortrait(account)
            .subscribe(headPortRaitPath -> emitter.onNext(headPortRaitPath.getPath()), (error) -> emitter.onNext("")));
    }

    /**
     * Name precedence: the notify's display name, then the contact's name when an account was
     * found, then the phone number if still empty. For example, an empty display name with no
     * contact gives the telephone number.
     */
    private Observable<String> initIncomingCallerName(CorporateContactInfoModel corporateContactInfoModel, HwmBasicNotifyInfo callInfo) {
        return Observable.create(emitter -> {
            // when receive call coming, we call getDisplayName first
            String showName = callInfo.getDisplayName();

            // if the contact was found, accept the name from query name interface
            if (corporateContactInfoModel != null && !TextUtils.isEmpty(corporateContactInfoModel.getAccount())) {
                HCLog.i(TAG, " accept corporateContactInfoModel " + corporateContactInfoModel.toString());

                showName = corporateContactInfoModel.getName();
                //查询服务器成员完成
                ConfUI.getInstance();
                // The boolean passed here is true only when the call type is 1.
                ConfUI.getInMeetingDifferenceHandle().beforeIncomingCall(corporateContactInfoModel.getAccount(),
                        callInfo.getCallType() == 1);

            }

            if (TextUtils.isEmpty(showName)) {
                showName = callInfo.getTelNum();
            }

            // The resolved name is written into the SDK's peer info only when the SDK has no peer
            // name yet, so an existing name is never overwritten.
            if (!TextUtils.isEmpty(showName) && TextUtils.isEmpty(HWMConf.getInstance().getConfSdkApi().getCallApi().getCallInfo().
                                                    getPeerInfo().getPeerName())) {
                //呼叫信息中的对端名称为空时由APP保存
                HWMConf.getInstance().getConfSdkApi().getCallApi().getCallInfo().getPeerInfo().setPeerName(showName);
            }
            //通话记录相关（挂断后存储在数据库的数据取自该Model）
            ConfUIConfig.getInstance().setCallRecordModel(new CallRecordModel(showName, callInfo.getTelNum()));
            // A new CallRecordModel replaces any earlier one. handleCallEnded later reads the name
            // and number from it.
            emitter.onNext(showName);
        });
    }

    private void ringIncomingCall() {
        // Reads the ring setting and then the vibration setting before playing conf_in.wav. A
        // failure in either read is only logged, and no ring plays.
        HWMBizSdk.getPrivateConfigApi().isCallCommingRing().subscribe(isCallCommingRing ->
                HWMBizSdk.getPrivateConfigApi().isOpenShock().subscribe(isOpenShock ->
                    MediaUtil.getInstance().playCallRing(isCallCommingRing, isOpenShock, false, "conf_in.wav", true),
                    throwable -> HCLog.e(TAG, throwable.toString())),
                throwable -> HCLog.e(TAG, throwable.toString()
        ));
    }

    private void showIncomingCall(String showName, HwmBasicNotifyInfo callInfo) {
        //showName是显示名称
        ConfUIConfig.getInstance().setInComingCallModel(new InComingCallModel(showName, callInfo.getCallType() == 1, false));
        // && binds tighter than ||, so this is (API above 28, app in background and no overlay
        // permission) OR shouldNotifyCall. For example, API 29 in the background without overlay
        // permission takes the foreground-service branch.
        if (Build.VERSION.SDK_INT > 28
                && !ConfUIConfig.getInstance().isForeground()
                && !FloatWindowsManager.getInstance().checkPermission(Utils.getApp())
                || NotifyUtil.shouldNotifyCall(Utils.getApp())) {
            ForegroundServiceUtil.startForegroundService(Utils.getApp());
            boolean isHaveNotifyPer = NotificationManagerCompat.from(Utils.getApp().getApplicationContext()).areNotificationsEnabled();
            boolean isHaveCallPer = ForegroundServiceUtil.callNotificationEnable();
            HCLog.i(TAG, "showIncomingCall, isHaveNotifyPer: " + isHaveNotifyPer + ", isHaveCallPer: " + isHaveCallPer);
            // Reduces to "notifications disabled or call notifications disabled". Only then is the
            // incoming screen launched directly; otherwise the foreground service's notification
            // is relied on.
            if (!isHaveNotifyPer || (isHaveNotifyPer && !isHaveCallPer)) {
                ConfRouter.actionNewIncomingCall(showName, callInfo.getCallType() == 1);
            }
        } else {
            ConfRouter.actionNewIncomingCall(showName, callInfo.getCallType() == 1);
        }
    }

    @Override
    public void onCallConnected() {
        ConfUI.getInstance();
        ConfUI.getInMeetingDifferenceHandle().setCurrentCallState(true);
        //会议存储参数模型
        ConfUIConfig.getInstance().setCallOrConfConnectModel(
            new CallOrConfConnectModel(
                HWMConf.getInstance().getConfSdkApi().getCallApi().getCallInfo().getPeerInfo().getPeerName(),
                HWMConf.getInstance().getConfSdkApi().getCallApi().isVideoCall(),
                false));
        ForegroundServiceUtil.startForegroundService(Utils.getApp());
    }

    @Override
    public void onCallEnded(CallInfo callinfo) {
        // Moves handling to the main thread, because ending a call removes windows and stops the
        // player.
        Observable.just(callinfo).observeOn(AndroidSchedulers.mainThread()).subscribe((it)-> handleCallEnded(it), (e) ->{
            HCLog.e(TAG,e.toString());
        });
    }

    private void handleCallEnded(CallInfo callinfo){
        HCLog.i(TAG, " onCallEnded ");
        ForegroundServiceUtil.stopForegroundService(Utils.getApp(), false);
        FloatWindowsManager.getInstance().removeAllFloatWindow(Utils.getApp());
        MediaUtil.getInstance().stopPlayer();

        // The encryption flag is copied into the call info before being reset, so the saved record
        // keeps the value from this call.
        callinfo.setEncryptCall(ConfUIConfig.getInstance().isEncryptCall());
        //重置加密会议状态
        ConfUIConfig.getInstance().setEncryptCall(false);

        ConfUI.getInstance();
        ConfUI.getInMeetingDifferenceHandle().setCurrentCallState(false);
        ConfUI.getInstance();
        ConfUI.getInMeetingDifferenceHandle().afterCallEnded(callinfo);
        // The record model's name and number override the SDK's peer info before the UI resources
        // are cleared. Without a model, the call info is saved unchanged.
        if (ConfUIConfig.getInstance().getCallRecordModel() != null) {
            //通话记录存储对端名称
            callinfo.getPeerInfo().setPeerName(ConfUIConfig.getInstance().getCallRecordModel().getName());
            //通话记录存储对端号码
            callinfo.getPeerInfo().setPeerNumber(ConfUIConfig.getInstance().getCallRecordModel().getNumber());
            ConfUIConfig.getInstance().clearConfUIResource();
        }
        // The database write runs on a background thread from Foundation's thread handle; only its
        // result or error is logged.
        Foundation.getThreadHandle().start(() -> ConfUserDaoImpl.getInstance(Utils.getApp()).saveCallRecord(
                CallRecordDaoModel.newInstance(callinfo)).
                subscribe(result -> HCLog.i(TAG, " saveCallRecord result: " + result),
                throwable -> HCLog.e(TAG, throwable.toString())));
    }

    @Override
    public void onAddVideoRequest() {
        // In audio floating-window mode, prompt 1 is opened instead of the accept/reject dialog.
        if (FloatWindowsManager.getInstance().isAudioFloatMode()) {
            FloatWindowsManager.getInstance().openOrCloseFloatingWindowPrompt(1);
        } else {
            handleAddVideoRequest();
        }
    }

    private static void doRejectVideoRequest() {
        // reply false
        HWMConf.getInstance().getConfSdkApi().getCallApi().replyAddVideo(false, new HwmCallback<Integer>() {
            @Override
            public void onSuccess(Integer retCode) {
                HCLog.i(TAG, "replyAddVideo onSuccess deny retCode: " + retCode);
            }

            @Override
            public void onFailed(int errorCode, String errorDesc) {
                HCLog.e(TAG, "replyAddVideo onFailed deny retCode: " + errorCode + ", desc: " + errorDesc);
            }
        });
    }

    private static void handleRejectVideoRequest(Dialog addVideoRequestDialog) {
        doRejectVideoRequest();
        // Prompt 0 closes the floating-window prompt opened for this request.
        FloatWindowsManager.getInstance().openOrCloseFloatingWindowPrompt(0);
        addVideoRequestDialog.dismiss();
    }

    private static void doAcceptVideoRequest() {
        HWMConf.getInstance().getConfSdkApi().getCallApi().replyAddVideo(true, new HwmCallback<Integer>() {
            @Override
            public void onSuccess(Integer retCode) {
                // After a successful accept, the sensor listener on the current activity is
                // unregistered.
                SensorTracker.getInstance().unRegisterSensor(HCActivityManager.getInstance().getCurActivity());
            }

            @Override
            public void onFailed(int errorCode, String errorDesc) {
                HCLog.e(TAG, "replyAddVideo onFailed accept retCode: " + errorCode + ", desc: " + errorDesc);
            }
        });
    }

    private static void handleAcceptVideoRequest(Dialog addVideoRequestDialog) {
        // Without permission the reply is deferred until the permission result: a grant accepts
        // and a denial rejects. The dialog closes immediately in both cases.
        boolean isAudioVideoPermission = PermissionUtil.hasPermission("AUDIO_AND_CAMERA_PERMISSION");
        if (!isAudioVideoPermission) {
            handleRequestPermission("AUDIO_AND_CAMERA_PERMISSION");
        } else {
            doAcceptVideoRequest();
        }
        FloatWindowsManager.getInstance().openOrCloseFloatingWindowPrompt(0);
        addVideoRequestDialog.dismiss();
    }

    private static void handleRequestPermission(String permissionType){
        PermissionUtil.requestPermission(HCActivityManager.getInstance().getCurActivity(), permissionType,
            0, new CLPPermissionGrentListener() {
            @Override
            public void onGrant() {
                doAcceptVideoRequest();
            }
            @Override
            public void onDeny() {
                doRejectVideoRequest();
            }
        });
    }

    public static void handleAddVideoRequest() {
        HCLog.i(TAG, "requestAudioToVideo ");

        ConfUI.getInstance();
        Dialog addVideoRequestDialog = ConfUI.getiBaseDailogHandle().twoButtonAlertDialog(null, Utils.getApp().
                        getString(R.string.hwmconf_switch_to_video_tips),
                Utils.getApp().getString(R.string.hwmconf_reject), (buttton, view, action) -> handleRejectVideoRequest(buttton),
                Utils.getApp().getString(R.string.hwmconf_accept), (buttton, view, action) -> handleAcceptVideoRequest(buttton), HCActivityManager.getInstance().getCurActivity());
        // The dialog is stored in ConfUIConfig so that onDelVideoRequest can dismiss it when the
        // peer stops the request.
        ConfUIConfig.getInstance().setAddVideoRequestDialog(addVideoRequestDialog);
    }

    @Override
    public void onDelVideoRequest() {
        //Dismiss addVideoRequestDialog if exists when receive STOP video indication.
        if (FloatWindowsManager.getInstance().isAudioFloatMode()) {
            FloatWindowsManager.getInstance().openOrCloseFloatingWindowPrompt(0);
        }
        ConfUIConfig.getInstance().dismissAddVideoRequestDialog();
    }

    @Override
    public void onModifyVideoResult(int result) {
        HCLog.i(TAG, "onModifyVideoResult:" + result);
        // Re-enables add-video requests whatever the result value is.
        ConfUIConfig.getInstance().setCanAddVideoRequest(true);
    }

    @Override
    public void onCallSessionModify(int modifyType) {
        //0：转为音频，视频悬浮窗换成音频悬浮窗；1：转为视频，打开摄像头
        if (modifyType == 0) {
            if (FloatWindowsManager.getInstance().isVideoFloatMode()) {
                FloatWindowsManager.getInstance().removeVideoFloatWindow(Utils.getApp());
                // Elapsed call time in seconds. For example, a start time 90000 ms ago gives 90
                // for the audio float window.
                long duration = (System.currentTimeMillis() - HWMConf.getInstance().
                        getConfSdkApi().getCallApi().getCallInfo().getStartTime()) / 1000;
                FloatWindowsManager.getInstance().createAudioFloatWindow(Utils.getApp(), duration);
                // The in-meeting activity is finished only when it is the current activity,
                // because the call continues in the audio float window.
                if(HCActivityManager.getInstance().getCurActivity() instanceof InMeetingActivity){
                    InMeetingActivity inMeetingActivity = (InMeetingActivity) HCActivityManager.getInstance().
                            getCurActivity();
                    inMeetingActivity.justFinish();
                }
            }
        } else if (modifyType == 1) {
            HWMConf.getInstance().getConfSdkApi().getDeviceApi().openCamera(true);
            ConfUIConfig.getInstance().setOpenCamera(true);
        }
        // Any modifyType other than 1, including unknown values, records the call as not video.
        ConfUIConfig.getInstance().getCallOrConfConnectModel().setVideo(modifyType == 1);
        ForegroundServiceUtil.restartForegroundService(Utils.getApp());
    }

    @Override
    public void onStopCallRingNotify() {
        Observable.just(true).observeOn(AndroidSchedulers.mainThread())
            .subscribe(result -> MediaUtil.getInstance().stopPlayer(),
                throwable -> HCLog.e(TAG, throwable.toString()));
    }

    @Override
    public void onLowVideoBwNotify(int msgType) {
        Observable.just(msgType).observeOn(AndroidSchedulers.mainThread())
                .subscribe(data-> handleLowVideoBwNotify(data),
                        throwable -> HCLog.e(TAG, throwable.toString()));
    }

    private void handleLowVideoBwNotify(int msgType) {
        HCLog.i(TAG, " onLowVideoBwNotify msgType: " + msgType);
        // 1 marks low bandwidth began and 2 marks it ended; any other value only logs.
        if (msgType == 1) {
            ConfUIConfig.getInstance().setLowVideoBw(true);
            ToastBuilder.getInstance().setmContextReference(Utils.getApp()).setmText(Utils.getApp().getResources().
                    getString(R.string.hwmconf_low_bw_close_camera))
                    .setmDuration(2000).setmGravity(-1).showToast();
            boolean openCamera = ConfUIConfig.getInstance().isOpenCamera();
            //备份低带宽关闭摄像头前的摄像头状态
            ConfUIConfig.getInstance().setOpenCameraBackup(openCamera);
            if (openCamera) {
                HWMConf.getInstance().getConfSdkApi().getDeviceApi().openCamera(false);
                ConfUIConfig.getInstance().setOpenCamera(false);
            }
        } else if (msgType == 2) {
            ConfUIConfig.getInstance().setLowVideoBw(false);
            ToastBuilder.getInstance().setmContextReference(Utils.getApp()).setmText(Utils.getApp().getResources().
                    getString(R.string.hwmconf_low_bw_end_open_camera))
                    .setmDuration(2000).setmGravity(-1).showToast();
            if (ConfUIConfig.getInstance().isOpenCameraBackup()) {
                HWMConf.getInstance().getConfSdkApi().getDeviceApi().openCamera(true);
                ConfUIConfig.getInstance().setOpenCamera(true);
            }
        }
    }

    @Override
    public void onCallTransToConfNotify() {
        // Turning the call into a conference resets the local mute flag to unmuted.
        ConfUIConfig.getInstance().setLocalMute(false);
    }

    @Override
    public void onCallStatusChanged(int modifyType) {
    }

    @Override
    public void onCallTransToConfResult(int result) {
    }
}
