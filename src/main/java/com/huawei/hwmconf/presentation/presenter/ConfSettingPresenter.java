/*
 * Drives the in-meeting settings screen: it turns switch toggles and menu taps into SDK calls,
 * shared UI config updates and screen actions. The constructor registers a conference listener and
 * a call listener, whose events come back on the main thread as handleSelfRoleChanged,
 * handleConfEnded and handleCallEnded. onDestroy removes those listeners and nulls the view and
 * interactor, so the view-facing handlers check for null first. Switches backed by an asynchronous
 * SDK call set themselves back to their previous state when the call fails. The UI config
 * singleton is updated only after a call succeeds, except for howl detection and
 * picture-in-picture, which are updated at once.
 */
package com.huawei.hwmconf.presentation.presenter;

import android.content.Intent;

import com.huawei.hwmbiz.HWMBizSdk;
import com.huawei.hwmconf.presentation.ConfUI;
import com.huawei.hwmconf.presentation.ConfUIConfig;
import com.huawei.hwmconf.presentation.dependency.menu.v2.OnMenuItemClickListener;
import com.huawei.hwmconf.presentation.eventbus.PiPState;
import com.huawei.hwmconf.presentation.interactor.ConfSettingInteractor;
import com.huawei.hwmconf.presentation.view.ConfSettingView;
import com.huawei.hwmconf.presentation.view.component.ConfSetting;
import com.huawei.hwmconf.presentation.view.component.ConfSettingSwitch;
import com.huawei.hwmconf.sdk.CallListener;
import com.huawei.hwmconf.sdk.HWMConf;
import com.huawei.hwmconf.sdk.SimpleConfListener;
import com.huawei.hwmconf.sdk.model.call.entity.CallInfo;
import com.huawei.hwmconf.sdk.model.conf.entity.ConfInfo;
import com.huawei.hwmconf.sdk.model.share.ScreenShareManager;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmmobileconfui.R;

import org.greenrobot.eventbus.EventBus;

public class ConfSettingPresenter implements Presenter, ConfSetting.Listener {
    static final String TAG = ConfSettingPresenter.class.getSimpleName();

    /**
     * These same instances are kept so onDestroy can pass them to removeListener; fresh instances
     * there would leave the registered listeners attached.
     */
    private CallListener mCallListener = new ConfSettingCallListener(this);
    private SimpleConfListener mSimpleConfListener = new ConfSettingConfListener(this);

    private ConfSettingView mConfSettingView;
    private ConfSettingInteractor mConfSettingInteractor;

    /**
     * Registration happens here, so SDK events can reach the presenter as soon as it is built,
     * even before onResume.
     */
    public ConfSettingPresenter(ConfSettingView confSettingView,
                                ConfSettingInteractor confSettingInteractor) {
        this.mConfSettingView = confSettingView;
        this.mConfSettingInteractor = confSettingInteractor;
        this.mConfSettingInteractor.getConfApi().addListener(mSimpleConfListener);
        this.mConfSettingInteractor.getCallApi().addListener(mCallListener);
    }

    public void initDataWithIntent(Intent intent) {

    }

    /**
     * If neither a call nor a conference exists when the screen resumes, the settings screen has
     * nothing to configure and is closed.
     */
    @Override
    public void onResume() {
        HCLog.i(TAG, "start onResume");
        if (this.mConfSettingInteractor != null) {
            if (!this.mConfSettingInteractor.getCallApi().isCallExist()
                && !this.mConfSettingInteractor.getConfApi().isConfExist()) {
                mConfSettingView.finishConfSettingActivity();
            }
        }
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    /**
     * Listeners are removed before the interactor is nulled, because removal needs the
     * interactor's APIs. A callback still queued on the main thread then finds a null view and
     * does nothing.
     */
    @Override
    public void onDestroy() {
        if (this.mConfSettingInteractor != null) {
            this.mConfSettingInteractor.getConfApi().removeListener(mSimpleConfListener);
            this.mConfSettingInteractor.getCallApi().removeListener(mCallListener);
        }
        this.mConfSettingView = null;
        this.mConfSettingInteractor = null;
        EventBus.getDefault().unregister(this);
    }

    public void onBackPressed() {
        if (this.mConfSettingView != null) {
            this.mConfSettingView.leaveConfSettingActivity(false, "");
        }
    }

    final void handleSelfRoleChanged(boolean isChairMan, boolean hasChairMan) {
        if (this.mConfSettingView != null) {
            HCLog.i(TAG, " handleSelfRoleChanged isChairMan: "
                + isChairMan + " hasChairMan: " +hasChairMan);
            this.mConfSettingView.setSelfRoleChanged();
        }
    }

    final void handleConfEnded(int reason) {
        if (this.mConfSettingView != null) {
            this.mConfSettingView.finishConfSettingActivity();
        }
    }

    final void handleCallEnded(CallInfo callInfo) {
        if (this.mConfSettingView != null) {
            this.mConfSettingView.finishConfSettingActivity();
        }
    }

    /**
     * Dispatches on the switch's view id. For the allow-share switch the state is inverted before
     * it reaches handleLockShare: turning sharing off (isOpen false) means locking, so isLock is
     * true. Ids not matched here are passed to any custom menu click listener together with the
     * current conference info.
     */
    @Override
    public void onSwitchCheckedChanged(ConfSettingSwitch confSettingSwitch, boolean isOpen) {
        int menuId = confSettingSwitch.getId();
        if (menuId == R.id.conf_setting_menu_open_or_close_howl_detect) {
            //会议中点击"关闭啸叫检测"
            handleHowlDitect(isOpen);
        } else if (menuId == R.id.conf_setting_menu_open_or_close_beauty) {
            handleOpenOrCloseBeauty(confSettingSwitch, isOpen);
        } else if (menuId == R.id.conf_setting_menu_open_or_close_pip) {
            handleOpenOrClosePip(isOpen);
        } else if (menuId == R.id.conf_setting_menu_lock_or_unlock_conf) {
            handleLockConf(confSettingSwitch, isOpen);
        } else if (menuId == R.id.conf_setting_menu_allow_release_mute) {
            handleAllowAttendeeUnMute(confSettingSwitch, isOpen);
        } else if (menuId == R.id.conf_setting_menu_allow_share) {
            //"开启"-------》"禁止"进行锁定，"禁止"--------》"开启"进行解锁动作。
            handleLockShare(confSettingSwitch, !isOpen);
        } else {
            // Custom switches get the live conference info read from the SDK singleton, not from
            // the interactor.
            HCLog.i(TAG, "switch menu id: " + menuId);

            ConfInfo confInfo = HWMConf.getInstance().getConfSdkApi().getConfApi().getConfInfo();
            OnMenuItemClickListener onMenuItemClickListener = ConfUI.getOnMenuItemClickListener();
            if (onMenuItemClickListener != null) {
                onMenuItemClickListener.onCustomMenuItemClick(confSettingSwitch, confInfo);
            }
        }
    }

    /**
     * Only feedback and network detection are routed; any other id is just logged.
     */
    @Override
    public void goRouteOtherActivity(int menuId, String activityPath) {
        if (menuId == R.id.conf_setting_menu_feedback) {
            goRouteFeedBackActivity(activityPath);
        } else if (menuId == R.id.conf_setting_menu_network_detect) {
            goRouteNetworkDetectionActivity(activityPath);
        } else {
            HCLog.i(TAG, "route menu id: " + menuId);
        }

    }

    private void handleHowlDitect(boolean isHowlAutoMute) {
        HCLog.i(TAG, "isHowlAutoMute: " + isHowlAutoMute);

        // The persisted setting is saved asynchronously and its result is only logged; the
        // in-memory config below is updated at once whether or not the save succeeds.
        HWMBizSdk.getPrivateConfigApi().setHowlAutoMute(isHowlAutoMute)
                .subscribe(
                        result -> HCLog.i(TAG, "handleHowlDitect result: " + result),
                        error -> HCLog.e(TAG, error.toString()));

        ConfUIConfig.getInstance().setHowlingAutoMute(isHowlAutoMute);
        // The toast is skipped after onDestroy, but the setting is still applied.
        if (this.mConfSettingView != null) {
            if (isHowlAutoMute) {
                this.mConfSettingView.showToast(Utils.getApp().getString(
                        com.huawei.cloudlink.permission.R.string.hwmconf_on_open_ditect),
                        2000, -1);
            } else {
                this.mConfSettingView.showToast(Utils.getApp().getString(
                        com.huawei.cloudlink.permission.R.string.hwmconf_on_close_ditect),
                        2000, -1);
            }
        }
    }

    /**
     * Needs a live interactor, so it must run before onDestroy. On device success the choice is
     * stored both in the UI config and in the persisted private config; on failure the switch is
     * set back, e.g. a failed attempt to turn beauty on leaves the switch unchecked.
     */
    private void handleOpenOrCloseBeauty(ConfSettingSwitch confSettingSwitch, boolean isOpenBeauty) {
        HCLog.i(TAG, "isOpenBeauty: " + isOpenBeauty);

        this.mConfSettingInteractor.getDeviceApi().openBeauty(isOpenBeauty, new HwmCallback<Integer>() {
            @Override
            public void onSuccess(Integer result) {
                ConfUIConfig.getInstance().setOpenBeauty(isOpenBeauty);
                HWMBizSdk.getPrivateConfigApi().setOpenBeauty(isOpenBeauty)
                        .subscribe(
                                saveResult -> HCLog.i(TAG, "handleHowlDitect result: " + saveResult),
                                error -> HCLog.e(TAG, error.toString()));
            }

            @Override
            public void onFailed(int errorCode, String errorDes) {
                confSettingSwitch.setChecked(!isOpenBeauty);
            }
        });
    }

    /**
     * Applies locally with no SDK round trip and broadcasts a PiPState event so subscribers can
     * show or hide picture-in-picture.
     */
    private void handleOpenOrClosePip(boolean isOpenPip) {
        HCLog.i(TAG, "isOpenPip: " + isOpenPip);
        ConfUIConfig.getInstance().setOpenPip(isOpenPip);
        EventBus.getDefault().post(new PiPState(isOpenPip));
    }

    private void handleLockConf(ConfSettingSwitch confSettingSwitch, boolean isLockConf) {
        // The conference API takes an int flag: 1 locks, 0 unlocks. The locked state in the UI
        // config changes only on success; on failure the switch is set back to its previous state.
        this.mConfSettingInteractor.getConfApi().lockConf(isLockConf ? 1 : 0,
                new HwmCallback<Integer>() {
                    @Override
                    public void onSuccess(Integer result) {
                        HCLog.i(TAG, "lockConf success");
                        ConfUIConfig.getInstance().setConfLocked(isLockConf);
                    }

                    @Override
                    public void onFailed(int errorCode, String errorDes) {
                        HCLog.i(TAG, "lockConf failed");
                        confSettingSwitch.setChecked(!isLockConf);
                    }
                });
    }

    /**
     * Success changes no local state; only a failure acts, by setting the switch back to its
     * previous value.
     */
    private void handleAllowAttendeeUnMute(ConfSettingSwitch confSettingSwitch, boolean unMute) {
        this.mConfSettingInteractor.getConfApi().allowAttendeeUnMute(unMute, new HwmCallback<Integer>() {
            @Override
            public void onFailed(int errorCode, String errorDes) {
                confSettingSwitch.setChecked(!unMute);
            }

            @Override
            public void onSuccess(Integer integer) {
            }
        });
    }

    /**
     * Asks for confirmation only when locking while another party's data share is being received
     * and this device is not sharing its screen; in every other case the lock or unlock call is
     * made at once.
     */
    private void handleLockShare(ConfSettingSwitch confSettingSwitch , boolean isLock){
        // 正在接收数据共享且本端未共享屏幕时，锁定共享前弹窗确认
        if (isLock && ConfUIConfig.getInstance().isDataConfSharing()
            && !ScreenShareManager.getInstance().isScreenSharing()) {
            mConfSettingView.showBaseDialog(Utils.getApp().getString(
                com.huawei.cloudlink.permission.R.string.hwmconf_share_lock_dialog_tips),
                Utils.getApp().getString(com.huawei.cloudlink.permission.R.string.hwmconf_cancel_text),
                    (baseDialog, v, dialogRet) -> {confSettingSwitch.setChecked(true);baseDialog.dismiss(); },
                    Utils.getApp().getString(com.huawei.cloudlink.permission.R.string.hwmconf_dialog_confirm_btn_str),
                    (baseDialog, v, dialogRet) -> { baseDialog.dismiss();doLockShare(confSettingSwitch,isLock);});
        } else {
            doLockShare(confSettingSwitch, isLock);
        }
    }

    /**
     * As in handleLockConf, 1 locks and 0 unlocks, and the shared-lock flag in the UI config is
     * written only on success.
     */
    private void doLockShare(ConfSettingSwitch confSettingSwitch , boolean isLock) {
        this.mConfSettingInteractor.getConfApi().lockShare(isLock ? 1 : 0,
            new HwmCallback<Integer>() {
                @Override
                public void onSuccess(Integer result) {
                    HCLog.i(TAG, "lockShare success");
                    ConfUIConfig.getInstance().setShareLocked(isLock);
                }

                @Override
                public void onFailed(int errorCode, String errorDes) {
                    HCLog.i(TAG, "lockShare failed");
                    // Setting the switch to isLock undoes the toggle because the switch shows
                    // "allowed", the inverse of isLock: a failed lock (isLock true) checks the
                    // switch again.
                    confSettingSwitch.setChecked(isLock);
                }
            });

    }

    private void goRouteFeedBackActivity(String activityPath) {
        if (this.mConfSettingView != null) {
            this.mConfSettingView.goRouteFeedBackActivity(activityPath);
        }
    }

    private void goRouteNetworkDetectionActivity(String activityPath) {
        if (this.mConfSettingView != null) {
            this.mConfSettingView.goRouteNetworkDetectionActivity(activityPath);
        }
    }
}
