/*
 * Holds process-wide in-conference UI state in a lazily created singleton: camera, mic, sharing,
 * recording, lock and role flags, page size and the current call models. Most members are plain
 * accessors. The constructor and clearConfUIResource both run resetConfUIConfig, which restores
 * defaults for some of the fields and reloads the howling auto-mute and beauty settings
 * asynchronously. clearConfUIResource also switches the audio route when needed, posts removal of
 * all float windows, stops recall and clears chat data when conference chat is on. Only the
 * instance, largeModeStatus, shareLocked, isChairMan and isDataConfSharing are volatile; no other
 * field is synchronized.
 */
package com.huawei.hwmconf.presentation;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.util.SparseArray;

import com.huawei.cloudlink.tup.TupConfig;
import com.huawei.conflogic.HwmAttendeeInfo;
import com.huawei.conflogic.HwmSvcWatchInd;
import com.huawei.hwmbiz.HWMBizSdk;
import com.huawei.hwmbiz.setting.api.impl.UsgConfigImpl;
import com.huawei.hwmchat.ImChatManager;
import com.huawei.hwmconf.presentation.model.CallOrConfConnectModel;
import com.huawei.hwmconf.presentation.model.CallRecordModel;
import com.huawei.hwmconf.presentation.model.InComingCallModel;
import com.huawei.hwmconf.presentation.util.RecallManager;
import com.huawei.hwmconf.presentation.view.floatwindow.FloatWindowsManager;
import com.huawei.hwmconf.presentation.view.fragment.BFCPFragment;
import com.huawei.hwmconf.presentation.view.fragment.DataFragment;
import com.huawei.hwmconf.sdk.model.conf.entity.ConfRole;
import com.huawei.hwmconf.sdk.model.conf.entity.ConfType;
import com.huawei.hwmconf.sdk.util.ConfMsgHandler;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwrouter.audiorouter.HWAudioManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * 参会者UI项配置类.
 * 用于保存每个会中UI界面配置项.
 *
 */

public class ConfUIConfig {
    private static final String TAG = "ConfUIConfig";
    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile ConfUIConfig mInstance;

    private InComingCallModel inComingCallModel;
    private int restorePageIndex;
    private boolean isHowlingAutoMute;
    private boolean isOpenCamera;
    private boolean isOpenCameraBackup;
    /**
     * Starts false and is overwritten whenever the isOpenBeauty subscription in resetConfUIConfig
     * emits, which can be after the constructor has returned.
     */
    private boolean isOpenBeauty = false;
    private boolean isOpenPip;
    private boolean isMute;
    private boolean isLocalMute;
    private String watchLockNumber;
    private int watchLockUserId;
    private boolean isOpenHowlingDetection;
    /**
     * Starts true and is not restored by resetConfUIConfig, so a false set during one conference
     * stays false until it is set again.
     */
    private boolean canAddVideoRequest = true;
    private boolean isScanAfterBroadcast = false;
    /**
     * Volatile, unlike most fields here; resetConfUIConfig sets it back to 0, and the setter
     * stores any int without checking it.
     */
    private volatile int largeModeStatus = 0;
    private int pageWidth = 0;
    private int pageHeight = 0;
    private boolean isRecording;
    private boolean isSpeaker = true;
    private boolean isRecall = false;
    private boolean isForeground;//当前应用是否在前台
    private boolean isLowVideoBw;
    private boolean isNeedShowAnnotBtn;

    private String deviceType;
    private Dialog addVideoRequestDialog;
    private CallRecordModel callRecordModel;
    private boolean isAnnotationStart;
    private boolean isBluetooth = false;
    private boolean hasOtherOutput = false;
    private boolean isEncryptCall = false;
    /**
     * Package-private and never cleared by resetConfUIConfig, so the previous list remains until
     * it is replaced.
     */
    List<HwmAttendeeInfo> attendeeList;
    /**
     * resetConfUIConfig sets this to null, so readers of getWatchSvcConfInfos must handle null
     * after a reset.
     */
    private SparseArray<HwmSvcWatchInd> watchSvcConfInfos;
    private String shareNumber;
    private String shareName;
    private CallOrConfConnectModel callOrConfConnectModel;

    /**
     * Holds the fragment type passed to setViewType, as 2, 1 or 0; it is not reset between
     * conferences.
     */
    private int viewType = 0;
    private boolean confLocked;
    /**
     * These three volatile flags are all set to false by resetConfUIConfig.
     */
    private volatile boolean shareLocked;
    private volatile boolean isChairMan;
    private volatile boolean isDataConfSharing;
    private boolean camSwitchAnonymous = false;
    private boolean micSwitchAnonymous = false;
    /**
     * Has no setter; only refreshSharingLockEnable changes it, and resetConfUIConfig leaves it as
     * it is.
     */
    private boolean isSharingLockEnable;
    private boolean isRemoveAttendeesShow = false;

    public boolean isRemoveAttendeesShow() {
        return isRemoveAttendeesShow;
    }

    public void setRemoveAttendeesShow(boolean removeAttendeesShow) {
        isRemoveAttendeesShow = removeAttendeesShow;
    }

    private List<HwmSvcWatchInd> hwmSvcWatchIndList;
    /**
     * resetConfUIConfig assigns these same defaults again, and it also runs from the constructor
     * after these initializers.
     */
    private ConfType confType = ConfType.NORMAL;
    private ConfRole confRole = ConfRole.ATTENDEE;
    private boolean foregroundHideFloatView = false;

    /**
     * Private, so instances come only from getInstance; the reset here fills in defaults and
     * starts the two asynchronous setting loads.
     */
    private ConfUIConfig() {
        resetConfUIConfig();
    }

    /**
     * The unsynchronized check skips the lock once the instance exists. The second check inside
     * the lock stops two threads that both saw null from each building an instance.
     */
    public static ConfUIConfig getInstance() {
        if (mInstance == null) {
            synchronized (ConfUIConfig.class) {
                if (mInstance == null) {
                    mInstance = new ConfUIConfig();
                }
            }
        }
        return mInstance;
    }

    /**
     * Only a showing dialog is dismissed and has its reference cleared; a stored dialog that is
     * not showing keeps its reference until setAddVideoRequestDialog replaces it.
     */
    public void dismissAddVideoRequestDialog() {
        if (addVideoRequestDialog != null && addVideoRequestDialog.isShowing()) {
            addVideoRequestDialog.dismiss();
            addVideoRequestDialog = null;
        }
    }

    public void setAddVideoRequestDialog(Dialog dialog) {
        addVideoRequestDialog = dialog;
    }

    /**
     * These fields are left unchanged by the reset: isMute, restorePageIndex, isOpenCameraBackup,
     * canAddVideoRequest, isScanAfterBroadcast, isForeground, isBluetooth, hasOtherOutput,
     * attendeeList, viewType, isSharingLockEnable, hwmSvcWatchIndList, isRemoveAttendeesShow,
     * foregroundHideFloatView, micNotoReusable and hasMuteAllBeforeHost.
     */
    private void resetConfUIConfig() {// 会中资源清空时，需要释放所有资源的配置项
        HCLog.i(TAG, " resetConfUIConfig ");
        isOpenPip = true;
        isOpenCamera = true;
        isAnnotationStart = false;
        shareNumber = "";
        shareName = "";
        isRecording = false;
        isNeedShowAnnotBtn = false;
        pageWidth = 0;
        pageHeight = 0;
        isOpenHowlingDetection = true;
        callRecordModel = null;
        watchLockNumber = "";
        watchLockUserId = 0;
        isLocalMute = false;
        watchSvcConfInfos = null;
        isSpeaker = true;
        isRecall = false;
        inComingCallModel = null;
        isLowVideoBw = false;
        isEncryptCall = false;
        deviceType = "";
        callOrConfConnectModel = null;
        largeModeStatus = 0;
        confType = ConfType.NORMAL;
        confRole = ConfRole.ATTENDEE;

        // isHowlingAutoMute changes only when this emits, on the main thread through observeOn. An
        // error is logged and leaves the flag at its previous value. The returned subscription is
        // not kept.
        HWMBizSdk.getPrivateConfigApi().isHowlAutoMute()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        isHowlingAutoMute = aBoolean;
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        HCLog.e(TAG, throwable.toString());
                    }
                });

        confLocked = false;
        shareLocked = false;
        isChairMan = false;
        isDataConfSharing = false;

        camSwitchAnonymous = false;
        micSwitchAnonymous = false;
        // With no observeOn here, isOpenBeauty is written on whatever thread the source emits on;
        // an error is logged and leaves the flag unchanged.
        HWMBizSdk.getPrivateConfigApi().isOpenBeauty()
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        isOpenBeauty = aBoolean;
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        HCLog.e(TAG, throwable.toString());
                    }
                });
    }

    /**
     * isSharingLockEnable reflects the current setting only after this is called and its result
     * arrives; on error the old value stays.
     */
    public void refreshSharingLockEnable() {
        UsgConfigImpl.getInstance(Utils.getApp())
                .isLockShareAllowed()
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        // Only the value 1 enables the lock: 1 gives true, while 0 or 2 give
                        // false.
                        isSharingLockEnable = (integer == 1);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        HCLog.e(TAG, throwable.toString());
                    }
                });
    }

    public boolean isAnnotationStart() {
        return isAnnotationStart;
    }

    public void setAnnotationStart(boolean annotationStart) {
        isAnnotationStart = annotationStart;
    }

    public boolean isNeedShowAnnotBtn() {
        return isNeedShowAnnotBtn;
    }

    public void setNeedShowAnnotBtn(boolean needShowAnnotBtn) {
        isNeedShowAnnotBtn = needShowAnnotBtn;
    }

    /**
     * isOpenCamera and isOpenPip both return to true on reset, while isOpenCameraBackup keeps its
     * value.
     */
    public boolean isOpenCamera() {
        return isOpenCamera;
    }

    public boolean isOpenPip() {
        return isOpenPip;
    }

    public void setOpenPip(boolean openPip) {
        this.isOpenPip = openPip;
    }

    public boolean isOpenBeauty() {
        return isOpenBeauty;
    }

    public void setOpenBeauty(boolean openBeauty) {
        this.isOpenBeauty = openBeauty;
    }

    public boolean isOpenHowlingDetection() {
        return isOpenHowlingDetection;
    }

    public void setOpenHowlingDetection(boolean openHowlingDetection) {
        isOpenHowlingDetection = openHowlingDetection;
    }

    public void setOpenCamera(boolean openCamera) {
        isOpenCamera = openCamera;
    }

    public boolean isMute() {
        return isMute;
    }

    public void setMute(boolean mute) {
        isMute = mute;
    }

    public boolean isLocalMute() {
        return isLocalMute;
    }

    public void setLocalMute(boolean watchMute) {
        isLocalMute = watchMute;
    }

    public int getRestorePageIndex() {
        return restorePageIndex;
    }

    /**
     * After a reset, shareNumber and shareName are empty strings rather than null, though the
     * setters store whatever they are given.
     */
    public String getShareNumber() {
        return shareNumber;
    }

    public void setShareNumber(String shareNumber) {
        this.shareNumber = shareNumber;
    }

    public String getShareName() {
        return shareName;
    }

    public void setShareName(String shareName) {
        this.shareName = shareName;
    }

    public void setRestorePageIndex(int restorePageIndex) {
        HCLog.i(TAG, " setRestorePageIndex restorePageIndex: " + restorePageIndex);
        this.restorePageIndex = restorePageIndex;
    }

    public int getViewType() {
        return viewType;
    }

    public boolean isForegroundHideFloatView() {
        return foregroundHideFloatView;
    }

    public void setForegroundHideFloatView(boolean isFloat) {
        this.foregroundHideFloatView = isFloat;
    }

    /**
     * BFCPFragment is tested first, so a fragment matching both types gets 2. DataFragment gives
     * 1, and any other fragment or null gives 0, since instanceof is false for null.
     */
    public void setViewType(Fragment fragment) {
        if (fragment instanceof BFCPFragment) {
            this.viewType = 2;
        } else if (fragment instanceof DataFragment) {
            this.viewType = 1;
        } else {
            this.viewType = 0;
        }
    }

    public boolean isRecording() {
        return isRecording;
    }

    public void setRecording(boolean isRecording) {
        this.isRecording = isRecording;
    }

    public int getLargeModeStatus() {
        return this.largeModeStatus;
    }

    public void setLargeModeStatus(int status) {
        this.largeModeStatus = status;
    }

    public String getWatchLockNumber() {
        return watchLockNumber;
    }

    public void setWatchLockNumber(String watchLockNumber) {
        this.watchLockNumber = watchLockNumber;
    }

    /**
     * resetConfUIConfig returns this to 0 and watchLockNumber to an empty string.
     */
    public int getWatchLockUserId() {
        return watchLockUserId;
    }

    public void setWatchLockUserId(int watchLockUserId) {
        this.watchLockUserId = watchLockUserId;
    }

    public boolean isScanAfterBroadcast() {
        return isScanAfterBroadcast;
    }

    public void setScanAfterBroadcast(boolean scanAfterBroadcast) {
        this.isScanAfterBroadcast = scanAfterBroadcast;
    }

    public int getPageWidth() {
        return pageWidth;
    }

    public void setPageWidth(int pageWidth) {
        this.pageWidth = pageWidth;
    }

    public int getPageHeight() {
        return pageHeight;
    }

    public void setPageHeight(int pageHeight) {
        this.pageHeight = pageHeight;
    }

    /**
     * Null after resetConfUIConfig, as are inComingCallModel and callOrConfConnectModel, so
     * callers of these getters must handle null.
     */
    public CallRecordModel getCallRecordModel() {
        return callRecordModel;
    }

    public void setCallRecordModel(CallRecordModel callRecordModel) {
        this.callRecordModel = callRecordModel;
    }

    public boolean isOpenCameraBackup() {
        return isOpenCameraBackup;
    }

    public void setOpenCameraBackup(boolean openCameraBackup) {
        isOpenCameraBackup = openCameraBackup;
    }

    public SparseArray<HwmSvcWatchInd> getWatchSvcConfInfos() {
        return watchSvcConfInfos;
    }

    public void setWatchSvcConfInfos(SparseArray<HwmSvcWatchInd> watchSvcConfInfos) {
        this.watchSvcConfInfos = watchSvcConfInfos;
    }

    public boolean isSpeaker() {
        return isSpeaker;
    }

    public void setSpeaker(boolean speaker) {
        isSpeaker = speaker;
    }

    public boolean isRecall() {
        return isRecall;
    }

    public void setRecall(boolean recall) {
        isRecall = recall;
    }

    public boolean isForeground() {
        return isForeground;
    }

    public void setForeground(boolean foreground) {
        isForeground = foreground;
    }

    public InComingCallModel getInComingCallModel() {
        return inComingCallModel;
    }

    public boolean isLowVideoBw() {
        return isLowVideoBw;
    }

    public void setLowVideoBw(boolean lowVideoBw) {
        isLowVideoBw = lowVideoBw;
    }

    public void setInComingCallModel(InComingCallModel inComingCallModel) {
        this.inComingCallModel = inComingCallModel;
    }

    public void setAttendeeList(List<HwmAttendeeInfo> attendeeInfos) {
        attendeeList = attendeeInfos;
    }

    public List<HwmAttendeeInfo> getAttendeeList() {
        return attendeeList;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public boolean isCanAddVideoRequest() {
        return canAddVideoRequest;
    }

    public void setCanAddVideoRequest(boolean canAddVideoRequest) {
        this.canAddVideoRequest = canAddVideoRequest;
    }

    public void clearConfUIResource() {
        HCLog.i(TAG, " clearConfUIResource ");
        // Runs the reset on this same singleton; isHowlingAutoMute and isOpenBeauty may not yet be
        // refilled by their subscriptions when this method returns.
        getInstance().resetConfUIConfig();
        int curRouterType = HWAudioManager.getInstance().getAudioRouter();
        // The route is switched only when its type is not 0 and no other output is flagged.
        // hasOtherOutput survives the reset above, so its value from the ended conference still
        // applies here.
        if (curRouterType != 0 &&
                !getInstance().isHasOtherOutput()) {
            HWAudioManager.getInstance().changeAudioRouter();
        }
        // Removal of the float windows is posted to the global handler, so it runs later on that
        // handler rather than before this method returns.
        ConfMsgHandler.getInstance().getGlobalHandler().post(() -> {
            FloatWindowsManager.getInstance().removeAllFloatWindow(Utils.getApp());
            FloatWindowsManager.getInstance().removeAllScreenShareFloatWindow(Utils.getApp());
        });
        RecallManager.getInstance().stopRecall();
        // Chat data is cleared only when TupConfig reports that conference chat is needed.
        if (TupConfig.isNeedConfChat()) {
            ImChatManager.getInstance().clearChatDataResources();
        }
    }

    public void setBluetooth(boolean bluetooth) {
        this.isBluetooth = bluetooth;
    }

    /**
     * Returns the flag stored by setBluetooth; resetConfUIConfig does not clear it.
     */
    public boolean isBluetoothConnected() {
        return this.isBluetooth;
    }

    /**
     * clearConfUIResource reads this to decide whether to change the audio route.
     */
    public boolean isHasOtherOutput() {
        return hasOtherOutput;
    }

    public void setHasOtherOutput(boolean hasOtherOutput) {
        this.hasOtherOutput = hasOtherOutput;
    }

    public boolean isEncryptCall() {
        return isEncryptCall;
    }

    public void setEncryptCall(boolean encryptCall) {
        isEncryptCall = encryptCall;
    }

    public CallOrConfConnectModel getCallOrConfConnectModel() {
        return callOrConfConnectModel;
    }

    public void setCallOrConfConnectModel(CallOrConfConnectModel callOrConfConnectModel) {
        this.callOrConfConnectModel = callOrConfConnectModel;
    }

    public boolean isHowlingAutoMute() {
        return isHowlingAutoMute;
    }

    public void setHowlingAutoMute(boolean howlingAutoMute) {
        isHowlingAutoMute = howlingAutoMute;
    }

    public boolean isConfLocked() {
        return confLocked;
    }

    public void setConfLocked(boolean confLocked) {
        this.confLocked = confLocked;
    }

    public boolean isShareLocked() {
        return shareLocked;
    }

    public void setShareLocked(boolean lockShare) {
        shareLocked = lockShare;
    }

    public boolean isChairMan() {
        return isChairMan;
    }

    public void setChairMan(boolean chairMan) {
        isChairMan = chairMan;
    }

    public boolean isDataConfSharing() {
        return isDataConfSharing;
    }

    public void setDataConfSharing(boolean sharing) {
        isDataConfSharing = sharing;
    }

    public boolean isCamSwitchAnonymous() {
        return camSwitchAnonymous;
    }

    public void setCamSwitchAnonymous(boolean camSwitchAnonymous) {
        this.camSwitchAnonymous = camSwitchAnonymous;
    }

    public boolean isMicSwitchAnonymous() {
        return micSwitchAnonymous;
    }

    public void setMicSwitchAnonymous(boolean micSwitchAnonymous) {
        this.micSwitchAnonymous = micSwitchAnonymous;
    }

    /**
     * Stays false until refreshSharingLockEnable receives a 1.
     */
    public boolean isSharingLockEnable() {
        return isSharingLockEnable;
    }

    /**
     * Separate from watchSvcConfInfos; resetConfUIConfig does not clear this list.
     */
    public List<HwmSvcWatchInd> getHwmSvcWatchIndList() {
        return hwmSvcWatchIndList;
    }

    public void setHwmSvcWatchIndList(List<HwmSvcWatchInd> hwmSvcWatchIndList) {
        this.hwmSvcWatchIndList = hwmSvcWatchIndList;
    }

    /**
     * Each reset returns confType to ConfType.NORMAL and confRole to ConfRole.ATTENDEE.
     */
    public ConfType getConfType() {
        return confType;
    }

    public void setConfType(ConfType confType) {
        this.confType = confType;
    }

    public ConfRole getConfRole() {
        return confRole;
    }

    public void setConfRole(ConfRole confRole) {
        this.confRole = confRole;
    }

    /**
     * The microphone was taken by howling detection and may not be reopened by self-unmute.
     */
    private boolean micNotoReusable;

    /**
     * All were muted before a chairman joined.
     */
    private boolean hasMuteAllBeforeHost;

    /**
     * resetConfUIConfig clears neither this flag nor hasMuteAllBeforeHost, so both keep their
     * values after clearConfUIResource until they are set again.
     */
    public boolean isMicNotoReusable() {
        return micNotoReusable;
    }

    public void setMicNotoReusable(boolean micNotoReusable) {
        this.micNotoReusable = micNotoReusable;
    }

    public boolean isHasMuteAllBeforeHost() {
        return hasMuteAllBeforeHost;
    }

    public void setHasMuteAllBeforeHost(boolean hasMuteAllBeforeHost) {
        this.hasMuteAllBeforeHost = hasMuteAllBeforeHost;
    }
}
