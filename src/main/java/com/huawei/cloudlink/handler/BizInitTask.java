/*
 * Reacts on the main thread to events on the default EventBus once register has been called.
 * ApplicationState events record foreground state in ConfUIConfig. On background they may switch
 * off the camera of a video conference or call and remember its prior state. On foreground they
 * re-show a pending incoming conference or call, or else restore the camera. Chat login info goes
 * to ImChatManager, and account-locked, wrong-password and kicked-out events go to handlers in the
 * SDK config.
 */
package com.huawei.cloudlink.handler;

import com.huawei.cloudlink.openapi.HWMSdk;
import com.huawei.cloudlink.tup.TupConfig;
import com.huawei.hwmbiz.eventbus.AccountLockedState;
import com.huawei.hwmbiz.eventbus.AccountOrPasswordErrorState;
import com.huawei.hwmbiz.eventbus.ImLoginInfo;
import com.huawei.hwmbiz.eventbus.KickOutState;
import com.huawei.hwmchat.ImChatManager;
import com.huawei.hwmconf.presentation.ConfUIConfig;
import com.huawei.hwmconf.presentation.model.InComingCallModel;
import com.huawei.hwmconf.presentation.router.ConfRouter;
import com.huawei.hwmconf.sdk.HWMConf;
import com.huawei.hwmlogger.HCLog;
import com.mapp.hcmobileframework.eventbus.ApplicationState;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BizInitTask {
    static final String TAG = "d";

    /**
     * Set only by the background path when the camera strategy applies, even if the camera was
     * already off; the foreground path clears it before restoring, so a camera is reopened at most
     * once per trip to the background.
     */
    private boolean cameraClosedByBackground = false;

    private void handleEnterBackground() {
        HCLog.i(TAG, " handleEnterBackground ");
        if (!HWMConf.getInstance().getConfSdkApi().getConfApi().isVideoConf()
                && !HWMConf.getInstance().getConfSdkApi().getCallApi().isVideoCall()) {
            return;
        }

        if (ConfUIConfig.getInstance().isLowVideoBw()) {
            HCLog.w(TAG, " handleEnterBackground low video bw ");
            return;
        }

        if ((HWMSdk.getSdkConfig() != null)
                && HWMSdk.getSdkConfig().getCloseCameraStrategy().isCloseCameraWhenConfEnterBackground()) {
            cameraClosedByBackground = true;
            // The backup holds the camera state before closing: camera on gives backup true and
            // the camera is turned off; camera off gives backup false and nothing is changed.
            boolean isOpenCamera = ConfUIConfig.getInstance().isOpenCamera();
            ConfUIConfig.getInstance().setOpenCameraBackup(isOpenCamera);
            if (isOpenCamera) {
                HWMConf.getInstance().getConfSdkApi().getDeviceApi().openCamera(false);
                ConfUIConfig.getInstance().setOpenCamera(false);
            }
        }
    }

    private void handleEnterForeground() {
        HCLog.i(TAG, " handleEnterForeground ");
        InComingCallModel model = ConfUIConfig.getInstance().getInComingCallModel();
        // Checks run in order: an incoming conference wins over an incoming call, and only when
        // neither is pending is the camera restored; with no saved InComingCallModel the incoming
        // screen is not reopened.
        if (HWMConf.getInstance().getConfSdkApi().getConfApi().isConfInComing()) {
            // 再次启动会议通知拉起会议来电界面
            if(model != null) {
                ConfRouter.actionNewIncomingConf(model.getSubject(), model.isVideo());
            }
        } else if (HWMConf.getInstance().getConfSdkApi().getCallApi().isCallImComing()) {
            // 再次启动会议通知拉起来电界面
            if (model != null) {
                ConfRouter.actionNewIncomingCall(model.getSubject(), model.isVideo());
            }
        } else if (HWMConf.getInstance().getConfSdkApi().getConfApi().isVideoConf()
                || HWMConf.getInstance().getConfSdkApi().getCallApi().isVideoCall()) {
            // 视频会议或视频通话，对于开启状态，在退到后台的时候关闭，在回来的时候再打开
            if (ConfUIConfig.getInstance().isLowVideoBw()) {
                HCLog.w(TAG, " handleEnterBackground low video bw ");
                return;
            }

            if (cameraClosedByBackground) {
                cameraClosedByBackground = false;
                // Example: camera on before background gives backup true, so it is reopened here;
                // camera off gives backup false, so it stays off.
                if (ConfUIConfig.getInstance().isOpenCameraBackup()) {
                    HWMConf.getInstance().getConfSdkApi().getDeviceApi().openCamera(true);
                    ConfUIConfig.getInstance().setOpenCamera(true);
                }
            }
        }
    }

    public void register() {
        // EventBus throws when the same subscriber registers twice, so this check lets register be
        // called repeatedly.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subscribeApplicationState(ApplicationState event) {
        ConfUIConfig.getInstance().setForeground(event.getState() == ApplicationState.State.FOREGROUND);
        if (event.getState() == ApplicationState.State.BACKGROUND) {
            handleEnterBackground();
        } else {
            handleEnterForeground();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subscribeImLoginInfoState(ImLoginInfo imLoginInfo) {
        HCLog.i(TAG, " subscribeImLoginInfoState ");
        // Chat login info is dropped when TupConfig says conference chat is not needed.
        if (TupConfig.isNeedConfChat()) {
            ImChatManager.getInstance().loginInfoChanged(imLoginInfo);
        }
    }

    /**
     * Sticky subscriptions also receive the last such event posted before register, so a lock
     * reported early still reaches the handler; with no SDK config or handler the event is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void subscriberAccountLockedState(AccountLockedState accountLockedState) {
        if ((HWMSdk.getSdkConfig() != null) && (HWMSdk.getSdkConfig().getAccountLockedHandle() != null)) {
            HWMSdk.getSdkConfig().getAccountLockedHandle().onAccountLocked(accountLockedState);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void subscriberAccountOrPasswordErrorState(AccountOrPasswordErrorState accountOrPasswordErrorState) {
        if ((HWMSdk.getSdkConfig() != null) && (HWMSdk.getSdkConfig().getAccountOrPasswordErrorHandle() != null)) {
            HWMSdk.getSdkConfig().getAccountOrPasswordErrorHandle().onAccountOrPasswordError(accountOrPasswordErrorState);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void subscriberKickOutState(KickOutState kickOutState) {
        if ((HWMSdk.getSdkConfig() != null) && (HWMSdk.getSdkConfig().getKickOutHandle() != null)) {
            HWMSdk.getSdkConfig().getKickOutHandle().onKickedOut(kickOutState);
        }
    }
}
