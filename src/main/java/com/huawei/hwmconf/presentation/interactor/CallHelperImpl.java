/*
 * Drives the screen of a one-to-one audio or video call, turning call SDK events, EventBus events
 * and data-change messages into updates on an InMeetingView. Each SDK callback in
 * mSimpleCallListener is moved onto the Android main thread and passed to a matching handle
 * method. Those methods switch the view between incoming, calling, audio and video layouts. The
 * user actions here (accept, reject, end, switch media, exit to a floating window) call the
 * CallApi and then route away or rebuild the layout. addListener must run before events arrive,
 * and removeListener undoes it. destroy stops the duration timer, shows a pending floating window
 * and clears the view, model and cached APIs, which the handlers check for null or rebuild.
 */
package com.huawei.hwmconf.presentation.interactor;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;

import com.huawei.cloudlink.permission.R;
import com.huawei.clpermission.CLEasyPermission;
import com.huawei.clpermission.CLPPermissionGrentListener;
import com.huawei.hwmbiz.HWMBizSdk;
import com.huawei.hwmcommonui.ui.popup.popupwindows.PopWindowItem;
import com.huawei.hwmcommonui.ui.popup.toast.ToastBuilder;
import com.huawei.hwmconf.presentation.ConfUI;
import com.huawei.hwmconf.presentation.ConfUIConfig;
import com.huawei.hwmconf.presentation.constant.Constants;
import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmconf.presentation.error.ErrorMessageFactory;
import com.huawei.hwmconf.presentation.eventbus.CallReachableEvent;
import com.huawei.hwmconf.presentation.eventbus.LocalViewState;
import com.huawei.hwmconf.presentation.eventbus.NsdkEvent;
import com.huawei.hwmconf.presentation.eventbus.PermissionCancel;
import com.huawei.hwmconf.presentation.model.CallInfoModel;
import com.huawei.hwmconf.presentation.util.ForegroundServiceUtil;
import com.huawei.hwmconf.presentation.util.MediaUtil;
import com.huawei.hwmconf.presentation.util.PermissionUtil;
import com.huawei.hwmconf.presentation.util.PreMeetingCheck;
import com.huawei.hwmconf.presentation.view.InMeetingView;
import com.huawei.hwmconf.presentation.view.floatwindow.FloatWindowsManager;
import com.huawei.hwmconf.presentation.view.fragment.BaseFragment;
import com.huawei.hwmconf.sdk.CallApi;
import com.huawei.hwmconf.sdk.DeviceApi;
import com.huawei.hwmconf.sdk.HWMConf;
import com.huawei.hwmconf.sdk.RenderApi;
import com.huawei.hwmconf.sdk.SimpleCallListener;
import com.huawei.hwmconf.sdk.common.IViewDataObserver;
import com.huawei.hwmconf.sdk.dao.impl.ConfUserDaoImpl;
import com.huawei.hwmconf.sdk.dao.model.CallRecordDaoModel;
import com.huawei.hwmconf.sdk.model.call.entity.CallInfo;
import com.huawei.hwmconf.sdk.util.BaseDateUtil;
import com.huawei.hwmconf.sdk.util.ConfMsgHandler;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmfoundation.utils.AntiHijackingUtil;
import com.huawei.hwmfoundation.utils.DeviceUtil;
import com.huawei.hwmfoundation.utils.LayoutUtil;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwrouter.audiorouter.HWAudioManager;
import com.mapp.hcmobileframework.eventbus.ApplicationState;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Presenter logic for the call page. It keeps the view, cached SDK APIs, the audio duration timer
 * and a few flags that link one step to a later one (exit to destroy, background to foreground,
 * switchToVideo to its result).
 */
@NBSInstrumented
public class CallHelperImpl implements CallHelper, IViewDataObserver {
    static final String TAG = "CallHelperImpl";

    /**
     * The view that every UI change goes through. Handlers check it for null before touching the
     * UI, and destroy sets it to null, so callbacks that come after destroy do nothing visible.
     */
    InMeetingView mInMeetingView;

    /**
     * Cached on first use by getCallApi. destroy clears it, so the next access fetches it again
     * from HWMConf.
     */
    private CallApi mCallApi;

    private DeviceApi mDeviceApi;

    private RenderApi mRenderApi;

    /**
     * Holds the display name and connected flag that updateCallInfo and startCallInitData push to
     * the view for video calls. destroy sets it to null.
     */
    private CallInfoModel callInfoModel = new CallInfoModel();

    /**
     * Time of the last accepted switchToVideo request, in epoch milliseconds. It drives the
     * 2-second throttle there. handleModifyVideoResult resets it to 0 on a non-zero result, so a
     * retry is allowed at once.
     */
    private long lastTransToVideoMs = 0L;

    /**
     * Single-thread scheduler behind the audio call duration label. startTimer creates it on
     * demand and stopCallTime shuts it down and drops it.
     */
    private ScheduledExecutorService service;

    /**
     * Set by exit when the page closes to become a floating window. destroy reads it to show the
     * window and then clears it.
     */
    private boolean isNeedCreateFloat = false;

    /**
     * Each callback re-emits its argument with Observable.just and observeOn(mainThread), so the
     * handle methods run on the main thread and can touch views. Errors in that chain are only
     * logged.
     */
    private SimpleCallListener mSimpleCallListener = new SimpleCallListener() {
        @Override
        public void onCallConnected() {
            // The speaker check and the connected handling both run later on the main thread,
            // with the speaker change made before the connected UI is built.
            // For an audio call with the speaker on, the speaker is toggled once connected.
            Observable.just(true)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> {
                                if (mInMeetingView != null && !getCallApi().isVideoCall()
                                        && ConfUIConfig.getInstance().isSpeaker()) {
                                    mInMeetingView.changeSpeaker();
                                }
                                handleCallConnected();
                            },
                            throwable -> HCLog.e(TAG, throwable.toString()));
        }

        @Override
        public void onCallEnded(CallInfo callInfo) {
            // The captured callInfo is passed on, not the emitted value, though both are the same
            // object.
            Observable.just(callInfo)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> handleCallEnded(callInfo),
                            throwable -> HCLog.e(TAG, throwable.toString()));
        }

        @Override
        public void onDelVideoRequest() {
            Observable.just(true)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> handleDelVideoRequest(),
                            throwable -> HCLog.e(TAG, throwable.toString()));
        }

        @Override
        public void onAddVideoRequest() {

        }

        @Override
        public void onModifyVideoResult(final int result) {
            Observable.just(result)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(res -> handleModifyVideoResult(res),
                            throwable -> HCLog.e(TAG, throwable.toString()));

        }

        @Override
        public void onCallSessionModify(final int callType) {
            // The call type is forwarded unchanged. handleCallSessionModify treats 1 as video and
            // any other value as audio.
            Observable.just(callType)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(currentCallType -> handleCallSessionModify(currentCallType),
                            throwable -> HCLog.e(TAG, throwable.toString()));
        }

        @Override
        public void onLowVideoBwNotify(final int msgType) {
            Observable.just(msgType)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(res -> handleLowVideoBwNotify(res),
                            throwable -> HCLog.e(TAG, throwable.toString()));
        }

        @Override
        public void onCallTransToConfNotify() {
            Observable.just(true)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> handleCallTransToConfNotify(),
                            throwable -> HCLog.e(TAG, throwable.toString()));
        }

        @Override
        public void onCallTransToConfResult(final int result) {
            Observable.just(result)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(res -> handleCallTransToConfResult(res),
                            throwable -> HCLog.e(TAG, throwable.toString()));
        }
    };

    /**
     * Schedules a task every second, with the first run at once. The task posts to the global
     * ConfMsgHandler handler, which rewrites the audio duration label. Each call adds one more
     * periodic task to the executor. Only stopCallTime cancels them, by shutting the executor
     * down.
     */
    private void startTimer() {
        if (service == null) {
            service = Executors.newScheduledThreadPool(1);
        }

        service.scheduleAtFixedRate(() -> ConfMsgHandler.getInstance().getGlobalHandler().post(() -> {
            // The label changes only for a live audio call with a view. After a switch to video
            // the ticks keep running but do nothing.
            if (mInMeetingView != null && !getCallApi().isVideoCall() && getCallApi().getCallInfo() != null) {
                // Start time and the clock are both in milliseconds, so dividing by 1000 gives
                // whole seconds. Example: start 1000, now 66500 gives 65, which BaseDateUtil
                // formats, followed by the fixed in-calling text.
                long time = (System.currentTimeMillis() - getCallApi().getCallInfo().getStartTime()) / 1000;
                mInMeetingView.setAudioCallDesc(
                        BaseDateUtil.formatTimeFString(time) + " " + Utils.getApp().getString(R.string.hwmconf_in_calling_fixed));
            }
        }), 0, 1, TimeUnit.SECONDS);
    }

    /**
     * shutdown stops further runs of the periodic tasks. Setting the field to null makes the next
     * startTimer build a new executor instead of scheduling on a shut-down one.
     */
    private void stopCallTime() {
        if (service != null) {
            service.shutdown();
            service = null;
        }
    }

    /**
     * 处理呼叫建立的消息通知
     *
     */
    final void handleCallConnected() {
        // Stops the ringing or ring-back player before the connected layout is built.
        MediaUtil.getInstance().stopPlayer();
        if (mInMeetingView != null) {
            // The model must be marked connected before updateCallInfo pushes it to the view.
            callInfoModel.setCallConnected(true);
            updateCallInfo();
            if (getCallApi().isVideoCall()) {
                // Broadcasts message 400012 to the ConfMsgHandler observers with no payload.
                // handleCallSessionModify sends the same message when a call becomes video.
                ConfMsgHandler.getInstance().noticeDataChange(400012, null);
                mInMeetingView.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                mInMeetingView.setConfToolbarEnable(true);
                mInMeetingView.setToolbarVisibility(View.VISIBLE);
                mInMeetingView.enableOrientationListener(true);
                mInMeetingView.updateCameraBtn(ConfUIConfig.getInstance().isOpenCamera());
                // The camera button starts disabled while the low-bandwidth flag is set.
                // handleLowVideoBwNotify later turns it on or off as notices arrive.
                if (ConfUIConfig.getInstance().isLowVideoBw()) {
                    mInMeetingView.setCameraBtnEnable(false);
                } else {
                    mInMeetingView.setCameraBtnEnable(true);
                }
                mInMeetingView.setSpeakerBtnVisibility(View.GONE, View.VISIBLE);
            } else {
                // Audio calls get the running duration label. The timer's first tick soon replaces
                // the fixed text set a few lines below with elapsed time plus that text.
                startTimer();
                mInMeetingView.reloadAudioCallPageMenu();
                // Shows the exit and mic controls that startCallInitData hid or disabled while the
                // outgoing call was ringing.
                mInMeetingView.setExitBtnVisibility(View.VISIBLE);
                mInMeetingView.setMicBtnEnable(true);
                // Tablets may rotate with the sensor; phones are locked to portrait for audio
                // calls. acceptCall and handleCallSessionModify use the same rule.
                if (LayoutUtil.isTablet(Utils.getApp())) {
                    mInMeetingView.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                } else {
                    mInMeetingView.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                mInMeetingView.enableOrientationListener(false);
                mInMeetingView.setAudioCallDesc(com.huawei.hwmmobileconfui.R.string.hwmconf_in_calling_fixed);
                mInMeetingView.setAudioCallPageVisibility(View.VISIBLE);
                mInMeetingView.setToolbarVisibility(View.GONE);
                // For an encrypted audio call, the switch-to-video and participant buttons are
                // hidden and the encryption notice is shown. Otherwise the notice is cleared with
                // an empty string.
                if (ConfUIConfig.getInstance().isEncryptCall()) {
                    mInMeetingView.setTransVideoBtnVisibility(View.GONE);
                    mInMeetingView.setParticipantBtnVisibility(View.GONE, false);
                    // 音频加密电话提示
                    mInMeetingView.showEncryptCallInfo(
                            Utils.getApp().getString(R.string.hwmconf_audio_encryption_connected));
                } else {
                    mInMeetingView.setTransVideoBtnVisibility(View.VISIBLE);
                    mInMeetingView.setInviteBtnVisibility(View.VISIBLE);
                    mInMeetingView.setParticipantBtnVisibility(View.VISIBLE, false);
                    mInMeetingView.showEncryptCallInfo("");
                }
            }
            mInMeetingView.setShareBtnVisibility(View.GONE);
            // Proximity monitoring is set up only when the speaker is off.
            if (!ConfUIConfig.getInstance().isSpeaker()) {
                mInMeetingView.configProximityMonitoring();
            }

            mInMeetingView.updateMicBtn(ConfUIConfig.getInstance().isLocalMute());
            mInMeetingView.updateSpeakerBtn(ConfUIConfig.getInstance().isSpeaker(),
                    ConfUIConfig.getInstance().isBluetoothConnected());

            // Click-to-dial calls also hide their extra menu once connected.
            if (getCallApi().isCTDCall()) {
                mInMeetingView.hideCTDMenu();
            }
        }
    }

    /**
     * Precondition: mInMeetingView and the call record model are non-null; callers check only the
     * view. A video call sends the peer name through callInfoModel. An audio call sets the title
     * and, when an avatar path is stored, decodes that file into the background.
     */
    private void updateCallInfo() {
        if (getCallApi().isVideoCall()) {
            callInfoModel.setCallName(ConfUIConfig.getInstance().getCallRecordModel().getName());
            mInMeetingView.updateCallInfo(callInfoModel);
        } else {
            mInMeetingView.setAudioCallTitle(ConfUIConfig.getInstance().getCallRecordModel().getName());
            if (StringUtil.isNotEmpty(ConfUIConfig.getInstance().getCallRecordModel().getAvatarPath())) {
                mInMeetingView.setAvatarBackground(
                        NBSBitmapFactoryInstrumentation.decodeFile(ConfUIConfig.getInstance().getCallRecordModel().getAvatarPath()));
            }
        }
    }

    /**
     * 处理带宽变着变好的消息
     *
     * @param msgType msgType
     */
    final void handleLowVideoBwNotify(int msgType) {
        HCLog.i(TAG, " handleLowVideoBwNotify msgType: " + msgType);

        if (msgType == 1) {
            if (mInMeetingView != null) {
                mInMeetingView.setCameraBtnEnable(false);
            }
        } else if (msgType == 2) {
            if (mInMeetingView != null) {
                mInMeetingView.setCameraBtnEnable(true);
            }
        }
    }

    /**
     * Relabels the participant and leave buttons for meeting mode before asking the view to switch
     * its layout from call to meeting.
     */
    final void handleCallTransToConfNotify() {
        HCLog.i(TAG, " handleCallTransToConfNotify ");
        if (mInMeetingView != null) {
            mInMeetingView.setParticipantBtnImg(com.huawei.hwmmobileconfui.R.drawable.conf_toolbar_btn_participant);
            mInMeetingView.setParticipantBtnText(
                    Utils.getApp().getString(R.string.hwmconf_toolbar_btn_participant_str));
            mInMeetingView.setLeaveBtnText(Utils.getApp().getString(R.string.hwmconf_topbar_btn_leave));
            mInMeetingView.transCallToConfUI();
        }
    }

    /**
     * Result 0 shows nothing. Any other code goes through ErrorMessageFactory, and a blank message
     * falls back to the generic conversion-failed text, shown for 3000 ms.
     */
    final void handleCallTransToConfResult(int result) {
        HCLog.i(TAG, " handleCallTransToConfResult ");
        if (mInMeetingView != null && result != 0) {
            String errorMessage = ErrorMessageFactory.create(Utils.getApp(), result);
            if (StringUtil.isBlank(errorMessage)) {
                errorMessage = Utils.getApp().getString(R.string.hwmconf_error_trans_to_conf_fail);
            }
            mInMeetingView.showToast(errorMessage, 3000, Gravity.CENTER);
        }
    }

    /**
     * 通话结束
     *
     * @param callInfo
     */
    final void handleCallEnded(CallInfo callInfo) {
        // The encryption flag is cleared even when no view is attached, so the next call starts
        // unencrypted.
        HCLog.i(TAG, " handleCallEnded ");
        ConfUIConfig.getInstance().setEncryptCall(false);
        if (mInMeetingView != null) {
            mInMeetingView.showEncryptCallInfo("");
            // Only a busy callee gets a toast. The reason code picks the text: 603 uses
            // hwmconf_callee_busy, 486 uses hwmconf_callee_talking, and any other code uses
            // hwmconf_callee_not_online. Both branches then route away in the same way.
            if (callInfo.isCalleeBusy()) {
                String tips;
                if (callInfo.getReasonCode() == 603) {
                    tips = Utils.getApp().getString(R.string.hwmconf_callee_busy);
                } else if (callInfo.getReasonCode() == 486) {
                    tips = Utils.getApp().getString(R.string.hwmconf_callee_talking);
                } else {
                    tips = Utils.getApp().getString(R.string.hwmconf_callee_not_online);
                }
                ToastBuilder.getInstance()
                        .setmContextReference(Utils.getApp())
                        .setmText(tips)
                        .setmDuration(3000)
                        .showToast();
                ConfUI.getInstance();
                ConfUI.getConfDifferenceHandle().goRouteAfterCallEnded(mInMeetingView, 0);
            } else {
                ConfUI.getInstance();
                ConfUI.getConfDifferenceHandle().goRouteAfterCallEnded(mInMeetingView, 0);
            }
        }
    }

    final void handleDelVideoRequest() {
    }

    /**
     * Only a non-zero result acts. It clears the throttle timestamp and shows the rejection toast
     * for 2000 ms.
     */
    final void handleModifyVideoResult(int result) {
        if (result != 0) {
            lastTransToVideoMs = 0L;
            if (mInMeetingView != null) {
                mInMeetingView.showToast(Utils.getApp().getString(R.string.hwmconf_switch_to_video_rejected_tip),
                        2000, Gravity.CENTER);
            }
        }
    }

    /**
     * Type 1 builds the video layout: toolbar, large video, sensor rotation, and proximity
     * monitoring turned off. Any other type builds the audio layout: the duration timer starts,
     * popups close, the video page is cleared, and proximity monitoring comes back when the
     * speaker is off.
     */
    final void handleCallSessionModify(int callType) {
        HCLog.i(TAG, " handleCallSessionModify callType: " + callType);
        if (mInMeetingView != null) {
            // Refreshes the name or avatar before the layout change, using the call's new media
            // type.
            updateCallInfo();

            if (callType == 1) {
                mInMeetingView.reloadToolbarMenu();
                ConfMsgHandler.getInstance().noticeDataChange(400012, null);
                mInMeetingView.setSpeakerBtnVisibility(View.GONE, View.VISIBLE);
                mInMeetingView.setToolbarVisibility(View.VISIBLE);
                mInMeetingView.setConfToolbarEnable(true);
                mInMeetingView.switchOnlyLargeVideo();
                mInMeetingView.setAudioCallPageVisibility(View.GONE);
                mInMeetingView.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                mInMeetingView.enableOrientationListener(true);
                mInMeetingView.unRegisterProximityMonitoring();
            } else {
                // Each switch to audio starts the timer again on the existing executor.
                startTimer();
                mInMeetingView.setPopupDialogHidden();
                mInMeetingView.reloadAudioCallPageMenu();
                if (LayoutUtil.isTablet(Utils.getApp())) {
                    mInMeetingView.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                } else {
                    mInMeetingView.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }


                mInMeetingView.enableOrientationListener(false);
                mInMeetingView.setToolbarVisibility(View.GONE);
                mInMeetingView.setAudioCallPageVisibility(View.VISIBLE);
                mInMeetingView.setTransVideoBtnVisibility(View.VISIBLE);
                mInMeetingView.setInviteBtnVisibility(View.VISIBLE);
                mInMeetingView.clearVideoPage();
                if (!ConfUIConfig.getInstance().isSpeaker()) {
                    mInMeetingView.configProximityMonitoring();
                }
            }
            mInMeetingView.setShareBtnVisibility(View.GONE);

            mInMeetingView.updateMicBtn(ConfUIConfig.getInstance().isLocalMute());
            mInMeetingView.updateSpeakerBtn(ConfUIConfig.getInstance().isSpeaker(),
                    ConfUIConfig.getInstance().isBluetoothConnected());
        }

    }

    /**
     * 获取CallApi
     *
     * @return CallApi
     */
    @Override
    public CallApi getCallApi() {
        // Lazily fetched from the SDK and cached until destroy clears it.
        if (mCallApi == null) {
            mCallApi = HWMConf.getInstance().getConfSdkApi().getCallApi();
        }
        return mCallApi;
    }

    public DeviceApi getDeviceApi() {
        if (mDeviceApi == null) {
            mDeviceApi = HWMConf.getInstance().getConfSdkApi().getDeviceApi();
        }
        return mDeviceApi;
    }

    public RenderApi getRenderApi() {
        if (mRenderApi == null) {
            mRenderApi = HWMConf.getInstance().getConfSdkApi().getRenderApi();
        }
        return mRenderApi;
    }

    /**
     * Turns a menu definition's resource ids into a PopWindowItem with resolved text for the label
     * and for the checked and unchecked states.
     */
    private PopWindowItem buildPopWindowItem(IConfMenu confMenu) {
        PopWindowItem item =
                new PopWindowItem(Utils.getApp().getString(confMenu.getTextRes()));
        item.setId(confMenu.getId());
        item.setItemImageRes(confMenu.getImage());
        item.setItemCheckedName(Utils.getApp().getString(confMenu.getCheckedText()));
        item.setItemUnCheckedName(Utils.getApp().getString(confMenu.getUnCheckedText()));
        return item;
    }

    @Override
    public List<PopWindowItem> getMoreItemList() {
        List<PopWindowItem> itemList = new ArrayList<>();
        if (ConfUI.getConfMenuHandle() != null) {
            List<IConfMenu> confMenus = ConfUI.getConfMenuHandle()
                    .buildVideoCallMoreMenuItems();
            if (confMenus != null) {
                for (IConfMenu confMenu : confMenus) {
                    itemList.add(buildPopWindowItem(confMenu));
                }

            } else {
                return itemList;
            }
        } else {
            return itemList;
        }

        // 处理minus
        PopWindowItem minusItem = new PopWindowItem(Utils.getApp().getString(R.string.hwmconf_video));
        minusItem.setPopWindowItemType("CALL_CONTROL_VIDEO_TO_AUDIO");
        Iterator<PopWindowItem> iterator = itemList.iterator();
        // Each item has one id, so at most one of the checks below matches and iterator.remove
        // runs at most once per next(). A second remove on the same step would throw
        // IllegalStateException.
        while (iterator.hasNext()) {
            PopWindowItem currentItem = iterator.next();
            // Switch camera stays only in a video call, without low bandwidth, with the camera
            // open and more than one camera.
            if (currentItem.getId() == com.huawei.hwmmobileconfui.R.id.conf_more_menu_switch_camera
                    && (!getCallApi().isVideoCall()
                    || ConfUIConfig.getInstance().isLowVideoBw()
                    || getDeviceApi().getCameraNum() <= 1 || !ConfUIConfig.getInstance().isOpenCamera())) {
                iterator.remove();
            }
            if (currentItem.getId() == com.huawei.hwmmobileconfui.R.id.conf_more_menu_video_to_audio
                    && !getCallApi().isVideoCall()) {
                iterator.remove();
            }
            // The picture-in-picture and beauty toggles stay only in video calls, and their
            // checked state is copied from ConfUIConfig.
            if (currentItem.getId() == com.huawei.hwmmobileconfui.R.id.conf_more_menu_open_or_close_pip) {
                if (!getCallApi().isVideoCall()) {
                    iterator.remove();
                } else {
                    currentItem.setChecked(ConfUIConfig.getInstance().isOpenPip());
                }
            }
            if (currentItem.getId() == com.huawei.hwmmobileconfui.R.id.conf_more_menu_open_or_close_beauty) {
                // Beauty also needs Android O (API 26) or later.
                if (!getCallApi().isVideoCall() || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    iterator.remove();
                } else {
                    currentItem.setChecked(ConfUIConfig.getInstance().isOpenBeauty());
                }

            }
            // Video-to-audio and audio-to-video each show only for the opposite call type.
            if (currentItem.getId() == com.huawei.hwmmobileconfui.R.id.conf_more_menu_audio_to_video
                    && getCallApi().isVideoCall()) {
                iterator.remove();
            }
        }
        return itemList;
    }

    @Override
    public void addListener() {
        HCLog.i(TAG, " addListener " + this);
        getCallApi().addListener(mSimpleCallListener);
        registerListenerService();
        EventBus.getDefault().register(this);
    }

    @Override
    public void removeListener() {
        HCLog.i(TAG, " removeListener " + this);
        // Disconnects the same three inputs that addListener connected.
        getCallApi().removeListener(mSimpleCallListener);
        unRegisterListenService();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void acceptCall(final boolean isVideo) {
        HCLog.i(TAG, " acceptCall isVideo: " + isVideo);
        if (!getCallApi().isCallExist()) {
            HCLog.e(TAG, " acceptCall call is not exist ");
            ConfUI.getInstance();
            ConfUI.getConfDifferenceHandle().goRouteAfterCallEnded(mInMeetingView, 0);
            return;
        }

        // Permission group keys known to PermissionUtil: audio only, or audio and camera for a
        // video call.
        String permiss = "AUDIO_PERMISSION";
        if (isVideo) {
            permiss = "AUDIO_AND_CAMERA_PERMISSION";
        }
        if (mInMeetingView != null) {
            PermissionUtil.checkAndRequestPermission(mInMeetingView.getActivity(), permiss, false,
                    new CLPPermissionGrentListener() {
                        @Override
                        public void onGrant() {
                            doAcceptCall(isVideo);
                        }

                        // The deny path is decided by two checks. If the microphone is granted,
                        // the call is accepted anyway, for example when only the camera was
                        // refused. If the microphone is refused but the rationale can still be
                        // shown, the call is rejected. If the microphone is refused and no
                        // rationale can be shown, it only logs and the call keeps ringing.
                        @Override
                        public void onDeny() {
                            boolean isPermissionNotify = CLEasyPermission.shouldShowRationalDialog(mInMeetingView.getActivity(),
                                    Manifest.permission.RECORD_AUDIO);
                            boolean isMicPermissionAllow = PermissionUtil.hasPermission("AUDIO_PERMISSION");
                            if (isPermissionNotify || isMicPermissionAllow) {
                                if (!isMicPermissionAllow) {
                                    // 有提示窗口，但是mic拒绝权限
                                    rejectCall();
                                    HCLog.i(TAG, "reject mic permission");
                                } else {
                                    // 有提示窗口，但其他权限拒绝或同意，mic权限同意
                                    doAcceptCall(isVideo);
                                }
                            } else {
                                HCLog.i(TAG, "mic permission not notify");
                            }
                        }
                    });
        } else {
            HCLog.e(TAG, " acceptCall mInMeetingView is null ");
        }

    }

    /**
     * Opens the camera first only for a video call whose camera permission is already granted. On
     * success it hides the incoming page and builds the video or audio layout. The ring player
     * stops right after the request, without waiting for the SDK result.
     */
    public void doAcceptCall(boolean isVideo) {
        boolean camOpenFirst = isVideo && PermissionUtil.hasCamPermission();
        getCallApi().acceptCall(isVideo, camOpenFirst, new HwmCallback<Integer>() {
            @Override
            public void onSuccess(Integer data) {
                HCLog.i(TAG, " acceptCall Success ");
                if (mInMeetingView != null) {
                    mInMeetingView.setIncomingPageVisibility(View.GONE);

                    if (isVideo) {
                        mInMeetingView.setSpeakerBtnVisibility(View.GONE, View.VISIBLE);
                        mInMeetingView.switchOnlyLargeVideo();
                        mInMeetingView.setToolbarVisibility(View.VISIBLE);
                        mInMeetingView.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                        mInMeetingView.setConfToolbarEnable(false);
                        mInMeetingView.enableOrientationListener(true);
                        // In a video call, the audio route is changed when the speaker flag is set
                        // and another output device exists.
                        if (ConfUIConfig.getInstance().isHasOtherOutput() && ConfUIConfig.getInstance().isSpeaker()) {
                            HWAudioManager.getInstance().changeAudioRouter();
                            HCLog.i(TAG, "is video call need switch");
                        }
                    } else {
                        mInMeetingView.reloadAudioCallPageMenu();
                        if (LayoutUtil.isTablet(Utils.getApp())) {
                            mInMeetingView.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                        } else {
                            mInMeetingView.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        }
                        mInMeetingView.enableOrientationListener(false);
                        mInMeetingView.setAudioCallPageVisibility(View.VISIBLE);
                        mInMeetingView.setToolbarVisibility(View.GONE);
                        if (ConfUIConfig.getInstance().getCallRecordModel() != null) {
                            mInMeetingView.setAudioCallTitle(
                                    ConfUIConfig.getInstance().getCallRecordModel().getName());
                        }

                        // In an audio call with the speaker flag set, the route is changed on
                        // phones always and on tablets only when another output exists.
                        if (ConfUIConfig.getInstance().isSpeaker()) {
                            if (!LayoutUtil.isTablet(Utils.getApp()) || ConfUIConfig.getInstance()
                                    .isHasOtherOutput()) {
                                HWAudioManager.getInstance().changeAudioRouter();
                                HCLog.i(TAG, "is audio call need switch to handset");
                            }
                        }
                    }
                    mInMeetingView.setShareBtnVisibility(View.GONE);
                }
            }

            @Override
            public void onFailed(int errorCode, String errorDesc) {
            }
        });
        MediaUtil.getInstance().stopPlayer();
    }

    @Override
    public void rejectCall() {
        HCLog.i(TAG, " rejectCall ");
        if (!getCallApi().isCallExist()) {
            ConfUI.getInstance();
            ConfUI.getConfDifferenceHandle().goRouteAfterCallEnded(mInMeetingView, 0);
            return;
        }
        // Taken before the SDK reject, so the record and the afterCallEnded handler still have the
        // call's data.
        CallInfo callInfo1 = getCallApi().getCallInfo();
        Foundation.getThreadHandle().start(() -> {
            // On the worker thread the peer name and number are copied from the call record model
            // into the captured info, UI state is cleared, and the record is written. The result
            // is only logged.
            if (ConfUIConfig.getInstance().getCallRecordModel() != null) {
                callInfo1.getPeerInfo().setPeerName(ConfUIConfig.getInstance().getCallRecordModel().getName());
                callInfo1.getPeerInfo().setPeerNumber(ConfUIConfig.getInstance().getCallRecordModel().getNumber());
            }
            ConfUIConfig.getInstance().setEncryptCall(false);
            ConfUIConfig.getInstance().clearConfUIResource();
            ConfUserDaoImpl.getInstance(Utils.getApp())
                    .saveCallRecord(CallRecordDaoModel.newInstance(callInfo1))
                    .subscribe(
                            result -> HCLog.i(TAG, "" + " saveCallRecord result: " + result),
                            throwable -> HCLog.e(TAG, throwable.toString()));
        });

        getCallApi().rejectCall(new HwmCallback<Integer>() {
            @Override
            public void onSuccess(Integer data) {
                HCLog.i(TAG, " rejectCall onSuccess ");
            }

            @Override
            public void onFailed(int errorCode, String errorDesc) {
                HCLog.i(TAG, " rejectCall onFailed ");
            }
        });
        if (mInMeetingView != null) {
            ConfUI.getInstance();
            ConfUI.getConfDifferenceHandle().goRouteAfterCallEnded(mInMeetingView, 0);
        }
        MediaUtil.getInstance().stopPlayer();
        callInfo1.setMissReason(1);
        ConfUI.getInstance();
        ConfUI.getInMeetingDifferenceHandle().afterCallEnded(callInfo1);
    }

    @Override
    public void endCall() {
        if (mInMeetingView == null) {
            HCLog.e(TAG, " onClickLeaveCall mInMeetingView is null ");
            return;
        }

        final CallInfo callInfo = getCallApi().getCallInfo();
        callInfo.setEncryptCall(ConfUIConfig.getInstance().isEncryptCall());

        // Worker thread: fills peer name and number from the call record model, clears UI
        // resources and saves the call record. The result is only logged.
        Foundation.getThreadHandle().start(() -> {
            if (ConfUIConfig.getInstance().getCallRecordModel() != null) {
                callInfo.getPeerInfo().setPeerName(ConfUIConfig.getInstance().getCallRecordModel().getName());
                callInfo.getPeerInfo().setPeerNumber(ConfUIConfig.getInstance().getCallRecordModel().getNumber());
            }
            ConfUIConfig.getInstance().clearConfUIResource();
            ConfUserDaoImpl.getInstance(Utils.getApp())
                    .saveCallRecord(CallRecordDaoModel.newInstance(callInfo))
                    .subscribe(
                            result -> HCLog.i(TAG, "" + " saveCallRecord result: " + result),
                            throwable -> HCLog.e(TAG, throwable.toString()));
        });
        ConfUIConfig.getInstance().setEncryptCall(false);
        // Lets the next call send a video request again after switchToVideo cleared this flag.
        ConfUIConfig.getInstance().setCanAddVideoRequest(true);
        MediaUtil.getInstance().stopPlayer();
        getCallApi().endCall(new HwmCallback<Integer>() {
            @Override
            public void onSuccess(Integer data) {
                HCLog.i(TAG, " onClickLeaveCall onSuccess ");
                ConfUI.getInstance();
                ConfUI.getInMeetingDifferenceHandle().afterCallEnded(callInfo);
                HWAudioManager.getInstance().setInCall(false);
                ForegroundServiceUtil.stopForegroundService(Utils.getApp(), false);
                ConfUI.getInstance();
                ConfUI.getInMeetingDifferenceHandle().setCurrentCallState(false);
                if (mInMeetingView != null) {
                    ConfUI.getInstance();
                    ConfUI.getConfDifferenceHandle().goRouteAfterCallEnded(mInMeetingView, 0);
                }
            }

            @Override
            public void onFailed(int errorCode, String errorDesc) {
                HCLog.i(TAG, " onClickLeaveCall onFailed retCode: "
                        + errorCode + " desc: " + errorDesc);
                ConfUI.getInstance();
                ConfUI.getInMeetingDifferenceHandle().afterCallEnded(callInfo);
                HWAudioManager.getInstance().setInCall(false);
                ForegroundServiceUtil.stopForegroundService(Utils.getApp(), false);
                ConfUI.getInstance();
                ConfUI.getInMeetingDifferenceHandle().setCurrentCallState(false);
                if (mInMeetingView != null) {
                    ConfUI.getInstance();
                    ConfUI.getConfDifferenceHandle().goRouteAfterCallEnded(mInMeetingView, 0);
                }
            }
        });
    }

    /**
     * 处理刷新本地view,暂不考虑分辨率变化
     *
     */
    private void handleRefreshLocalView(boolean isAdd) {
        HCLog.i(TAG, " call handleRefreshLocalView isAdd: " + isAdd);
        if (mInMeetingView == null) {
            HCLog.e(TAG, " mInMeetingView or mInMeetingHelper is null ");
            return;
        }
        SurfaceView localHideVV = getRenderApi().getLocalHideView();

        if (localHideVV == null) {
            HCLog.e(TAG, " localHideVV is null ");
            return;
        }
        if (isAdd) {
            mInMeetingView.removeLocalVideoHideView();
            LayoutUtil.addViewToContain(localHideVV, mInMeetingView.getLocalVideoHideView());
        }
    }

    /**
     * 处理刷新远端view
     *
     */
    private void handleRefreshRemoteView() {
        HCLog.i(TAG, " call handleRefreshRemoteView ");
        if (getCallApi().isCallExist()) {
            int callId = HWMConf.getInstance().getConfSdkApi().getRenderApi().getRemoteCallIndex();
            boolean isConf = HWMConf.getInstance().getConfSdkApi().getConfApi().isConfExist();
            HWMConf.getInstance()
                    .getConfSdkApi()
                    .getRenderApi()
                    .updateVideoWindow(0, callId, 0, false, isConf);
            HWMConf.getInstance()
                    .getConfSdkApi()
                    .getRenderApi()
                    .updateVideoWindow(0, callId, 1, false, isConf);
        }
    }

    @Override
    public void switchToVideo() {
        if (System.currentTimeMillis() - lastTransToVideoMs > 2 * 1000L) {
            if (ConfUIConfig.getInstance().isCanAddVideoRequest()) {
                ConfUIConfig.getInstance().setCanAddVideoRequest(false);
                lastTransToVideoMs = System.currentTimeMillis();
                getCallApi().switchToVideo(new HwmCallback<Integer>() {
                    @Override
                    public void onSuccess(Integer data) {
                    }

                    @Override
                    public void onFailed(int errorCode, String errorDesc) {
                    }
                });
            }
        }
    }

    @Override
    public void switchToAudio() {
        getCallApi().switchToAudio(new HwmCallback<Integer>() {
            @Override
            public void onSuccess(Integer data) {
            }

            @Override
            public void onFailed(int errorCode, String errorDesc) {

            }
        });
    }

    @Override
    public void incomingCallInitData(Intent intent) {
        ForegroundServiceUtil.stopForegroundService(Utils.getApp(), true);

        if (mInMeetingView != null) {
            if (!getCallApi().isCallExist()) {
                ConfUI.getInstance();
                ConfUI.getConfDifferenceHandle().goRouteAfterCallEnded(mInMeetingView, 0);
                MediaUtil.getInstance().stopPlayer();
                return;
            }
            if (intent == null) {
                return;
            }

            // A missing extra counts as a video call, and a missing subject is shown as an empty
            // string.
            boolean isVideo = intent.getBooleanExtra("isVideo", true);
            String subject = intent.getStringExtra("subject");
            if (subject == null) {
                subject = "";
            }

            mInMeetingView.setIncomingPageVisibility(View.VISIBLE);
            mInMeetingView.setToolbarVisibility(View.GONE);

            String desc = Utils.getApp()
                    .getString(isVideo ? R.string.hwmconf_incoming_video_call_desc
                            : R.string.hwmconf_incoming_audio_call_desc);

            mInMeetingView.setIncomingPage(subject, desc, isVideo);

            PreMeetingCheck.getInstance()
                    .checkNetworkTypeV1(mInMeetingView.getActivity())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(isAllow -> {
                        if (!isAllow) {
                            rejectCall();
                        } else {
                            handleRequirePermissions(isVideo);
                        }
                    }, throwable -> HCLog.e(TAG, throwable.toString()));
        }
    }

    /**
     * Only when AntiHijackingUtil.isReflectScreen is true does it check call permissions, and it
     * offers a dialog when they are missing: Cancel rejects the call and the other button opens
     * the app's settings page. When that check is true and permissions are already granted,
     * nothing more happens here. When it is false, auto-accept is tried.
     */
    private void handleRequirePermissions(boolean mIsVideo) {
        Activity activity;
        if (mInMeetingView != null) {
            if (AntiHijackingUtil.isReflectScreen(Utils.getApp())) {
                activity = mInMeetingView.getActivity();

                // The dialog needs a live Activity, so a missing or destroyed one ends the step
                // with only a log.
                if (activity == null || activity.isDestroyed()) {
                    HCLog.e(TAG, "request permission activity not running");
                    return;
                }

                boolean isCallPermissionAllow =
                        PermissionUtil.hasPermission(mIsVideo ? "AUDIO_AND_CAMERA_PERMISSION"
                                : "AUDIO_PERMISSION");

                if (!isCallPermissionAllow) {
                    ConfUI.getInstance();
                    ConfUI.getiBaseDailogHandle().twoButtonAlertDialog(activity.getString(R.string.hwmconf_foundation_title_settings_dialog),
                            activity.getString(mIsVideo ? R.string.hwmconf_permission_call_camera : R.string.hwmconf_permission_call_audio),
                            activity.getString(R.string.hwmconf_cancel_text), (dialog, button, which) -> {
                                dialog.dismiss();
                                rejectCall();
                            },
                            activity.getString(R.string.hwmconf_permission_go_setting2),
                            (dialog, button, which) -> {
                                dialog.dismiss();
                                DeviceUtil.showInstalledAppDetails(activity, activity.getPackageName());
                            }, activity);
                }
            } else {
                handleAutoAccept(mIsVideo);
            }
        } else {
            HCLog.e(TAG, "request permission meetingview is null");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subscriberPermissionCancel(PermissionCancel event) {
        if (getCallApi().isCallExist() && !getCallApi().isCallConnected()) {
            if (event.isCancelPermission()) {
                rejectCall();
            }
        }
    }

    /**
     * Reads the auto-accept setting. When it is true, acceptCall runs on the global handler 500 ms
     * later and goes through the normal permission check. False or an error leaves the call
     * ringing.
     */
    private void handleAutoAccept(boolean mIsVideo) {
        HWMBizSdk.getPrivateConfigApi()
                .isAutoAccept()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(autoAccept -> {
                    if (autoAccept) {
                        Handler handler = ConfMsgHandler.getInstance().getGlobalHandler();
                        handler.postDelayed(() -> acceptCall(mIsVideo), 500);
                    }
                }, throwable -> HCLog.e(TAG, throwable.toString()));
    }

    @Override
    public void returnCallInitData(Intent intent) {
        if (mInMeetingView != null) {
            if (getCallApi().isVideoCall()) {
                SurfaceView localHideVV = getRenderApi().getLocalHideView();
                if (localHideVV != null) {
                    mInMeetingView.removeLocalVideoHideView();
                    LayoutUtil.addViewToContain((SurfaceView) localHideVV,
                            mInMeetingView.getLocalVideoHideView());
                }

                mInMeetingView.switchOnlyLargeVideo();
            }
        }

        handleCallConnected();
    }

    @Override
    public void exit() {
        if (!getCallApi().isCallConnected()) {
            HCLog.e(TAG, " exit call is not connected ");
            return;
        }
        if (mInMeetingView == null) {
            HCLog.e(TAG, " exit mInMeetingView is null ");
            return;
        }
        if (!FloatWindowsManager.getInstance().checkPermission(Utils.getApp())) {
            if (mInMeetingView != null) {
                mInMeetingView.showBaseDialog(
                        Utils.getApp().getString(R.string.hwmconf_apply_folat_win_permission_tip),
                        Utils.getApp().getString(R.string.hwmconf_dialog_confirm_btn_str),
                        (dialog, button, which) -> {
                            FloatWindowsManager.getInstance()
                                    .applyPermission(mInMeetingView.getActivity(), Constants.REQUEST_FLOAT_WINDOW_VIDEO);
                            dialog.dismiss();
                        });
            }
            return;
        }
        isNeedCreateFloat = true;
        mInMeetingView.justFinish();
    }

    @Override
    public void showFloatWindow() {
    }

    @Override
    public void onBackPressed() {
        if (!getCallApi().isCallConnected()) {
            return;
        }
        exit();
    }

    @Override
    public void startCallInitData(Intent intent) {
        if (mInMeetingView != null) {
            if (intent == null) {
                return;
            }

            boolean isVideo = intent.getBooleanExtra("isVideo", true);
            String subject = intent.getStringExtra("subject");
            if (subject == null) {
                return;
            }

            callInfoModel.setCallConnected(false);

            if (isVideo) {
                mInMeetingView.setSpeakerBtnVisibility(View.GONE, View.VISIBLE);
                callInfoModel.setCallName(subject);
                mInMeetingView.updateCallInfo(callInfoModel);
                mInMeetingView.switchOnlyLargeVideo();
                mInMeetingView.setConfToolbarEnable(false);
                mInMeetingView.setSpeakerBtnEnable(true);
            } else {
                mInMeetingView.setExitBtnVisibility(View.GONE);
                mInMeetingView.setAudioCallTitle(subject);
                mInMeetingView.setToolbarVisibility(View.GONE);
                mInMeetingView.setAudioCallDesc(com.huawei.hwmmobileconfui.R.string.hwmconf_ctd_calling);
                mInMeetingView.setAudioCallPageVisibility(View.VISIBLE);
                mInMeetingView.setMicBtnEnable(false);
                mInMeetingView.setParticipantBtnVisibility(View.GONE, false);

                // The callee avatar path is stored in the call record model by
                // setAvatarBackground, which lets updateCallInfo decode it again once connected.
                String calleeHeadPortraitPath = intent.getStringExtra("calleeHeadportraitPath");
                if (calleeHeadPortraitPath != null) {
                    setAvatarBackground(calleeHeadPortraitPath, subject);
                }

                if (ConfUIConfig.getInstance().isEncryptCall()) {
                    // 音频加密电话提示
                    mInMeetingView.showEncryptCallInfo(
                            Utils.getApp().getString(R.string.hwmconf_audio_encryption_calling));
                } else {
                    mInMeetingView.showEncryptCallInfo("");
                }
            }
            mInMeetingView.setShareBtnVisibility(View.GONE);
        }
    }

    @Override
    public void startCTDCallInitData(Intent intent) {
        if (intent == null) {
            return;
        }
        if (mInMeetingView != null) {
            String subject = intent.getStringExtra("subject");
            if (subject != null) {
                mInMeetingView.setAudioCallTitle(subject);
                String calleeHeadPortraitPath = intent.getStringExtra("calleeHeadportraitPath");
                if (calleeHeadPortraitPath != null) {
                    setAvatarBackground(calleeHeadPortraitPath, subject);
                }
                mInMeetingView.setAudioCallTitle(subject);
            }

            mInMeetingView.setAudioCallPageVisibility(View.VISIBLE);
            mInMeetingView.setQosVisibility(View.GONE);
            mInMeetingView.setQosImgVisibility(View.GONE);
            mInMeetingView.setAudioCallDescVisibility(View.VISIBLE);
            mInMeetingView.setAudioCallDesc(R.string.hwmconf_ctd_calling);
            mInMeetingView.setConfAudioCallToolBarVisibility(View.GONE);
            mInMeetingView.setConfHangUpBtnVisibility(View.GONE);
            mInMeetingView.seConfCtdHintVisibility(View.VISIBLE);

            String phoneNumber = intent.getStringExtra("ctdNumber");
            if (phoneNumber != null) {
                mInMeetingView.setConfCtdNumberHint(phoneNumber);
            }
            mInMeetingView.setShareBtnVisibility(View.GONE);
            mInMeetingView.setConfToolbarEnable(false);
            mInMeetingView.setTransVideoBtnVisibility(View.GONE);
            mInMeetingView.setExitBtnVisibility(View.GONE);

            // The click-to-dial page ends itself after 3 seconds, unless destroy ran before it
            // fires.
            new Handler().postDelayed(() -> {
                if (mInMeetingView != null) {
                    mInMeetingView.endCtd();
                }
            }, 3000);
        }
    }

    /**
     * Stores a non-empty path in the call record model and decodes it. An empty or null path
     * passes a null bitmap to the view. subject does not affect the result.
     */
    private void setAvatarBackground(String path, String subject) {
        Bitmap defaultHead = null;
        if (!StringUtil.isEmpty(path)) {
            ConfUIConfig.getInstance().getCallRecordModel().setAvatarPath(path);
            defaultHead = NBSBitmapFactoryInstrumentation.decodeFile(path);
        }

        if (mInMeetingView != null) {
            mInMeetingView.setAvatarBackground(defaultHead);
        }
    }

    @Override
    public void destroy() {
        stopCallTime();

        if (isNeedCreateFloat) {
            FloatWindowsManager.getInstance().showFloatWindow();
            isNeedCreateFloat = false;
        } else {
            HCLog.i(TAG, "not NeedCreateFloat");
        }

        mCallApi = null;
        mDeviceApi = null;
        mInMeetingView = null;
        callInfoModel = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subscribeApplicationState(ApplicationState applicationState) {
        if (!getCallApi().isCallConnected()) {
            return;
        }
        HCLog.i(TAG, " subscribeApplicationState " + applicationState.getState());
        if (applicationState.getState() == ApplicationState.State.BACKGROUND) {
            handleEnterBackground();
        } else {
            handleEnterForeground();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void subscribeLocalVideoState(LocalViewState localViewState) {
        HCLog.i(TAG, " subscribeLocalVideoState isAdd: " + localViewState.isAdd());
        handleRefreshLocalView(localViewState.isAdd());
        EventBus.getDefault().removeStickyEvent(localViewState);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subscriberNsdkEvent(NsdkEvent event) {
        if (event.getEncrypVoipState() == 0) {
            ConfUIConfig.getInstance().setEncryptCall(true);
            if (mInMeetingView != null) {
                // 音频加密电话提示
                mInMeetingView.showEncryptCallInfo(
                        Utils.getApp().getString(R.string.hwmconf_audio_encryption_connected));
                mInMeetingView.setParticipantBtnVisibility(View.GONE, false);
                mInMeetingView.setTransVideoBtnVisibility(View.GONE);
            }
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void subscriberCallReachableEvent(CallReachableEvent event) {
        if (!event.isReachable()) {
            ConfMsgHandler.getInstance().getGlobalHandler().postDelayed(() -> {
                if (HWMConf.getInstance().getConfSdkApi().getCallApi().isVideoCall()) {
                    ToastBuilder.getInstance()
                            .setmContextReference(Utils.getApp())
                            .setmText(Utils.getApp().getString(R.string.hwmconf_call_unreachable))
                            .setmDuration(3000)
                            .showToast();
                } else {
                    if (mInMeetingView != null) {
                        mInMeetingView.setAudioCallDescVisibility(View.VISIBLE);
                        mInMeetingView.setAudioCallDesc(R.string.hwmconf_call_unreachable);
                    }
                }
            }, 1000);
            ConfMsgHandler.getInstance().getGlobalHandler().postDelayed(() -> {
                if (HWMConf.getInstance().getConfSdkApi().getCallApi().isCallExist()) {
                    endCall();
                }
            }, 4000);
        }

        // Removed whether reachable or not, so the sticky event is handled once.
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * Set when the app goes to the background with overlay permission. handleEnterForeground
     * checks it and clears it so the video views are restored only once.
     */
    private boolean isNeedRestoreView = false;

    /**
     * Without overlay permission it does nothing. Otherwise it marks the views for restore and
     * re-attaches the local hidden SurfaceView while in the background.
     */
    private void handleEnterBackground() {
        HCLog.i(TAG, " handleEnterBackground ");
        if (!FloatWindowsManager.getInstance().checkPermission(Utils.getApp())) {
            return;
        }
        isNeedRestoreView = true;
        handleRefreshLocalView(true);
    }

    /**
     * Runs only for a video call with a view and a pending restore. The flag is cleared before the
     * fragment lookup, so a null fragment still uses up the restore.
     */
    private void handleEnterForeground() {
        HCLog.i(TAG, " handleEnterForeground ");
        if (!getCallApi().isVideoCall()) {
            return;
        }

        if (mInMeetingView == null) {
            return;
        }

        if (!isNeedRestoreView) {
            return;
        }
        isNeedRestoreView = false;

        BaseFragment curFragment = mInMeetingView.getCurrentFragment();

        if (curFragment == null) {
            Log.e(TAG, " handleEnterForeground curFragment is null ");
            return;
        }
        // Rendering is turned off with controlRenderVideo(1, false) while the fragment restores
        // its views and the local view is re-attached, then turned back on with true. Restoring
        // while rendering is on would skip that pause.
        HWMConf.getInstance().getConfSdkApi().getRenderApi().controlRenderVideo(1, false);
        curFragment.restoreView();
        handleRefreshLocalView(true);
        HWMConf.getInstance().getConfSdkApi().getRenderApi().controlRenderVideo(1, true);
    }


    @Override
    public void viewDataChanged(int msgType, Object obj) {
        if (msgType == 400005) {
            handleRefreshRemoteView();
        }

    }

    @Override
    public void unRegisterListenService() {
        HCLog.i(TAG, " unRegisterListenService " + this);
        ConfMsgHandler.getInstance().unregistDataChangeListenerObj(this);
    }

    @Override
    public void registerListenerService() {
        HCLog.i(TAG, " registerListenerService " + this);
        ConfMsgHandler.getInstance().registerObserver(400005, this);
        ConfMsgHandler.getInstance().registerObserver(400004, this);
    }
}
