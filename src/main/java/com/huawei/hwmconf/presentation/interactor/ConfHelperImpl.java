/*
 * Drives the in-meeting screen. Conference SDK callbacks, EventBus events and ConfMsgHandler data
 * changes become calls on an InMeetingView. User actions such as accept, leave, lock, mute, hands
 * up and chairman requests become conference SDK requests, whose callbacks answer with toasts and
 * dialogs. addListener registers three event channels: the SimpleConfListener field, the observer
 * for data-change id 400011 and the @Subscribe methods; removeListener undoes all three. Shared
 * state lives in the ConfUIConfig singleton and a few fields, and destroy drops the view
 * reference, so handlers check it for null. The *InitData methods prepare the screen for each way
 * of entering a meeting.
 */
package com.huawei.hwmconf.presentation.interactor;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.View;

import com.huawei.cloudlink.permission.R;
import com.huawei.cloudlink.tup.TupConfig;
import com.huawei.clpermission.CLEasyPermission;
import com.huawei.clpermission.CLPPermissionGrentListener;
import com.huawei.conflogic.HwmAnonymousConfInfo;
import com.huawei.conflogic.HwmDeviceState;
import com.huawei.conflogic.HwmParticipantInfo;
import com.huawei.conflogic.HwmSpeakerInfo;
import com.huawei.conflogic.HwmSvcShowLevelParam;
import com.huawei.conflogic.HwmSvcWatchInd;
import com.huawei.hwmbiz.HWMBizSdk;
import com.huawei.hwmbiz.Login;
import com.huawei.hwmbiz.login.cache.LoginStatusCache;
import com.huawei.hwmchat.ImChatManager;
import com.huawei.hwmcommonui.ui.popup.dialog.checkbox.CheckboxDialog;
import com.huawei.hwmcommonui.ui.popup.dialog.edit.EditDialog;
import com.huawei.hwmcommonui.ui.popup.popupwindows.PopWindowItem;
import com.huawei.hwmcommonui.utils.DensityUtil;
import com.huawei.hwmconf.presentation.ConfUI;
import com.huawei.hwmconf.presentation.ConfUIConfig;
import com.huawei.hwmconf.presentation.constant.Constants;
import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmconf.presentation.error.ErrorMessageFactory;
import com.huawei.hwmconf.presentation.eventbus.JoinConfFailedState;
import com.huawei.hwmconf.presentation.eventbus.PermissionCancel;
import com.huawei.hwmconf.presentation.eventbus.ShareNameState;
import com.huawei.hwmconf.presentation.mapper.ConfInfoMapper;
import com.huawei.hwmconf.presentation.mapper.GalleryVideoPagerEntityMapper;
import com.huawei.hwmconf.presentation.mapper.ParticipantModelMapper;
import com.huawei.hwmconf.presentation.model.ConfInfoModel;
import com.huawei.hwmconf.presentation.model.GalleryVideoPagerEntity;
import com.huawei.hwmconf.presentation.model.ParticipantModel;
import com.huawei.hwmconf.presentation.model.WatchInfoModel;
import com.huawei.hwmconf.presentation.router.ConfRouter;
import com.huawei.hwmconf.presentation.util.ForegroundServiceUtil;
import com.huawei.hwmconf.presentation.util.MediaUtil;
import com.huawei.hwmconf.presentation.util.PermissionUtil;
import com.huawei.hwmconf.presentation.util.PreMeetingCheck;
import com.huawei.hwmconf.presentation.view.InMeetingView;
import com.huawei.hwmconf.presentation.view.activity.InMeetingActivity;
import com.huawei.hwmconf.presentation.view.activity.ParticipantActivity;
import com.huawei.hwmconf.presentation.view.floatwindow.FloatWindowsManager;
import com.huawei.hwmconf.presentation.view.fragment.BFCPFragment;
import com.huawei.hwmconf.presentation.view.fragment.BaseFragment;
import com.huawei.hwmconf.presentation.view.fragment.DataFragment;
import com.huawei.hwmconf.presentation.view.fragment.GalleryVideoFragment;
import com.huawei.hwmconf.presentation.view.fragment.LargeVideoFragment;
import com.huawei.hwmconf.sdk.ConfApi;
import com.huawei.hwmconf.sdk.DataConfApi;
import com.huawei.hwmconf.sdk.DeviceApi;
import com.huawei.hwmconf.sdk.HWMConf;
import com.huawei.hwmconf.sdk.RenderApi;
import com.huawei.hwmconf.sdk.ScreenShareApi;
import com.huawei.hwmconf.sdk.SimpleConfListener;
import com.huawei.hwmconf.sdk.common.IViewDataObserver;
import com.huawei.hwmconf.sdk.dao.impl.ConfSysDaoImpl;
import com.huawei.hwmconf.sdk.dao.impl.ConfUserDaoImpl;
import com.huawei.hwmconf.sdk.dao.model.ConfInfoDaoModel;
import com.huawei.hwmconf.sdk.dao.model.ConfListDaoModel;
import com.huawei.hwmconf.sdk.model.conf.entity.ConfInfo;
import com.huawei.hwmconf.sdk.model.conf.entity.ConfRole;
import com.huawei.hwmconf.sdk.model.dataconf.DataConfManager;
import com.huawei.hwmconf.sdk.model.share.ScreenShareManager;
import com.huawei.hwmconf.sdk.util.ConfMsgHandler;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmfoundation.hook.api.ApiFactory;
import com.huawei.hwmfoundation.utils.AntiHijackingUtil;
import com.huawei.hwmfoundation.utils.DeviceUtil;
import com.huawei.hwmfoundation.utils.LayoutUtil;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmfoundation.utils.route.HCActivityManager;
import com.huawei.hwmfoundation.utils.route.Router;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwrouter.audiorouter.HWAudioManager;
import com.mapp.hcmobileframework.eventbus.ApplicationState;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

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
 * Besides the ConfHelper contract, implements IViewDataObserver so that ConfMsgHandler can deliver
 * data-change id 400011 to viewDataChanged once registerListenerService has run.
 */
public class ConfHelperImpl implements ConfHelper, IViewDataObserver {
    static final String TAG = "ConfHelperImpl";

    /**
     * Gallery pages handed to the view pager. processOnlineAttendeeNormal and initSvcView clear
     * and rebuild this list. It stays empty when fewer than three participants are online, so the
     * pager then gets no gallery pages.
     */
    private List<GalleryVideoPagerEntity> mGalleryVideoPagerList = new ArrayList<>();
    /**
     * Participant count from the latest online list, after mapping. It is compared against 3 to
     * choose between the empty pager and paged gallery layouts.
     */
    private int currentAttendeeSize = 0;

    /**
     * SDK API handles are fetched lazily by their getters and then cached. destroy resets the
     * screen-share, data-conf and device handles, so a getter called afterwards fetches them from
     * HWMConf again.
     */
    private ScreenShareApi mScreenShareApi;
    private DataConfApi mDataConfApi;
    private DeviceApi mDeviceApi;
    private RenderApi mRenderApi;
    /**
     * Holds the conference id and subject that join intents supply before the SDK has connected;
     * the view shows it through updateConfInfo. destroy sets it to null.
     */
    private ConfInfoModel mConfInfoModel = new ConfInfoModel();
    /**
     * Single-thread scheduler behind the audio conference clock. startConfTimer creates it when it
     * is absent; stopCallTime shuts it down and clears it so the next start builds a new one.
     */
    private ScheduledExecutorService service;
    
    /**
     * Set on entering the background while video might be torn down; handleEnterForeground reads
     * it once and clears it before restoring the video views.
     */
    private boolean isNeedRestoreView = false;
    /**
     * Set by exit and exitAndGoMessage just before they finish the activity. destroy reads it to
     * decide whether to show the floating window, and clears it once the window is shown or the
     * wait runs out.
     */
    private boolean isNeedCreateFloat = false;
    /**
     * Number of polling ticks destroy has run while waiting for the participant screen to leave
     * the top of the stack; at 10 the floating-window request is dropped.
     */
    private int countDestory = 0;
    /**
     * Video-or-audio choice for a join by id, read from the intent by joinConfByIdInitData; it
     * keeps its previous value, initially true, when no intent is given.
     */
    private boolean isVideo = true;
    private HwmAnonymousConfInfo mHwmAnonymousConfInfo;

    /**
     * Each SDK callback either updates the view directly or hands off to one of the handle/process
     * methods below. The listener is attached in addListener and detached in removeListener, so
     * callbacks arrive only between those calls.
     */
    private SimpleConfListener mSimpleConfListener = new SimpleConfListener() {
        @Override
        public void onSpeakersListNotify(List<HwmSpeakerInfo> hwmSpeakerInfos) {
            HCLog.i(TAG, " onNotifySpeakerInfo ");
            ConfHelperImpl.this.handleSpeakersListNotify(hwmSpeakerInfos);
        }

        @Override
        public void onAttendeeListUpdate(List<HwmParticipantInfo> hwmParticipantInfos) {
            HCLog.i(TAG, " onAllParticipants ");
            processAllAttendee(hwmParticipantInfos);
        }

        @Override
        public void onVideoAttendeeListUpdate(List<HwmParticipantInfo> hwmParticipantInfos) {
            HCLog.i(TAG, " onOnlineParticipants ");
            processOnlineAttendee(hwmParticipantInfos);
        }

        // Only audio conferences refresh their elapsed-time label here; video conferences show no
        // such label.
        public void onMinuteChanged() {
            HCLog.i(TAG, " onMinuteChanged ");
            if (mInMeetingView != null && !getConfApi().isVideoConf()) {
                mInMeetingView.updateAudioConfTime();
            }
        }

        public void onAllowSelfChangeNameStatusChanged(boolean isEnable) {
            HCLog.i(TAG, " onAllowSelfChangeNameStatusChanged " + isEnable);
            // The view may already have been released by destroy(), so it is checked first.
            if (mInMeetingView != null) {
                mInMeetingView.switchAllowSelfChangeNameStatus(isEnable);
            }
        }

        // When self is chairman and howling auto-mute is on, a change that allows self-unmute
        // triggers a conference-wide mute if the mic-not-reusable flag is set and hasChairMan
        // reports false. The flag is then cleared whether or not the mute was sent, so one flag
        // setting causes at most one automatic mute.
        @Override
        public void onAllowUnMuteStatusChanged(boolean isEnable) {
            HCLog.i(TAG, " onAllowUnMuteSelfStatusChanged " + isEnable);
            if (mInMeetingView != null) {
                mInMeetingView.switchAllowUnMuteSelfStatus(isEnable);
            }
            if (getConfApi().isChairMan()) {
                if (ConfUIConfig.getInstance().isHowlingAutoMute()) {
                    if (isEnable && ConfUIConfig.getInstance().isMicNotoReusable()
                        && !getConfApi().hasChairMan()) {
                        // The mute result is only reported: success is logged, and a timeout shows
                        // a centered toast when the view is still present. Other failure codes are
                        // ignored.
                        getConfApi().muteConf(true, isEnable, new HwmCallback<Boolean>() {
                            @Override
                            public void onSuccess(Boolean result) {
                                HCLog.i(TAG, " muteAllAttendee success");
                            }

                            @Override
                            public void onFailed(int code, String message) {
                                if (code == ErrorMessageFactory.OPERATION_TIMEOUT && mInMeetingView != null) {
                                    mInMeetingView.showToast(Utils.getApp().getString(R.string.hwmconf_operation_time_out),
                                        2000, Gravity.CENTER);
                                }
                            }
                        });
                    }
                    // Clearing happens inside the howling branch, so when howling auto-mute is off
                    // or self is not chairman the flag keeps its value for a later notification.
                    ConfUIConfig.getInstance().setMicNotoReusable(false);
                }
            }
        }

        // Every notification, mute or unmute, clears the has-mute-all-before-host flag. Only a
        // mute with a live view posts data change 400002 and puts the all-muted text in bottom tip
        // slot 7.
        @Override
        public void onAllMuteStatusChanged(boolean bMute) {
            HCLog.i(TAG, " onMuteAllNotify bMute: " + bMute);

            ConfUIConfig.getInstance().setHasMuteAllBeforeHost(false);
            if (bMute && mInMeetingView != null) {
                ConfMsgHandler.getInstance().noticeDataChange(400002, null);

                mInMeetingView.setBottomTipsParams(Utils.getApp().getString(R.string.hwmconf_all_muted), 7);
            }
        }

        @Override
        public void onSelfRoleChanged(boolean selfIsHost, boolean isHasChairman) {
            HCLog.i(TAG,
                " onNotifySelfRoleChanged selfIsHost: " + selfIsHost + " isHasChairman: " + isHasChairman);

            // ConfUIConfig still holds the previous chairman state here, because
            // handleSelfRoleChanged only stores selfIsHost at its end. True before and false now
            // means the role was just revoked, and tip slots 1 and 2 are cleared. Calling
            // handleSelfRoleChanged first would break this check.
            if (mInMeetingView != null && !selfIsHost && ConfUIConfig.getInstance().isChairMan()) {
                // 弹窗 你不再是会控
                mInMeetingView.showToast(Utils.getApp().getString(R.string.hwmconf_chairman_is_revoked), 2000,
                    Gravity.CENTER);
                mInMeetingView.setBottomTipsParams("", 1);
                mInMeetingView.setBottomTipsParams("", 2);
            }

            handleSelfRoleChanged(selfIsHost, isHasChairman);
        }

        @Override
        public void onConfDetailNotify(ConfInfo conf) {
            HCLog.i(TAG, " onConfDetailNotify ");
            ConfHelperImpl.this.handleConfDetailNotify(conf);
        }

        @Override
        public void onConfInfoNotify(ConfInfo conf) {
            HCLog.i(TAG, " onConfInfoNotify ");
            ConfHelperImpl.this.handleConfInfoNotify(conf);
        }

        @Override
        public void onWatchNotify(List<HwmSvcWatchInd> hwmSvcWatchIndList) {
            HCLog.i(TAG, " onNotifySvcWatchInfo ");
            ConfHelperImpl.this.handleSvcWatchNotify(hwmSvcWatchIndList);
        }

        @Override
        public void onLocalNetQualityChangeNotify(HwmSvcShowLevelParam param) {
            ConfHelperImpl.this.processNetChangeUpdate(param);
        }

        // The view is finished and the player stopped only when the view still exists. The login
        // and IM caches are cleared in every case, so a conference that ends after destroy still
        // releases them.
        @Override
        public void onConfEnded(int reason) {
            HCLog.i(TAG, " onNotifyConfDestroy ");
            if (mInMeetingView != null) {
                mInMeetingView.justFinish();
                MediaUtil.getInstance().stopPlayer();
            }

            clearCommonResource();
        }
    };

    /**
     * Set by the constructor and cleared by destroy. SDK callbacks and async results can arrive
     * after destroy, which is why each use checks this field for null first.
     */
    InMeetingView mInMeetingView;
    /**
     * True while the join-failure alert from subscribeJoinConfFailedNotify is open. The anonymous
     * logout handler then skips its own routing, leaving navigation to the alert's button.
     */
    private boolean isPendingFinish = false;

    public ConfHelperImpl(InMeetingView inMeetingView) {
        mInMeetingView = inMeetingView;
    }

    /**
     * param is logged before anything else, so it must not be null. Only a gallery fragment
     * receives the network-quality update; any other current fragment ignores it.
     */
    final void processNetChangeUpdate(HwmSvcShowLevelParam param) {
        HCLog.i(TAG, " processNetChangeUpdate: " + param.toString());
        if (mInMeetingView == null) {
            return;
        }

        BaseFragment fragment = mInMeetingView.getCurrentFragment();
        if (fragment != null && fragment instanceof GalleryVideoFragment) {
            ((GalleryVideoFragment) fragment).updatePageNetQuality(param);
        }
    }

    /**
     * Locking only updates the lock indicator. Unlocking also restores the share button, but only
     * once the data-conference AS component is loaded; the button then reflects whether a screen
     * share is running, and it is re-enabled.
     */
    final void handleShareLockStateChanged(boolean isLock) {
        HCLog.i(TAG, " handleShareLockStateChanged isLock: " + isLock);
        if (mInMeetingView != null) {
            mInMeetingView.setShareLockStatus(isLock);
            // 解锁之后，恢复分享按钮
            if (!isLock && getDataConfApi().isAsComponentLoaded()) {
                mInMeetingView.updateShareBtn(getScreenShareApi().isScreenSharing());
                mInMeetingView.setShareBtnEnable(true);
            }
        }
    }

    final void handleConfLockStateChanged(boolean isLock) {
        HCLog.i(TAG, " handleConfLockStateChanged " + isLock);
        if (mInMeetingView != null) {
            mInMeetingView.updateLockImageVisibility(isLock ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * IM chat login resources are released only when conference chat is enabled. The shared login
     * caches are cleared every time, and the screen routes away with result 0 unless a
     * join-failure alert is pending.
     */
    final void handleAnonymousJoinConfLogoutNotify() {
        HCLog.i(TAG, " handleAnonymousJoinConfLogoutNotify ");
        
        if (TupConfig.isNeedConfChat()) {
            ImChatManager.getInstance().clearChatLoginResources();
        }
        clearCommonResource();

        if (mInMeetingView != null && !isPendingFinish) {
            goRouteOtherActivity(0);
        }
    }

    /**
     * The toolbar and share button are disabled for every recall type, but only type 0 shows the
     * start-recall text in tip slot 4. That slot is cleared by handleRecallConnectedNotify for
     * type 3 and by handleConfConnected.
     */
    final void handleRecallNotify(int type) {
        HCLog.i(TAG, " handleRecallNotify  type: " + type);
        if (mInMeetingView != null) {
            mInMeetingView.setConfToolbarEnable(false);
            mInMeetingView.updateShareBtn(false);
            mInMeetingView.setShareBtnEnable(false);
        }
        if (mInMeetingView != null && type == 0) {
            mInMeetingView.setBottomTipsParams(Utils.getApp().getString(R.string.hwmconf_start_recall),
                4);
        }
    }

    /**
     * Only type 3 undoes what handleRecallNotify disabled; other types leave the toolbar and share
     * button disabled.
     */
    final void handleRecallConnectedNotify(int type) {
        HCLog.i(TAG, "handleRecallNotify type:" + type);
        if (mInMeetingView != null && type == 3) {
            mInMeetingView.setConfToolbarEnable(true);
            mInMeetingView.setShareBtnEnable(true);
            mInMeetingView.setBottomTipsParams("", 4);
        }
    }

    /**
     * Restarts the multi-stream scan for the page currently shown, so the video streams are
     * requested again after the re-invite.
     */
    final void handleReInviteResultNotify() {
        HCLog.i(TAG, "handleReInviteResultNotify ");
        if (mInMeetingView != null) {
            mInMeetingView.startMultiStreamScanRequest(mInMeetingView.getViewPageCurrentItem());
        }
    }

    final void handleSelfHandsStatusChanged(boolean isHandsUp) {
        HCLog.i(TAG, " handleSelfHandsStatusChanged " + isHandsUp);
        if (mInMeetingView != null) {
            mInMeetingView.updateHandsBtn(isHandsUp);
        }
    }

    /**
     * With the toolbar visible the recording tip is hidden even while recording; it shows only
     * when recording is on and the toolbar is hidden.
     */
    final void handleRecordStatusChangeNotify(boolean isRecord) {
        HCLog.i(TAG, " handleRecordStatusChangeNotify isRecording: " + isRecord);
        if (mInMeetingView != null) {
            if (!mInMeetingView.isToolbarShow() && isRecord) {
                mInMeetingView.setRecordingTipVisibility(View.VISIBLE);
            } else {
                mInMeetingView.setRecordingTipVisibility(View.GONE);
            }
        }
    }

    final void handleRecordTypeChangeNotify(int recordType) {
        HCLog.i(TAG, " handleRecordStatusChangeNotify recordType: " + recordType);
    }
    
    /**
     * After the conference is connected the full info goes to the view; before that, only the
     * conference id is shown as the call id. The share button is refreshed in both cases. The
     * recent-conference history is updated only for joins by VMR, by id or anonymous.
     */
    final void handleConfInfoNotify(ConfInfo conf) {
        HCLog.i(TAG, " handleConfInfoNotify ");
        ConfInfoMapper confInfoMapper = new ConfInfoMapper();
        ConfInfoModel model = confInfoMapper.transform(conf);
        if (mInMeetingView == null) {
            HCLog.e(TAG, " handleConfInfoNotify mInMeetingView is null ");
        } else if (getConfApi().isConfConnected()) {
            mInMeetingView.updateConfInfo(model);
        } else {
            mInMeetingView.setAudioCallId(model.getConfId());
        }
        // Runs even when the view is null; initShareBtn does its own null check.
        initShareBtn();

        // 保存最近会议记录
        if (ConfRouter.getJoinConfType().equals(ConfRouter.ACTION_JOIN_BY_VMR)
            || ConfRouter.getJoinConfType().equals(ConfRouter.ACTION_JOIN_BY_ID)
            || ConfRouter.getJoinConfType().equals(ConfRouter.ACTION_ANONYMOUS_JOIN_CONF)) {
            // The stored list is read, then reshaped on the worker scheduler, then saved, and the
            // result is logged on the main thread. Errors anywhere in the chain end in the error
            // consumer, so a failed save only writes a log line.
            ConfUserDaoImpl.getInstance(Utils.getApp())
                .queryConfList()
                .observeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                .flatMap(conflistModel -> {
                    // Entries with the same conference id are removed and the current one is
                    // appended at the end, so each id appears once with the newest last. For
                    // example, stored [A, B, C] with B joined again becomes [A, C, B]. A null or
                    // empty stored list yields just the new entry.
                    ConfListDaoModel confList = new ConfListDaoModel();
                    List<ConfInfoDaoModel> list = new ArrayList<>();
                    if (conflistModel != null && conflistModel.getConfInfoDaoModels() != null) {
                        Iterator<ConfInfoDaoModel> iterator = conflistModel.getConfInfoDaoModels().iterator();
                        while (iterator.hasNext()) {
                            if (iterator.next().getConfId().equals(model.getConfId())) {
                                iterator.remove();
                            }
                        }
                        list.addAll(conflistModel.getConfInfoDaoModels());
                    }
                    list.add(new ConfInfoDaoModel(conf.getConfSubject(), model.getConfId()));
                    confList.setConfInfoDaoModels(list);
                    // VMR and id joins write the list to the user store, and anonymous joins write
                    // it to the system store.
                    if (ConfRouter.getJoinConfType().equals(ConfRouter.ACTION_JOIN_BY_VMR)
                        || ConfRouter.getJoinConfType().equals(ConfRouter.ACTION_JOIN_BY_ID)) {
                        return ConfUserDaoImpl.getInstance(Utils.getApp()).saveConfList(confList);
                    }
                    return ConfSysDaoImpl.getInstance(Utils.getApp()).saveConfList(confList);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> HCLog.i(TAG, " saveConfList result: " + result),
                    throwable -> HCLog.e(TAG, throwable.toString()));
        }
    }

    /**
     * Starting a broadcast shows the broadcaster's name in tip slot 5, and ending it shows the
     * cancel text in slot 6, both offset 133 dp. The scan-after-broadcast flag is cleared at the
     * end in both cases.
     */
    final void handleBroadcastChangeNotify(boolean isBroadcast, int broadcastUserId, String broadcastName) {
        HCLog.i(TAG,
             " handleBroadcastChangeNotify " + "isBroadcast: " + isBroadcast + " broadcastUserId: " + broadcastUserId + " broadcastName: " + StringUtil.formatString(
                broadcastName));

        if (mInMeetingView == null) {
            HCLog.e(TAG, " handleBroadcastChangeNotify mInMeetingView is null ");
            return;
        }
        int floatWidth = 0;
        Point point = DeviceUtil.getPhonePixel(Utils.getApp());
        if (point != null) {
            floatWidth = point.x;
            int margin = DensityUtil.dp2px(72);
        }
        if (isBroadcast) {
            mInMeetingView.setBottomTipsParams(broadcastName, 5, DensityUtil.dp2px(133));
            // When someone else is broadcast, a large-video screen switches its watch target to
            // that user with mode value 2; any other screen jumps to the large-video page. Being
            // the broadcaster changes no video layout.
            if (getConfApi().getSelfUserId() != broadcastUserId) {
                if (mInMeetingView.getCurrentFragment() instanceof LargeVideoFragment) {
                    HCLog.i(TAG, " handleBroadCastChange1 currLargeVideo watchMode= 2 number= ");
                    getConfApi().chooseVideoPageForWatch(0, -1, 2, broadcastUserId, 0);
                } else {
                    jumpToLargeVideoFragment();
                }
            }
        } else {
            mInMeetingView.setBottomTipsParams(Utils.getApp()
                .getString(R.string.hwmconf_broadcast_cancel_tips), 6, DensityUtil.dp2px(133));
            // Ending a broadcast resets the watch selection with all-zero arguments, but only when
            // the large-video screen is showing.
            if (mInMeetingView.getCurrentFragment() instanceof LargeVideoFragment) {
                getConfApi().chooseVideoPageForWatch(0, -1, 0, 0, 0);
            }
        }

        ConfUIConfig.getInstance().setScanAfterBroadcast(false);
    }

    /**
     * Does the same model update as handleConfInfoNotify but returns early without a view, and
     * touches neither the share button nor the history.
     */
    final void handleConfDetailNotify(ConfInfo conf) {
        HCLog.i(TAG, " handleConfDetailNotify ");
        if (mInMeetingView == null) {
            return;
        }
        ConfInfoMapper confInfoMapper = new ConfInfoMapper();
        ConfInfoModel model = confInfoMapper.transform(conf);
        if (getConfApi().isConfConnected()) {
            mInMeetingView.updateConfInfo(model);
        } else {
            mInMeetingView.setAudioCallId(model.getConfId());
        }
    }

    /**
     * The raw list is always stored. The SSRC-keyed map is rebuilt only for a non-empty list, so
     * an empty or null update leaves the previous map in place. When two entries share an SSRC,
     * the later one replaces the earlier. The current fragment gets the list, null included.
     */
    final void handleSvcWatchNotify(List<HwmSvcWatchInd> watchInfos) {
        ConfUIConfig.getInstance().setHwmSvcWatchIndList(watchInfos);
        if (watchInfos != null && watchInfos.size() != 0) {
            SparseArray<HwmSvcWatchInd> map = new SparseArray<>();
            for (HwmSvcWatchInd watchInfo : watchInfos) {
                map.put(watchInfo.getSsrc(), watchInfo);
            }
            ConfUIConfig.getInstance().setWatchSvcConfInfos(map);
        }
        if (mInMeetingView != null) {
            BaseFragment fragment = mInMeetingView.getCurrentFragment();
            if (fragment != null) {
                fragment.handleSvcWatchNotify(watchInfos);
            }
        }
    }

    /**
     * Audience members only get the large-video layout, so their online lists need no processing;
     * every other role builds the gallery pages.
     */
    final void processOnlineAttendee(List<HwmParticipantInfo> hwmParticipantInfos) {
        if (ConfUIConfig.getInstance().getConfRole() == ConfRole.AUDIENCE) {
            processOnlineAttendeeAudience(hwmParticipantInfos);
        } else {
            processOnlineAttendeeNormal(hwmParticipantInfos);
        }
    }

    private void processOnlineAttendeeAudience(List<HwmParticipantInfo> hwmParticipantInfos) {
        // 旁路不需要处理7宫格和大视频
        HCLog.d(TAG, " processOnlineAttendeeAudience do nothing ");
    }

    /**
     * Maps the list and resets the gallery state before checking the view, so the page data stays
     * current even without a view. Data change 400009 carries the raw participant count to
     * observers either way.
     */
    private void processOnlineAttendeeNormal(List<HwmParticipantInfo> hwmParticipantInfos) {
        ParticipantModelMapper participantModelMapper = new ParticipantModelMapper();
        List<ParticipantModel> transform = participantModelMapper.transform(hwmParticipantInfos);
        HCLog.i(TAG, " processOnlineAttendee: " + transform.toString());
        mGalleryVideoPagerList.clear();
        currentAttendeeSize = transform.size();

        ConfMsgHandler.getInstance().noticeDataChange(400009, hwmParticipantInfos.size());
        if (mInMeetingView == null) {
            return;
        }
        // On the large-video screen, data change 400002 is also posted, the same id that
        // onAllMuteStatusChanged posts.
        if (mInMeetingView.getCurrentFragment() instanceof LargeVideoFragment) {
            ConfMsgHandler.getInstance().noticeDataChange(400002, null);
        }
        // For example, two online participants give an empty page list, so the pager shows only
        // its fixed pages. Five participants are split into gallery pages by
        // GalleryVideoPagerEntityMapper. Either way, the page index indicator is refreshed for the
        // current item.
        if (currentAttendeeSize < 3) {
            HCLog.i(TAG, " processOnlineAttendee attendee num is < 3");
            mInMeetingView.refreshViewPager(mGalleryVideoPagerList, false);

            mInMeetingView.refreshPageIndex(mInMeetingView.getViewPageCurrentItem());
        } else {
            GalleryVideoPagerEntityMapper mapper = new GalleryVideoPagerEntityMapper();
            List<GalleryVideoPagerEntity> list = mapper.transform(transform);

            if (list != null) {
                mGalleryVideoPagerList.addAll(list);
            }

            HCLog.i(TAG, " processOnlineAttendee divide pagers mGalleryVideoPagerList number : " + mGalleryVideoPagerList.size());
            mInMeetingView.refreshViewPager(mGalleryVideoPagerList, false);

            mInMeetingView.refreshPageIndex(mInMeetingView.getViewPageCurrentItem());
        }

        // After a recall, the first online-list update rescans the current page and clears the
        // flag, so each recall triggers one scan.
        if (ConfUIConfig.getInstance().isRecall()) {
            HCLog.i(TAG, " processOnlineAttendee now is Recall ");
            mInMeetingView.startMultiStreamScanRequest(mInMeetingView.getViewPageCurrentItem());
            ConfUIConfig.getInstance().setRecall(false);
        }
    }

    /**
     * An empty list returns early. The log holds the full list for fewer than 20 participants and
     * only the count otherwise, which keeps large conferences out of the log.
     */
    final void processAllAttendee(List<HwmParticipantInfo> hwmParticipantInfos) {
        ParticipantModelMapper participantModelMapper = new ParticipantModelMapper();
        List<ParticipantModel> transform = participantModelMapper.transform(hwmParticipantInfos);

        HCLog.i(TAG, " EVVOVEX_E_EVT_ATTENDEE_LIST_UPDATE_IND: " + (transform.size() < 20
            ? transform.toString()
            : transform.size()));

        if (transform.size() == 0) {
            return;
        }

        // If a sharer's number is known, the first participant with that number whose display name
        // differs from the cached share name updates the cache and posts a sticky ShareNameState.
        // For example, cached number 123 with name A and attendee 123 now named B gives cached
        // name B and one event. A matching name posts nothing.
        if (!TextUtils.isEmpty(ConfUIConfig.getInstance().getShareNumber())) {
            for (ParticipantModel attendee : transform) {
                if (ConfUIConfig.getInstance().getShareNumber().equals(attendee.getNumber())
                    && !ConfUIConfig.getInstance().getShareName().equals(attendee.getDisplayName())) {
                    ConfUIConfig.getInstance().setShareName(attendee.getDisplayName());
                    EventBus.getDefault().postSticky(new ShareNameState(attendee.getDisplayName(), attendee.getNumber()));
                    break;
                }
            }
        }
    }

    /**
     * The foreground service is stopped even without a view. Routing away passes the SDK result,
     * unlike the leave paths, which pass 0.
     */
    final void handleConfEnded(int result) {
        HCLog.i(TAG, " handleConfEnded result: " + ErrorMessageFactory.createErrorLog(result));

        ForegroundServiceUtil.stopForegroundService(Utils.getApp(), false);

        if (mInMeetingView != null) {
            goRouteOtherActivity(result);
        }
    }

    /**
     * Runs a task every second starting at once on the scheduler thread; it only posts the work to
     * ConfMsgHandler's global handler. An existing scheduler is reused, and each call adds one
     * more periodic task to it.
     */
    private void startConfTimer() {
        if (service == null) {
            service = Executors.newScheduledThreadPool(1);
        }
        // Each tick stops the whole scheduler once the view is gone, and otherwise refreshes the
        // audio conference time only while the conference is connected.
        service.scheduleAtFixedRate(() -> ConfMsgHandler.getInstance().getGlobalHandler().post(new Runnable() {
            @Override
            public void run() {
                if (mInMeetingView == null) {
                    stopCallTime();
                } else if (getConfApi().isConfConnected()) {
                    mInMeetingView.updateAudioConfTime();
                }
            }
        }), 0, 1, TimeUnit.SECONDS);
    }

    /**
     * shutdown stops further ticks from being scheduled. Clearing the field lets the next
     * startConfTimer build a new scheduler, since a shut-down executor rejects new tasks.
     */
    private void stopCallTime() {
        if (service != null) {
            service.shutdown();
            service = null;
        }
    }

    /**
     * Only the first connection reloads the toolbar menu and speaker state. Every connection
     * refreshes conference info from the SDK and the speaker and camera buttons, and enables the
     * toolbar. Tip slot 4, the recall tip, is cleared at the end.
     */
    final void handleConfConnected(boolean isFirst) {
        if (mInMeetingView != null) {
            // 展示菜单项
            if (isFirst) {
                mInMeetingView.reloadToolbarMenu();
                mInMeetingView.updateSpeakerBtn(ConfUIConfig.getInstance().isSpeaker(),
                    ConfUIConfig.getInstance().isBluetoothConnected());
            }
            ConfInfoMapper confInfoMapper = new ConfInfoMapper();
            ConfInfoModel model = confInfoMapper.transform(getConfApi().getConfInfo());
            mInMeetingView.updateConfInfo(model);
            initSpeakerBtn();
            initCameraBtn();
            mInMeetingView.setConfToolbarEnable(true);
            // Video conferences follow the sensor orientation. Audio conferences set up the audio
            // page only while the activity is neither finishing nor destroyed, so the clock and
            // layout changes are not applied to a closing activity.
            if (getConfApi().isVideoConf()) {
                mInMeetingView.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                mInMeetingView.enableOrientationListener(true);
            } else if (!mInMeetingView.getActivity().isFinishing() && !mInMeetingView.getActivity().isDestroyed()) {
                startConfTimer();

                mInMeetingView.setTransVideoBtnVisibility(View.GONE);
                mInMeetingView.setAudioConfTitle(model.getConfSubject());
                mInMeetingView.setAudioCallId(model.getConfId());

                if (LayoutUtil.isTablet(Utils.getApp())) {
                    mInMeetingView.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                } else {
                    mInMeetingView.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }

                // 开启近距离感应
                if (!ConfUIConfig.getInstance().isSpeaker()) {
                    mInMeetingView.configProximityMonitoring();
                }

                mInMeetingView.enableOrientationListener(false);
                mInMeetingView.setAudioConfPageVisibility(View.VISIBLE);
                mInMeetingView.setAudioCallPageVisibility(View.GONE);
                mInMeetingView.setToolbarVisibility(View.VISIBLE);

                mInMeetingView.clearVideoPage();
            }
            mInMeetingView.setBottomTipsParams("", 4);
        }
    }

    final void handleSelfMuteChanged(boolean isMute) {
        HCLog.i(TAG, " handleSelfMuteChanged isMute: " + isMute);
        if (mInMeetingView != null) {
            mInMeetingView.updateMicBtn(isMute);
        }
    }

    /**
     * Only the first speaker in the list is shown. A null or empty list clears tip slot 1 with an
     * empty name and posts data change 400003 with an empty number.
     */
    final void handleSpeakersListNotify(List<HwmSpeakerInfo> speakerInfos) {
        if (mInMeetingView != null) {
            String number = "";
            String name = "";
            if (speakerInfos != null && speakerInfos.size() > 0) {
                number = speakerInfos.get(0).getNumber();
                name = speakerInfos.get(0).getName();
            }
            mInMeetingView.setBottomTipsParams(name, 1, DensityUtil.dp2px(133));

            ConfMsgHandler.getInstance().noticeDataChange(400003, number);
        }
    }

    /**
     * Only the chairman sees hands-up tips. A non-chairman returns before the view is touched, and
     * any count of 1 or less shows the name passed in.
     */
    final void handleHandsUpChanged(int num, String participantName) {
        HCLog.i(TAG, " handleHandsUpChanged num: " + num + " name: " + StringUtil.formatString(participantName));
        if (!getConfApi().isChairMan()) {
            return;
        }
        if (mInMeetingView != null) {
            String name = "";
            // With more than one hand raised, the count is shown. With one, the participant's
            // name is shown.
            if (num > 1) {
                name = String.valueOf(num);
            } else {
                name = participantName;
            }
            mInMeetingView.setBottomTipsParams(name, 3, DensityUtil.dp2px(133));
        }
    }

    /**
     * A new host immediately sees any hands already raised, because the SDK's current count and
     * name are replayed, but only when the count is not 0. Losing the host role clears tip slot 3.
     */
    final void handleSelfRoleChanged(boolean selfIsHost, boolean isHasChairman) {
        if (mInMeetingView == null){
            return;
        }

        HCLog.i(TAG, " handleSelfRoleChanged " + "isChairMan: " + selfIsHost + " hasChairMan: " + isHasChairman);
        if (selfIsHost) {
            String handsUpParticipant = getConfApi().getHandsUpParticipant();
            int count = getConfApi().getHandsUpCount();
            if (count != 0) {
                handleHandsUpChanged(count, handsUpParticipant);
            }
        } else {
            mInMeetingView.setBottomTipsParams("", 3);
            // Shown only when the previous state was chairman and sharing was locked.
            if (ConfUIConfig.getInstance().isChairMan() && ConfUIConfig.getInstance().isShareLocked()) {
                mInMeetingView.showToast(Utils.getApp().getString(R.string.hwmconf_share_lock_success), 2000,
                    Gravity.CENTER);
            }
        }
        // Stored last, so onSelfRoleChanged can compare the next notification with this value.
        ConfUIConfig.getInstance().setChairMan(selfIsHost);
    }

    // 供外部调用
    @Override
    public ConfApi getConfApi() {
        // Not cached, unlike the other API getters: each call reads it from HWMConf, so it also
        // works after destroy.
        return HWMConf.getInstance().getConfSdkApi().getConfApi();
    }

    /**
     * Lazy getters: the first call, or the first call after destroy cleared the field, fetches the
     * handle from HWMConf, and later calls reuse it.
     */
    public DataConfApi getDataConfApi() {
        if (mDataConfApi == null) {
            mDataConfApi = HWMConf.getInstance().getConfSdkApi().getDataConfApi();
        }
        return mDataConfApi;
    }

    public DeviceApi getDeviceApi() {
        if (mDeviceApi == null) {
            mDeviceApi = HWMConf.getInstance().getConfSdkApi().getDeviceApi();
        }
        return mDeviceApi;
    }

    private ScreenShareApi getScreenShareApi() {
        if (mScreenShareApi == null) {
            mScreenShareApi = HWMConf.getInstance().getConfSdkApi().getScreenShareApi();
        }
        return mScreenShareApi;
    }

    private RenderApi getRenderApi() {
        if (mRenderApi == null) {
            mRenderApi = HWMConf.getInstance().getConfSdkApi().getRenderApi();
        }
        return mRenderApi;
    }

    /**
     * Resolves the menu's string resources into the label and the checked and unchecked names; the
     * id and image are copied as they are.
     */
    private PopWindowItem buildPopWindowItem(IConfMenu menu) {
        PopWindowItem item =
            new PopWindowItem(Utils.getApp().getString(menu.getTextRes()));
        item.setId(menu.getId());
        item.setItemImageRes(menu.getImage());
        item.setItemCheckedName(Utils.getApp().getString(menu.getCheckedText()));
        item.setItemUnCheckedName(Utils.getApp().getString(menu.getUnCheckedText()));
        return item;
    }

    /**
     * Returns an empty list when no menu handle is registered or it builds no items. Otherwise
     * each item is shown, hidden or given its checked state from the current role, conference type
     * and ConfUIConfig flags. Removal goes through the iterator so the list can shrink while it is
     * walked.
     */
    @Override
    public List<PopWindowItem> getMoreItemList() {
        List<PopWindowItem> items = new ArrayList<>();
        if(ConfUI.getConfMenuHandle()==null) {
            return items;
        }
        List<IConfMenu> menus = ConfUI.getConfMenuHandle().buildConfMoreMenuItems();
        if (null == menus) {
            return items;
        }
        for (IConfMenu menu : menus) {
            items.add(buildPopWindowItem(menu));
        }
        Iterator<PopWindowItem> iterator = items.iterator();
        while (iterator.hasNext()) {
            PopWindowItem item = iterator.next();
            // The chairman sees the item checked, for releasing. Without any chairman it stays
            // unchecked, for requesting. When someone else is chairman it is removed.
            if (item.getId() == com.huawei.hwmmobileconfui.R.id.conf_more_menu_release_or_request_chairman) {
                if (!getConfApi().isChairMan()) {
                    if (getConfApi().hasChairMan()) {
                        // 有主席
                        // 移除释放或抢夺会控选项
                        iterator.remove();
                    } else {
                        item.setChecked(false);
                    }
                } else {
                    item.setChecked(true);
                }
            }
            // Only the chairman can lock the conference; the check mark mirrors the stored lock
            // state.
            if (item.getId() == com.huawei.hwmmobileconfui.R.id.conf_more_menu_lock_or_unlock_conf) {
                if (!getConfApi().isChairMan()) {
                    // 移除锁定会议选项
                    iterator.remove();
                } else {
                    item.setChecked(ConfUIConfig.getInstance().isConfLocked());
                }
            }
            // The chairman never raises a hand, so the item is removed; for others the check mark
            // shows the current hands-up state.
            if (item.getId() == com.huawei.hwmmobileconfui.R.id.conf_more_menu_handup_or_handsdown) {
                if (getConfApi().isChairMan()) {
                    // 移除举手，放手选项
                    iterator.remove();
                } else {
                    item.setChecked(getConfApi().isHandsUp());
                }
            }
            // Switching cameras is offered only in a video conference with normal video bandwidth,
            // at least one camera and the camera turned on.
            if (item.getId() == com.huawei.hwmmobileconfui.R.id.conf_more_menu_switch_camera) {
                if (!getConfApi().isVideoConf() || ConfUIConfig.getInstance()
                        .isLowVideoBw() || getDeviceApi()
                        .getCameraNum() == 0 || !ConfUIConfig.getInstance().isOpenCamera()) {
                    // 移除切换摄像头
                    iterator.remove();
                } else {
                    HCLog.i(TAG, "");
                }
            }
            // Picture-in-picture stays only in a video conference on the large-video screen with
            // more than one online video participant.
            if (item.getId() == com.huawei.hwmmobileconfui.R.id.conf_more_menu_open_or_close_pip) {
                if (!getConfApi().isVideoConf()) {
                    iterator.remove();
                } else if (mInMeetingView == null
                        || !(mInMeetingView.getCurrentFragment() instanceof LargeVideoFragment)
                        || getConfApi().getOnlineVideoParticipantCount() <= 1) {
                    iterator.remove();
                } else {
                    // Here the first three conditions are already true, so the check mark depends
                    // only on isOpenPip.
                    item.setChecked(mInMeetingView != null && mInMeetingView.getCurrentFragment() instanceof LargeVideoFragment && getConfApi().getOnlineVideoParticipantCount() > 1 && ConfUIConfig.getInstance().isOpenPip());
                }
            }
            // Beauty needs a video conference and API level 26 or higher.
            if (item.getId() == com.huawei.hwmmobileconfui.R.id.conf_more_menu_open_or_close_beauty) {
                if (!getConfApi().isVideoConf() || Build.VERSION.SDK_INT < 26) {
                    iterator.remove();
                } else {
                    item.setChecked(ConfUIConfig.getInstance().isOpenBeauty());
                }
            }
            // Recording control appears only with record permission; the check mark shows whether
            // recording is running.
            if (item.getId() == com.huawei.hwmmobileconfui.R.id.conf_more_menu_open_or_close_record) {
                if (!getConfApi().isHasRecordPermission()) {
                    iterator.remove();
                } else {
                    item.setChecked(ConfUIConfig.getInstance().isRecording());
                }
            }
            // Howling detection is always listed; the check mark follows the stored auto-mute
            // setting.
            if (item.getId() == com.huawei.hwmmobileconfui.R.id.conf_more_menu_open_or_close_howl_detect) {
                item.setChecked(ConfUIConfig.getInstance().isHowlingAutoMute());
            }
            // Only the chairman may lock sharing.
            if (item.getId() == com.huawei.hwmmobileconfui.R.id.conf_more_menu_lock_or_unlock_share) {
                if (!getConfApi().isChairMan()) {
                    // 移除锁定共享选项
                    iterator.remove();
                } else {
                    item.setChecked(ConfUIConfig.getInstance().isShareLocked());
                }
            }
            // Invite is kept only for a chairman who did not join anonymously.
            if (item.getId() == com.huawei.hwmmobileconfui.R.id.conf_more_invite) {
                if (!getConfApi().isChairMan() || ConfRouter.getJoinConfType().equals(ConfRouter.ACTION_ANONYMOUS_JOIN_CONF)) {
                    iterator.remove();
                }
            }
        }
        return items;
    }

    /**
     * Must be paired with removeListener, because EventBus throws when the same subscriber is
     * registered twice. Registration also enables subscribeApplicationState,
     * subscribeJoinConfFailedNotify and subscriberPermissionCancel.
     */
    @Override
    public void addListener() {
        HCLog.i(TAG, " addListener " + this);
        getConfApi().addListener(mSimpleConfListener);
        registerListenerService();
        EventBus.getDefault().register(this);
    }

    /**
     * Undoes the three registrations of addListener in the same order.
     */
    @Override
    public void removeListener() {
        HCLog.i(TAG, " removeListener " + this);
        getConfApi().removeListener(mSimpleConfListener);
        unRegisterListenService();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The reject result is only logged. The screen is closed and the player stopped right away,
     * without waiting for the callback.
     */
    @Override
    public void rejectConf() {
        getConfApi().rejectConf(new HwmCallback<Integer>() {
            @Override
            public void onSuccess(Integer result) {
                HCLog.i(TAG, " rejectConf onSuccess ");
            }

            @Override
            public void onFailed(int code, String des) {
                HCLog.i(TAG, " rejectConf onFailed ");
            }
        });

        if (mInMeetingView != null) {
            mInMeetingView.justFinish();
        }
        MediaUtil.getInstance().stopPlayer();
    }

    /**
     * Accepting needs audio permission; a grant continues in doAcceptConf. Without a view nothing
     * is requested and the call keeps ringing.
     */
    @Override
    public void acceptConf(final boolean isVideo) {
        if (mInMeetingView != null) {
            PermissionUtil.checkAndRequestPermission(mInMeetingView.getActivity(),
                "AUDIO_PERMISSION", new CLPPermissionGrentListener() {
                    @Override
                    public void onGrant() {
                        doAcceptConf(isVideo);
                    }

                    // When shouldShowRationalDialog reports true the incoming conference is
                    // rejected. Otherwise, or when the activity is already destroyed, nothing
                    // happens and the incoming page stays.
                    @Override
                    public void onDeny() {
                        // 判断是否点击过不再提示，若点击过，退出会议
                        if (mInMeetingView != null && !mInMeetingView.getActivity().isDestroyed()) {
                            boolean isTip = CLEasyPermission.shouldShowRationalDialog(mInMeetingView.getActivity(),
                                Manifest.permission.RECORD_AUDIO);
                            if (isTip) {
                                rejectConf();
                            }
                        }
                    }
                });
        } else {
            HCLog.e(TAG, " acceptConf mInMeetingView is null ");
        }
    }

    /**
     * Acts only while a conference exists but is not yet connected, that is, during the incoming
     * stage; a cancelled permission then rejects it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subscriberPermissionCancel(PermissionCancel permissionCancel) {
        if (getConfApi().isConfExist() && !getConfApi().isConfConnected() && permissionCancel.isCancelPermission()) {
            rejectConf();
        }
    }

    /**
     * Waits until both stored preferences, camera on and mic on, have been emitted, then sends the
     * accept request from inside the zip function; the zipped value true is only logged.
     */
    private void doAcceptConf(boolean isVideo) {
        Observable.zip(HWMBizSdk.getConfSysDaoApi().isTurnOnCamera(),
                        HWMBizSdk.getConfSysDaoApi().isTurnOnMic(),
                        (isTurnOnCamera, isTurnOnMic) -> {
                            // 设备策略存在时优先生效
                            if (ConfUI.getDeviceStrategyWhenConfAccept() != null) {
                                // A registered device strategy overrides both stored preferences.
                                isTurnOnCamera = ConfUI.getDeviceStrategyWhenConfAccept()
                                        .isTurnOnCameraWhenConfAccept();
                                isTurnOnMic = ConfUI.getDeviceStrategyWhenConfAccept()
                                        .isTurnOnMicWhenConfAccept();
                            }

                            // The camera opens only if it is both wanted and permitted. For
                            // example, camera wanted without camera permission and mic wanted
                            // gives device state (0, 1).
                            Boolean isOpenCam = isTurnOnCamera && PermissionUtil.hasCamPermission();

                            HwmDeviceState state = new HwmDeviceState(isOpenCam ? 1 : 0,
                                    isTurnOnMic ? 1 : 0);
                            getConfApi().acceptConf(isVideo, state, new HwmCallback<Integer>() {
                                @Override
                                public void onSuccess(Integer result) {
                                    HCLog.i(TAG, " acceptConf onSuccess ");
                                    // A video accept resets the large-mode status to 0 and
                                    // refreshes the camera button; an audio accept brings up the
                                    // toolbar. Both hide the incoming page and refresh the chat
                                    // button.
                                    if (isVideo) {
                                        ConfUIConfig.getInstance().setLargeModeStatus(0);

                                        if (mInMeetingView != null) {
                                            mInMeetingView.setIncomingPageVisibility(View.GONE);
                                            initCameraBtn();
                                        }
                                    } else {
                                        if (mInMeetingView != null) {
                                            mInMeetingView.setIncomingPageVisibility(View.GONE);
                                            mInMeetingView.setToolbarVisibility(View.VISIBLE);
                                        }
                                    }
                                    initChatBtn();
                                    HCLog.i(TAG, "start show incomingview restoreview");
                                }

                                @Override
                                public void onFailed(int code, String des) {
                                    HCLog.i(TAG, " acceptConf onFailed ");
                                }
                            });
                            // The player stops as soon as the request is sent, not when it
                            // succeeds.
                            MediaUtil.getInstance().stopPlayer();
                            return true;
                        })
                .subscribe(result -> HCLog.i(TAG, "doAcceptConf"),
                        throwable -> HCLog.e(TAG, throwable.toString()));
    }

    /**
     * Without a view nothing happens. A chairman gets a checkbox dialog where checking the box
     * ends the conference for everyone and leaving it unchecked only leaves; anyone else confirms
     * a plain leave. The reason reaches leaveConf unchanged.
     */
    @Override
    public void leaveOrEndConf(int reason) {
        if (mInMeetingView == null) {
            HCLog.e(TAG, " leaveOrEndConf mInMeetingView is null ");
            return;
        }
        if (getConfApi().isChairMan()) {
            mInMeetingView.showCheckBoxDialog(Utils.getApp().getString(R.string.hwmconf_dialog_leave_conf_str),
                    Utils.getApp().getString(R.string.hwmconf_dialog_end_conf_str), false,
                    (baseDialog, whichButton, index) -> {
                        CheckboxDialog dialog = (CheckboxDialog) baseDialog;
                        if (dialog.isChecked()) {
                            endConf();
                        } else {
                            leaveConf(reason);
                        }
                        baseDialog.dismiss();
                    });
        } else {
            mInMeetingView.showBaseDialog(Utils.getApp().getString(R.string.hwmconf_dialog_leave_conf_str),
                    Utils.getApp().getString(R.string.hwmconf_dialog_confirm_btn_str),
                    (baseDialog, whichButton, index) -> {
                        leaveConf(reason);
                        baseDialog.dismiss();
                    });
        }
    }

    /**
     * Marks the data conference as not joined before sending the request. Both callbacks then tear
     * down locally: the foreground service stops, in-call audio mode is turned off, the screen
     * routes away, the UI state is cleared and the registered notify handler is told. So a failed
     * leave still leaves the screen.
     */
    private void leaveConf(int reason) {
        HCLog.i(TAG, " leaveConf ");
        DataConfManager.getIns().setDataConfJoined(false);
        getConfApi().leaveConf(reason, new HwmCallback<Integer>() {
            @Override
            public void onSuccess(Integer result) {
                // 关闭前台服务
                ForegroundServiceUtil.stopForegroundService(Utils.getApp(), false);
                // 离开会议退出院内切换事件
                Observable.fromCallable(() -> {
                    // On success, setInCall(false) runs on the computation scheduler and only its
                    // outcome is logged; the failure path calls it directly.
                    HWAudioManager.getInstance().setInCall(false);
                    return true;
                })
                        .subscribeOn(Schedulers.computation())
                        .subscribe(inCallResult -> HCLog.i(TAG, "setInCall: " + inCallResult),
                                throwable -> HCLog.e(TAG, throwable.toString()));

                // No routing happens after an anonymous join, or on success when no join type is
                // recorded.
                if (!TextUtils.isEmpty(ConfRouter.getJoinConfType()) && !(ConfRouter.getJoinConfType()
                    .equals(ConfRouter.ACTION_ANONYMOUS_JOIN_CONF))) {
                    goRouteOtherActivity(0);
                }
                ConfUIConfig.getInstance().clearConfUIResource();

                // Success passes the SDK result and failure passes the error code.
                if (HWMConf.getClmNotifyHandler() != null) {
                    HWMConf.getClmNotifyHandler().onLeaveConf(result);
                }
            }

            @Override
            public void onFailed(int code, String des) {
                // 关闭前台服务
                ForegroundServiceUtil.stopForegroundService(Utils.getApp(), false);
                // 离开会议退出院内切换事件
                HWAudioManager.getInstance().setInCall(false);
                if (!(ConfRouter.getJoinConfType().equals(ConfRouter.ACTION_ANONYMOUS_JOIN_CONF))) {
                    goRouteOtherActivity(0);
                }
                ConfUIConfig.getInstance().clearConfUIResource();

                if (HWMConf.getClmNotifyHandler() != null) {
                    HWMConf.getClmNotifyHandler().onLeaveConf(code);
                }
            }
        });
    }

    /**
     * Like leaveConf on success, but it does not notify the notify handler. A timeout failure only
     * shows a retry toast and stays in the conference so the user can try again; any other failure
     * tears down as if it had succeeded.
     */
    private void endConf() {
        HCLog.i(TAG, " endConf ");
        DataConfManager.getIns().setDataConfJoined(false);
        getConfApi().endConf(new HwmCallback<Integer>() {
            @Override
            public void onSuccess(Integer result) {
                // 关闭前台服务
                ForegroundServiceUtil.stopForegroundService(Utils.getApp(), false);
                // 离开会议退出院内切换事件
                Observable.fromCallable(() -> {
                    HWAudioManager.getInstance().setInCall(false);
                    return true;
                })
                        .subscribeOn(Schedulers.computation())
                        .subscribe(inCallResult -> HCLog.i(TAG, "setInCall: " + inCallResult),
                                throwable -> HCLog.e(TAG, throwable.toString()));
                if (!TextUtils.isEmpty(ConfRouter.getJoinConfType()) && !(ConfRouter.getJoinConfType()
                    .equals(ConfRouter.ACTION_ANONYMOUS_JOIN_CONF))) {
                    goRouteOtherActivity(0);
                }
                ConfUIConfig.getInstance().clearConfUIResource();
            }

            @Override
            public void onFailed(int code, String des) {
                // 提示信息
                switch (code) {
                    case ErrorMessageFactory.OPERATION_TIMEOUT:
                        // 操作超时，请稍后重试
                        String failedTips = String.format(
                            Utils.getApp().getString(R.string.hwmconf_operation_time_out_try_again),
                            Utils.getApp().getString(R.string.hwmconf_exit));
                        if (mInMeetingView != null) {
                            mInMeetingView.showToast(failedTips, 2000, -1);
                        }
                        break;
                    default:
                        // 关闭前台服务
                        ForegroundServiceUtil.stopForegroundService(Utils.getApp(), false);
                        // 离开会议退出院内切换事件
                        HWAudioManager.getInstance().setInCall(false);
                        if (!(ConfRouter.getJoinConfType().equals(ConfRouter.ACTION_ANONYMOUS_JOIN_CONF))) {
                            goRouteOtherActivity(0);
                        }
                        // 清除缓存
                        ConfUIConfig.getInstance().clearConfUIResource();
                        break;
                }
            }
        });
    }

    /**
     * Both leaving and ending share this exit route. When no difference handle is registered the
     * call does nothing and the screen stays.
     */
    private void goRouteOtherActivity(int result) {
        //跳转到退会会议
        if (ConfUI.getConfDifferenceHandle() != null) {
            ConfUI.getConfDifferenceHandle().goRouteAfterConfEndedOrLeaveConf(mInMeetingView, result);
        }
    }

    /**
     * Called when the conference ends and on anonymous logout. Removing every sticky event also
     * drops the ShareNameState posted by processAllAttendee and any pending JoinConfFailedState.
     */
    private void clearCommonResource() {
        // 清除会议和IM公共资源
        Login.setCacheSelfNickname(null);
        ApiFactory.getInstance().releaseCacheInstance();
        EventBus.getDefault().removeAllStickyEvents();
        LoginStatusCache.setLoginAccountInfo(null);
        LoginStatusCache.resetLoginStatus();
    }

    // activity 初始化
    @Override
    public void incomingConfInitData(Intent intent) {
        // 收到来电，停止前台服务
        ForegroundServiceUtil.stopForegroundService(Utils.getApp(), true);

        // An incoming call that no longer exists closes the screen. Otherwise the incoming page is
        // built from the intent extras, isVideo defaulting to true and subject to empty. A null
        // intent returns after the foreground service has been stopped and leaves the screen
        // unchanged.
        if (mInMeetingView != null) {
            if (!getConfApi().isConfExist()) {
                mInMeetingView.justFinish();
                MediaUtil.getInstance().stopPlayer();
            } else {
                if (null == intent) {
                    return;
                }
                boolean isVideo = intent.getBooleanExtra("isVideo", true);
                String subject = intent.getStringExtra("subject");
                if (null == subject) {
                    subject = "";
                }

                mInMeetingView.setIncomingPageVisibility(View.VISIBLE);
                mInMeetingView.setToolbarVisibility(View.GONE);

                final String callDesc = isVideo
                    ? Utils.getApp().getString(R.string.hwmconf_incoming_video_conf_desc)
                    : Utils.getApp().getString(R.string.hwmconf_incoming_audio_conf_desc);
                mInMeetingView.setIncomingPage(subject, callDesc, isVideo);

                // The network type check decides the next step on the main thread: false rejects
                // the call, true moves on to the permission and auto-accept handling. Errors are
                // only logged.
                PreMeetingCheck.getInstance()
                    .checkNetworkTypeV1(mInMeetingView.getActivity())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(isContinue -> {
                        if (!isContinue) {
                            rejectConf();
                        } else {
                            // 处理权限
                            handleRequirePermissions(isVideo);
                        }
                    }, throwable -> HCLog.e(TAG, throwable.toString()));
            }
        }
    }

    private void handleRequirePermissions(boolean isVideo) {
        if (mInMeetingView != null) {
            // When isReflectScreen reports false, the auto-accept path is taken and permissions
            // are not checked here. When it reports true, only missing permissions lead to a
            // dialog; with permissions already granted nothing happens and the user answers by
            // hand.
            if (!AntiHijackingUtil.isReflectScreen(Utils.getApp())) {
                // 未被劫持情况下，自动接听
                handleAutoAccept(isVideo);
                return;
            }
            Activity activity = mInMeetingView.getActivity();
            if (activity == null || activity.isDestroyed()) {
                HCLog.e(TAG, "request permission activity not running");
                return;
            }
            // Video calls need audio and camera; audio calls need audio only.
            if (PermissionUtil.hasPermission(isVideo ? "AUDIO_AND_CAMERA_PERMISSION" : "AUDIO_PERMISSION")) {
                return;
            }
            // Cancel rejects the conference. The settings button opens the app details screen and
            // leaves the call ringing.
            ConfUI.getInstance().getiBaseDailogHandle().twoButtonAlertDialog(
                    activity.getString(R.string.hwmconf_foundation_title_settings_dialog),
                    activity.getString(isVideo ? R.string.hwmconf_permission_call_camera : R.string.hwmconf_permission_call_audio),
                    activity.getString(R.string.hwmconf_cancel_text),
                    (baseDialog, whichButton, index) -> {
                        baseDialog.dismiss();
                        rejectConf();
                    },
                    activity.getString(R.string.hwmconf_permission_go_setting2),
                    (baseDialog, whichButton, index) -> {
                        baseDialog.dismiss();
                        DeviceUtil.showInstalledAppDetails(activity, activity.getPackageName());
                    }, activity);
        } else {
            HCLog.e(TAG, "request permission meetingview is null");
        }
    }

    /**
     * Reads the auto-accept setting; when it is on, acceptConf runs 500 ms later on the global
     * handler. That still goes through the audio permission check.
     */
    private void handleAutoAccept(boolean isVideo) {
        // 未被劫持情况下，自动接听
        HWMBizSdk.getPrivateConfigApi().isAutoAccept().observeOn(AndroidSchedulers.mainThread()).subscribe(isAutoAccept -> {
            if (isAutoAccept) {
                ConfMsgHandler.getInstance().getGlobalHandler().postDelayed(() -> acceptConf(isVideo), 500);
            }
        }, throwable -> HCLog.e(TAG, throwable.toString()));
    }

    @Override
    public void joinConfByIdInitData(Intent intent) {
        String confId = "";
        boolean isOpenCamera = true;
        boolean isOpenMic = true;

        // A non-null intent without a confId extra aborts the whole method. A null intent keeps
        // the defaults: empty id, camera and mic on, and the isVideo field unchanged.
        if (intent != null) {
            confId = intent.getStringExtra("confId");
            if (confId == null) {
                return;
            }

            isOpenCamera = intent.getBooleanExtra("isOpenCamera", true);
            isOpenMic = intent.getBooleanExtra("isOpenMic", true);
            isVideo = intent.getBooleanExtra("isVideo", true);
        }

        // The camera choice is stored globally because initCameraBtn and getMoreItemList read it
        // later.
        ConfUIConfig.getInstance().setOpenCamera(isOpenCamera);

        if (mInMeetingView != null) {
            mInMeetingView.updateConfInfo(mConfInfoModel);
            mInMeetingView.setToolbarVisibility(View.VISIBLE);
            mInMeetingView.setConfToolbarEnable(false);
            initChatBtn();

            // updateMicBtn takes a muted flag, hence the inversion: mic off shows as muted.
            mInMeetingView.updateMicBtn(!isOpenMic);
            // Before the connection the toolbar is visible but disabled. Video shows only the
            // large-video layout; audio locks phones to portrait, lets tablets follow the sensor
            // and shows the audio page.
            if (isVideo) {
                mInMeetingView.switchOnlyLargeVideo();

                mConfInfoModel.setConfId(confId);
                mInMeetingView.updateCameraBtn(isOpenCamera);
            } else {
                if (LayoutUtil.isTablet(Utils.getApp())) {
                    mInMeetingView.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                } else {
                    mInMeetingView.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }

                mInMeetingView.enableOrientationListener(false);
                mInMeetingView.setAudioConfPageVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Rebuilds the meeting screen for a conference that is already running, taking all state from
     * the SDK and ConfUIConfig instead of intent defaults. Video and audio get their own layouts,
     * then shared steps replay the role, buttons and share name.
     */
    @Override
    public void returnConfInitData(Intent intent) {
        HCLog.i(TAG, " returnConfInitData ");
        if (mInMeetingView != null) {
            ConfInfoMapper confInfoMapper = new ConfInfoMapper();
            ConfInfoModel model = confInfoMapper.transform(getConfApi().getConfInfo());

            mInMeetingView.updateConfInfo(model);
            if (getConfApi().isVideoConf()) {
                // The local preview surface is owned by RenderApi. The view's old one is removed
                // before the surface is added to its container, so the preview shows again.
                SurfaceView localVideoHideView = getRenderApi().getLocalHideView();
                if (localVideoHideView != null) {
                    mInMeetingView.removeLocalVideoHideView();
                    LayoutUtil.addViewToContain(localVideoHideView, mInMeetingView.getLocalVideoHideView());
                }

                // The isWatch extra defaults to false and only affects which page initSvcView
                // opens.
                boolean isWatch = false;

                if (intent != null) {
                    isWatch = intent.getBooleanExtra("isWatch", false);
                }

                // Audience members get only the large-video layout; others get the SVC or AVC
                // layout, depending on the conference type.
                if (ConfUIConfig.getInstance().getConfRole() == ConfRole.AUDIENCE) {
                    initAudienceView();
                } else {
                    if (getConfApi().isSvcConf()) {
                        initSvcView(isWatch);
                    } else {
                        initAvcView();
                    }
                }

                mInMeetingView.updateConfInfo(model);
                mInMeetingView.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                mInMeetingView.enableOrientationListener(true);
                mInMeetingView.setConfToolbarEnable(true);
            } else {
                startConfTimer();
                mInMeetingView.setAudioConfTitle(model.getConfSubject());
                mInMeetingView.enableOrientationListener(false);
                mInMeetingView.setAudioCallId(model.getConfId());
                // When another participant is sharing, page 4 is shown with the audio page hidden
                // and sensor orientation; otherwise the audio page shows with the usual
                // phone-portrait or tablet-sensor rule.
                if (getDataConfApi().isOtherSharing()) {
                    mInMeetingView.setAudioConfPageVisibility(View.GONE);
                    mInMeetingView.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    mInMeetingView.switchViewPage(4);
                    mInMeetingView.setConfToolbarEnable(true);
                } else {
                    mInMeetingView.setAudioConfPageVisibility(View.VISIBLE);
                    if (LayoutUtil.isTablet(Utils.getApp())) {
                        mInMeetingView.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    } else {
                        mInMeetingView.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                }

                startConfTimer();
            }

            // Replays the current role so chairman-only tips and hands-up counts match the SDK
            // after returning.
            handleSelfRoleChanged(getConfApi().isChairMan(), getConfApi().hasChairMan());

            mInMeetingView.setToolbarVisibility(View.VISIBLE);
            mInMeetingView.updateMicBtn(ConfUIConfig.getInstance().isMute());
            mInMeetingView.updateSpeakerBtn(ConfUIConfig.getInstance().isSpeaker(),
                ConfUIConfig.getInstance().isBluetoothConnected());
            initExitBtn();
            initSpeakerBtn();
            initCameraBtn();
            initShareBtn();
            initChatBtn();
            // Reprocessing the full participant list refreshes the cached share name if it changed
            // while the screen was away.
            processAllAttendee(getConfApi().getAllParticipants());

            // A groupUri extra means the screen was opened to jump into the conference chat, so it
            // leaves again at once through exitAndGoMessage.
            if (null != intent) {
                String groupUri = intent.getStringExtra("groupUri");
                if (null != groupUri) {
                    exitAndGoMessage(groupUri);
                }
            }

        }
    }

    /**
     * With isUseMagicWindow true, only 90 and 270 degree rotations are forwarded to the device
     * API; other rotations send nothing. Video conferences then reattach the local preview surface
     * in the same way as returnConfInitData.
     */
    @Override
    public void floatWindowReturnConf() {
        // 使用魔术窗时，按当前屏幕旋转角度设置手机角度
        if (LayoutUtil.isUseMagicWindow(Utils.getApp())) {
            int displayRotation = LayoutUtil.getCurrDispalyRotation(mInMeetingView.getActivity());
            if (displayRotation == Surface.ROTATION_90) {
                HWMConf.getInstance()
                    .getConfSdkApi()
                    .getDeviceApi()
                    .mobileOrientationChanged(Surface.ROTATION_90);
            } else if (displayRotation == Surface.ROTATION_270) {
                HWMConf.getInstance()
                    .getConfSdkApi()
                    .getDeviceApi()
                    .mobileOrientationChanged(Surface.ROTATION_270);
            }
        }
        if (getConfApi().isVideoConf()) {
            SurfaceView localVideoHideView = getRenderApi().getLocalHideView();
            if (localVideoHideView != null) {
                mInMeetingView.removeLocalVideoHideView();
                LayoutUtil.addViewToContain(localVideoHideView, mInMeetingView.getLocalVideoHideView());
            }
        }
    }

    /**
     * Anonymous joins get no exit button; every other join type shows it.
     */
    private void initExitBtn() {
        HCLog.i(TAG, " initExitBtn ");
        if (mInMeetingView != null) {
            if (ConfRouter.getJoinConfType().equals(ConfRouter.ACTION_ANONYMOUS_JOIN_CONF)) {
                mInMeetingView.setExitBtnVisibility(View.GONE);
            } else {
                mInMeetingView.setExitBtnVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Video conferences show the camera button with the stored on/off state, and under low video
     * bandwidth it stays visible but disabled. Audio conferences hide it.
     */
    private void initCameraBtn() {
        HCLog.i(TAG, " initCameraBtn ");
        if (mInMeetingView != null) {
            if (getConfApi().isVideoConf()) {
                mInMeetingView.setCameraBtnVisibility(View.VISIBLE);
                mInMeetingView.updateCameraBtn(ConfUIConfig.getInstance().isOpenCamera());

                if (ConfUIConfig.getInstance().isLowVideoBw()) {
                    mInMeetingView.setCameraBtnEnable(false);
                } else {
                    mInMeetingView.setCameraBtnEnable(true);
                }
            } else {
                mInMeetingView.setCameraBtnVisibility(View.GONE);
            }
        }
    }

    /**
     * The two visibility arguments are swapped between video and audio conferences.
     */
    private void initSpeakerBtn() {
        HCLog.i(TAG, " initSpeakerBtn ");
        if (mInMeetingView != null) {
            if (getConfApi().isVideoConf()) {
                mInMeetingView.setSpeakerBtnVisibility(View.GONE, View.VISIBLE);
            } else {
                mInMeetingView.setSpeakerBtnVisibility(View.VISIBLE, View.GONE);
            }
        }
    }

    /**
     * Without a view nothing is set up. A null intent keeps the defaults: video with camera and
     * mic on and an empty subject.
     */
    @Override
    public void startConfInitData(Intent intent) {
        if (mInMeetingView == null) {
            return;
        }

        boolean isVideo = true;
        boolean isOpenCamera = true;
        boolean isOpenMic = true;
        String subject = "";

        if (null != intent) {
            isVideo = intent.getBooleanExtra("isVideo", true);
            isOpenCamera = intent.getBooleanExtra("isOpenCamera", true);
            isOpenMic = intent.getBooleanExtra("isOpenMic", true);
            subject = intent.getStringExtra("subject");
        }
        ConfUIConfig.getInstance().setOpenCamera(isOpenCamera);
        mInMeetingView.setConfToolbarEnable(false);
        // updateMicBtn takes a muted flag, so mic off shows as muted.
        mInMeetingView.updateMicBtn(!isOpenMic);
        if (isVideo) {
            mInMeetingView.switchOnlyLargeVideo();
            mInMeetingView.updateCameraBtn(isOpenCamera);
        } else {
            // getStringExtra returns null when the subject extra is missing, and the title is then
            // left as it was.
            if (null != subject) {
                mInMeetingView.setAudioConfTitle(subject);
            }
            if (LayoutUtil.isTablet(Utils.getApp())) {
                mInMeetingView.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            } else {
                mInMeetingView.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

            mInMeetingView.enableOrientationListener(false);
            mInMeetingView.setAudioConfPageVisibility(View.VISIBLE);
        }

        mInMeetingView.setToolbarVisibility(View.VISIBLE);
    }

    /**
     * confId and subject overwrite the stored model only when present, so values from an earlier
     * entry survive a partial intent. The toolbar is visible but disabled until the connection is
     * made.
     */
    @Override
    public void joinConfOneKeyInitData(Intent intent) {
        if (mInMeetingView == null || intent == null) {
            return;
        }
        // 设置会议号，会议名称显示
        String confId = intent.getStringExtra("confId");
        String subject = intent.getStringExtra("subject");
        if (null != confId) {
            mConfInfoModel.setConfId(confId);
        }
        if (null != subject) {
            mConfInfoModel.setConfSubject(subject);
        }
        boolean isVideo = intent.getBooleanExtra("isVideo", true);
        boolean isOpenCamera = intent.getBooleanExtra("isOpenCamera", true);
        boolean isOpenMic = intent.getBooleanExtra("isOpenMic", true);

        // 更新摄像头状态
        mInMeetingView.updateCameraBtn(isOpenCamera);

        // 更新麦克风状态
        mInMeetingView.updateMicBtn(!isOpenMic);
        mInMeetingView.updateConfInfo(mConfInfoModel);
        mInMeetingView.setConfToolbarEnable(false);
        initChatBtn();

        if (isVideo) {
            // 设置成视频背景形式
            mInMeetingView.switchOnlyLargeVideo();
        } else {
            // 设置混音背景形式展示
            if (null != subject) {
                // 设置会议标题
                mInMeetingView.setAudioConfTitle(subject);
            }

            // 设置会议号
            mInMeetingView.setAudioCallId(mConfInfoModel.getConfId());

            // 设置屏幕方向
            if (LayoutUtil.isTablet(Utils.getApp())) {
                mInMeetingView.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            } else {
                mInMeetingView.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

            mInMeetingView.enableOrientationListener(false);
            mInMeetingView.setAudioConfPageVisibility(View.VISIBLE);
        }
        mInMeetingView.setToolbarVisibility(View.VISIBLE);
    }

    /**
     * Stays on the large-video layout with the exit button hidden, in line with initExitBtn for
     * anonymous joins.
     */
    @Override
    public void anonymousJoinConfInitData(Intent intent) {
        if (mInMeetingView == null || intent == null) {
            return;
        }
        if (mInMeetingView != null) {
            mInMeetingView.setToolbarVisibility(View.VISIBLE);
            // 匿名只有视频入会不会有混音入会方式
            mInMeetingView.switchOnlyLargeVideo();
            mInMeetingView.setConfToolbarEnable(false);
            mInMeetingView.setExitBtnVisibility(View.GONE);
            initChatBtn();
        }
    }

    /**
     * Reads the online list from the SDK and builds the pager in the same way as
     * processOnlineAttendeeNormal, then selects a page. With fewer than three participants the
     * pager has only its fixed pages.
     */
    private void initSvcView(boolean isWatch) {
        HCLog.i(TAG, " initSvcView isWatch: " + isWatch);

        if (mInMeetingView == null) {
            HCLog.e(TAG, " initSvcView mInMeetingView is null ");
            return;
        }
        List<HwmParticipantInfo> poolList = getConfApi().getOnlineParticipants();
        ParticipantModelMapper mapper = new ParticipantModelMapper();
        List<ParticipantModel> list = mapper.transform(poolList);

        mGalleryVideoPagerList.clear();
        currentAttendeeSize = list.size();
        HCLog.i(TAG, " currentAttendeeSize =: " + currentAttendeeSize);
        if (currentAttendeeSize < 3) {
            HCLog.i(TAG, " processOnlineAttendee attendee num is < 3");
            mInMeetingView.initViewPager(null, getDataConfApi().isOtherSharing());

            int pageCount = mInMeetingView.getViewPageItemCount();
            // The stored restore index is clamped to the last page. For example, restore index 3
            // with 2 pages gives 1. A single page needs no selection.
            int index = Math.min(ConfUIConfig.getInstance().getRestorePageIndex(), pageCount - 1);
            if (pageCount > 1) {
                mInMeetingView.setViewPageCurrentItem(index);
            }
            mInMeetingView.refreshPageIndex(mInMeetingView.getViewPageCurrentItem());
        } else {
            GalleryVideoPagerEntityMapper galleryVideoPagerEntityMapper = new GalleryVideoPagerEntityMapper();
            List<GalleryVideoPagerEntity> galleryVideoPagerEntityList =
                galleryVideoPagerEntityMapper.transform(list);
            if (galleryVideoPagerEntityList != null) {
                mGalleryVideoPagerList.addAll(galleryVideoPagerEntityList);
            }

            if (mInMeetingView != null) {
                mInMeetingView.initViewPager(mGalleryVideoPagerList, getDataConfApi().isOtherSharing());

                int pageCount = mInMeetingView.getViewPageItemCount();
                int index = Math.min(ConfUIConfig.getInstance().getRestorePageIndex(), pageCount - 1);
                HCLog.i(TAG, " initSvcView index: " + index);
                // Opened for watching: page 1 is selected when another participant is sharing,
                // otherwise page 0. Otherwise the clamped restore index is used.
                if (isWatch) {
                    mInMeetingView.setViewPageCurrentItem(getDataConfApi().isOtherSharing() ? 1 : 0);
                    mInMeetingView.refreshPageIndex(mInMeetingView.getViewPageCurrentItem());
                } else {
                    mInMeetingView.setViewPageCurrentItem(index);
                    mInMeetingView.refreshPageIndex(mInMeetingView.getViewPageCurrentItem());
                }
            }
        }
    }

    private void initAudienceView() {
        if (mInMeetingView != null) {
            // 旁路不需要处理7宫格和大视频
            mInMeetingView.switchOnlyLargeVideo();
        }
    }

    private void goRouteMsgActivity() {
        if (mInMeetingView != null) {
            mInMeetingView.goRouteConfMsgActivity();
        }
    }

    /**
     * The lock state is sent as 1 or 0. Both outcomes go to the helpers below, which show toasts
     * and store the new state.
     */
    private void doLockShare(final boolean isLock) {
        getConfApi().lockShare(isLock ? 1 : 0, new HwmCallback<Integer>() {
            @Override
            public void onSuccess(Integer result) {
                handleLockShareSuccess(isLock);
            }

            @Override
            public void onFailed(int code, String des) {
                handleLockShareFailed(code, isLock);
            }
        });
    }

    /**
     * Locking while a data-conference share runs that is not a local screen share first asks for
     * confirmation; every other case sends the request at once.
     */
    private void handleLockShare(boolean isLock) {
        if (mInMeetingView == null) {
            return;
        }

        if (isLock && ConfUIConfig.getInstance().isDataConfSharing() && !ScreenShareManager.getInstance().isScreenSharing()) {
            mInMeetingView.showBaseDialog(Utils.getApp().getString(R.string.hwmconf_share_lock_dialog_tips),
                    Utils.getApp().getString(R.string.hwmconf_dialog_confirm_btn_str),
                    (baseDialog, whichButton, index) -> {
                        baseDialog.dismiss();
                        doLockShare(isLock);
                    });
        } else {
            doLockShare(isLock);
        }
    }

    /**
     * A timeout gives the generic retry text filled with the lock or unlock action; any other code
     * gives a specific failure toast.
     */
    private void handleLockShareFailed(int code, boolean isLock) {
        if (mInMeetingView != null) {
            switch (code) {
                case ErrorMessageFactory.OPERATION_TIMEOUT:
                    // 操作超时，请稍后重试
                    String failedTips = String.format(Utils.getApp()
                        .getString(R.string.hwmconf_operation_time_out_try_again),
                        isLock ? Utils.getApp().getString(R.string.hwmconf_share_lock) : Utils.getApp()
                            .getString(R.string.hwmconf_share_unlock));
                    mInMeetingView.showToast(failedTips, 2000, -1);
                    break;
                default:
                    String tips = (isLock) ? Utils.getApp()
                        .getString(R.string.hwmconf_share_lock_failed) : Utils.getApp()
                        .getString(R.string.hwmconf_share_unlock_failed);
                    mInMeetingView.showToast(tips, 2000, Gravity.CENTER);
                    break;
            }
        }
    }

    private void handleLockShareSuccess(boolean isLock) {
        if (mInMeetingView != null) {
            String tips = isLock ? Utils.getApp()
                .getString(R.string.hwmconf_share_lock_success) : Utils.getApp()
                .getString(R.string.hwmconf_share_unlock_success);
            mInMeetingView.showToast(tips, 2000, Gravity.CENTER);
            // initShareBtn, handleSelfRoleChanged and getMoreItemList read this flag.
            ConfUIConfig.getInstance().setShareLocked(isLock);
        }
    }

    /**
     * Without a view the request is not sent. The lock state is sent as 1 or 0, and the outcome is
     * shown in a toast.
     */
    private void handleLockConf(final boolean isLock) {
        if (mInMeetingView == null) {
            return;
        }

        getConfApi().lockConf(isLock ? 1 : 0, new HwmCallback<Integer>() {
            @Override
            public void onSuccess(Integer result) {
                handleLockConfSuccess(isLock);
            }

            @Override
            public void onFailed(int code, String des) {
                handleLockConfFailed(code, isLock);
            }
        });
    }

    private void handleLockConfFailed(int code, boolean isLock) {
        if (mInMeetingView != null) {
            switch (code) {
                case ErrorMessageFactory.OPERATION_TIMEOUT:
                    // 操作超时，请稍后重试
                    String failedTips = String.format(Utils.getApp()
                        .getString(R.string.hwmconf_operation_time_out_try_again),
                        isLock ? Utils.getApp().getString(R.string.hwmconf_lock) : Utils.getApp()
                            .getString(R.string.hwmconf_unlock));
                    mInMeetingView.showToast(failedTips, 2000, -1);
                    break;
                default:
                    String tips = (isLock) ? Utils.getApp().getString(R.string.hwmconf_lock_failed) : Utils.getApp()
                        .getString(R.string.hwmconf_unlock_failed);
                    mInMeetingView.showToast(tips, 2000, Gravity.CENTER);
                    break;
            }
        }
    }

    private void handleLockConfSuccess(boolean isLock) {
        if (mInMeetingView != null) {
            String tips = isLock
                ? Utils.getApp().getString(R.string.hwmconf_lock_success)
                : Utils.getApp().getString(R.string.hwmconf_unlock_success);
            mInMeetingView.showToast(tips, 2000, Gravity.CENTER);
            // getMoreItemList reads this flag for the lock item's check mark.
            ConfUIConfig.getInstance().setConfLocked(isLock);
        }
    }

    private void handleHowlDitect(boolean isOpen) {
        // The setting is saved asynchronously and only the result is logged. The in-memory flag is
        // set at once, so onAllowUnMuteStatusChanged sees the new value immediately.
        HWMBizSdk.getPrivateConfigApi().setHowlAutoMute(isOpen).subscribe(result -> HCLog.i(TAG, "setHowlAutoMute"),
                throwable -> HCLog.e(TAG, throwable.toString()));
        ConfUIConfig.getInstance().setHowlingAutoMute(isOpen);
        if (mInMeetingView != null) {
            if (isOpen) {
                mInMeetingView.showToast(Utils.getApp().getString(R.string.hwmconf_on_open_ditect), 2000, -1);
            } else {
                mInMeetingView.showToast(Utils.getApp().getString(R.string.hwmconf_on_close_ditect), 2000, -1);
            }
        }
    }

    private void handleFeedback() {
        if (mInMeetingView != null) {
            mInMeetingView.goRouteFeedbackActivity();
        }
    }

    private void handleConfSetting() {
        if (mInMeetingView != null) {
            mInMeetingView.goRouteConfSettingActivity();
        }
    }

    /**
     * Uses the SDK's own user id, so the unmute permission check and the optimistic mic button
     * update in handleMuteAttendee apply to self.
     */
    @Override
    public void muteSelf(boolean isMute) {
        handleMuteAttendee(getConfApi().getSelfUserId(), isMute);
    }

    /**
     * Minimising needs a connected conference and a view. Without the overlay permission a dialog
     * starts the permission request and the screen stays open. Otherwise the flag is set and the
     * activity finishes, and destroy then shows the floating window.
     */
    @Override
    public void exit() {
        if (!getConfApi().isConfConnected()) {
            return;
        }

        if (mInMeetingView == null) {
            return;
        }
        if (!FloatWindowsManager.getInstance().checkPermission(Utils.getApp())) {
            mInMeetingView.showBaseDialog(Utils.getApp().getString(R.string.hwmconf_apply_folat_win_permission_tip),
                    Utils.getApp().getString(R.string.hwmconf_dialog_confirm_btn_str),
                    (baseDialog, whichButton, index) -> {
                        FloatWindowsManager.getInstance().applyPermission(mInMeetingView.getActivity(), Constants.REQUEST_FLOAT_WINDOW_VIDEO);
                        baseDialog.dismiss();
                    });
            return;
        }

        isNeedCreateFloat = true;
        mInMeetingView.justFinish();
    }

    /**
     * Back press minimises like exit; the connection check here only adds a log line before exit
     * repeats it.
     */
    @Override
    public void onBackPressed() {
        HCLog.i(TAG, " onBackPressed ");
        if (!getConfApi().isConfConnected()) {
            HCLog.e(TAG, " onBackPressed conf is not connected ");
            return;
        }
        exit();
    }

    /**
     * Stops the audio clock, resets the device orientation to 0 when isUseMagicWindow is true,
     * shows the floating window if exit asked for it, and finally drops the references so late
     * callbacks find a null view.
     */
    @Override
    public void destroy() {
        stopCallTime();
        if (LayoutUtil.isUseMagicWindow(Utils.getApp())) {
            // 设置默认角度
            HWMConf.getInstance()
                .getConfSdkApi()
                .getDeviceApi()
                .mobileOrientationChanged(Surface.ROTATION_0);
        }
        if (isNeedCreateFloat) {
            // If the participant screen is open, the window must wait until it closes. Ten checks
            // run 100 ms apart on the main thread, from 100 ms to 1000 ms, and the window appears
            // at the first check where the top activity is neither the meeting nor the participant
            // screen.
            if (ParticipantActivity.isInParticipantActivity) {
                countDestory = 0;
                Observable.intervalRange(0, 10, 100, 100, TimeUnit.MILLISECONDS) // 查看10次，若activity栈内的top值仍为InMeetingActivity，
                    // 则放弃创建最小化界面
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            Activity activity = HCActivityManager.getInstance().getCurActivity();
                            countDestory++;

                            if (!(activity instanceof InMeetingActivity) && !(activity instanceof ParticipantActivity)
                                && !ParticipantActivity.isInParticipantActivity && isNeedCreateFloat) {
                                FloatWindowsManager.getInstance().showFloatWindow();
                                isNeedCreateFloat = false;
                            }

                            // After the tenth check without showing, the request is dropped, so a
                            // participant screen that stays open means no floating window.
                            if (isNeedCreateFloat && countDestory == 10) {
                                isNeedCreateFloat = false;
                            }
                        }
                    }, throwable -> HCLog.e(TAG, throwable.toString()));
            } else {
                // No participant screen is open, so the window is shown right away.
                FloatWindowsManager.getInstance().showFloatWindow();
                isNeedCreateFloat = false;
            }
        }

        mScreenShareApi = null;
        mDataConfApi = null;
        mDeviceApi = null;
        mInMeetingView = null;
        mConfInfoModel = null;
        mHwmAnonymousConfInfo = null;
    }

    /**
     * The password dialog sends the typed text as the chairman request and closes at once, without
     * waiting for the result. Success shows a toast and enables the self-rename switch.
     */
    private void handleRequestChairman() {
        if (mInMeetingView == null) {
            return;
        }
        mInMeetingView.showPwdEditDialog(Utils.getApp().getString(R.string.hwmconf_request_chairman_pwd_title),
                Utils.getApp().getString(R.string.hwmconf_request_chairman_pwd_hint),
                (baseDialog, whichButton, index) -> {
                    // 请求抢占主席
                    getConfApi().requestChairman(((EditDialog) baseDialog).getInput(), new HwmCallback<Integer>() {
                        @Override
                        public void onSuccess(Integer result) {
                            if (mInMeetingView != null) {
                                mInMeetingView.showToast(
                                        Utils.getApp().getString(R.string.hwmconf_request_chairman_success), 2000,
                                        Gravity.CENTER);
                                mInMeetingView.switchAllowSelfChangeNameStatus(true);
                            }
                        }

                        @Override
                        public void onFailed(int code, String des) {
                            handleRequestChairmanFailed(code);
                        }
                    });
                    baseDialog.dismiss();
                });
    }

    /**
     * A timeout shows the generic retry toast. Otherwise, if someone else already holds the role,
     * a toast says so; if not, the failure dialog's button reopens the password dialog, so the
     * user can retry as often as needed.
     */
    final void handleRequestChairmanFailed(int code) {
        if (mInMeetingView != null) {
            switch (code) {
                case ErrorMessageFactory.OPERATION_TIMEOUT:
                    // 操作超时，请稍后重试
                    String failedTips = String.format(Utils.getApp()
                        .getString(R.string.hwmconf_operation_time_out_try_again),
                        Utils.getApp().getString(R.string.hwmconf_request_chairman));
                    mInMeetingView.showToast(failedTips, 2000, -1);
                    break;
                default:
                    if (getConfApi().hasChairMan()) {
                        mInMeetingView.showToast(Utils.getApp()
                            .getString(R.string.hwmconf_request_chairman_fail_already_has_one), 2000, -1);
                    } else {
                        mInMeetingView.showBaseDialog(Utils.getApp()
                                        .getString(R.string.hwmconf_request_chairman_fail_tip),
                                Utils.getApp().getString(R.string.hwmconf_dialog_confirm_btn_str),
                                (baseDialog, whichButton, index) -> {
                                    handleRequestChairman();
                                    baseDialog.dismiss();
                                });
                    }
                    break;
            }
        }
    }

    /**
     * A count of 1 gives the single-hand text, more than 1 gives the plural form, and 0 or a
     * negative count gives an empty string.
     */
    private String getHandsUpTips(int num) {
        String tips = "";
        if (num == 1) {
            tips = Utils.getApp().getString(R.string.hwmconf_hand_up_tips);
        } else if (num > 1) {
            tips = Utils.getApp()
                .getResources()
                .getQuantityString(com.huawei.hwmmobileconfui.R.plurals.conf_hand_up_tips_two, num);
        }
        return tips;
    }

    /**
     * The release request is sent only after the confirm dialog; success disables the self-rename
     * switch again, the reverse of handleRequestChairman.
     */
    private void handleReleaseChairman() {
        if (mInMeetingView == null) {
            return;
        }
        // 释放主席
        mInMeetingView.showBaseDialog(Utils.getApp().getString(R.string.hwmconf_release_chairman_tip),
                Utils.getApp().getString(R.string.hwmconf_dialog_confirm_btn_str),
                (baseDialog, whichButton, index) -> {
                    getConfApi().releaseChairman(new HwmCallback<Integer>() {
                        @Override
                        public void onSuccess(Integer result) {
                            if (mInMeetingView != null) {
                                mInMeetingView.showToast(Utils.getApp()
                                        .getString(R.string.hwmconf_release_chairman_success), 2000, Gravity.CENTER);
                                mInMeetingView.switchAllowSelfChangeNameStatus(false);
                            }
                        }

                        @Override
                        public void onFailed(int code, String des) {
                            if (mInMeetingView != null) {
                                // 操作超时，请稍后重试
                                if (code == ErrorMessageFactory.OPERATION_TIMEOUT) {
                                    String failedTips = String.format(Utils.getApp()
                                                    .getString(R.string.hwmconf_operation_time_out_try_again),
                                            Utils.getApp().getString(R.string.hwmconf_release_chairman));
                                    mInMeetingView.showToast(failedTips, 2000, -1);
                                } else {
                                    mInMeetingView.showToast(Utils.getApp()
                                            .getString(R.string.hwmconf_release_chairman_fail_tip), 2000,
                                            Gravity.CENTER);
                                }
                            }
                        }
                    });
                    baseDialog.dismiss();
                });
    }

    /**
     * Success shows the raised or lowered toast and updates the hands button. Failure starts from
     * the specific failure text and swaps in the retry text on timeout; the view is checked only
     * before showing it.
     */
    @Override
    public void handleRaiseHandsUp(final int attendeeId, final boolean isRaise) {
        getConfApi().raiseHand(attendeeId, isRaise, new HwmCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                if (mInMeetingView != null) {
                    if (isRaise) {
                        mInMeetingView.showToast(Utils.getApp().getString(R.string.hwmconf_hands_up_tips), 2000,
                            -1);
                    } else {
                        mInMeetingView.showToast(Utils.getApp().getString(R.string.hwmconf_hands_down_tips), 2000,
                            -1);
                    }
                    mInMeetingView.updateHandsBtn(isRaise);
                }
            }

            @Override
            public void onFailed(int code, String des) {
                String tips = (isRaise) ? Utils.getApp()
                    .getString(R.string.hwmconf_hands_up_fail) : Utils.getApp()
                    .getString(R.string.hwmconf_hands_down_fail);
                if (code == ErrorMessageFactory.OPERATION_TIMEOUT) {
                    // 操作超时，请稍后重试
                    tips = String.format(Utils.getApp().getString(R.string.hwmconf_operation_time_out_try_again),
                        isRaise ? Utils.getApp().getString(R.string.hwmconf_handup) : Utils.getApp()
                            .getString(R.string.hwmconf_put_hands_down));
                }
                if (mInMeetingView != null) {
                    mInMeetingView.showToast(tips, 2000, -1);
                }
            }
        });
    }

    /**
     * Unmuting is blocked for a non-chairman when self-unmute is not allowed, and a dialog offers
     * to raise a hand instead. Otherwise the mic button is updated before the request and switched
     * back on failure, with a retry toast only on timeout.
     */
    private void handleMuteAttendee(final int attendeeId, final boolean isMute) {

        if (mInMeetingView == null) {
            HCLog.e(TAG, " handleMuteAttendee mInMeetingView is null ");
            return;
        }

        if (!isMute && !getConfApi().isChairMan() && !getConfApi().isAllowUnMute()) {
            mInMeetingView.showBaseDialog(Utils.getApp().getString(R.string.hwmconf_not_allow_unmute_tip),
                    Utils.getApp().getString(R.string.hwmconf_handup),
                    (baseDialog, whichButton, index) -> {
                        handleRaiseHandsUp(getConfApi().getSelfUserId(), true);
                        baseDialog.dismiss();
                    });
            return;
        }

        mInMeetingView.updateMicBtn(isMute);
        getConfApi().muteAttendee(attendeeId, isMute, new HwmCallback<Integer>() {
            @Override
            public void onSuccess(Integer result) {
            }

            @Override
            public void onFailed(int code, String des) {
                if (mInMeetingView != null) {
                    mInMeetingView.updateMicBtn(!isMute);
                    if (code == ErrorMessageFactory.OPERATION_TIMEOUT) {
                        // 操作超时，请稍后重试
                        String tips = String.format(Utils.getApp()
                                        .getString(R.string.hwmconf_operation_time_out_try_again),
                                (isMute) ? Utils.getApp().getString(R.string.hwmconf_mute) : Utils.getApp()
                                        .getString(R.string.hwmconf_unmute));
                        mInMeetingView.showToast(tips, 2000, -1);
                    }
                }
            }
        });
    }

    /**
     * Both outcomes are ignored here; the recording state reaches the screen through
     * handleRecordStatusChangeNotify.
     */
    @Override
    public void handleStartRecord(boolean isRecording) {
        getConfApi().recordControl(isRecording, new HwmCallback<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
            }

            @Override
            public void onFailed(int i, String s) {
            }
        });
    }

    /**
     * When page 0 holds a data or BFCP sharing fragment, the large video is at page 1; otherwise
     * it is at page 0.
     */
    private void jumpToLargeVideoFragment() {
        if (mInMeetingView != null) {
            if (mInMeetingView.getFragmentItem(0) instanceof DataFragment ||
                    mInMeetingView.getFragmentItem(0) instanceof BFCPFragment) {
                mInMeetingView.setViewPageCurrentItem(1);
            } else {
                mInMeetingView.setViewPageCurrentItem(0);
            }
        }
    }

    /**
     * Mode 1 locks watching onto a user and mode 0 cancels it; other modes and a null model do
     * nothing.
     */
    private void handleWatch(WatchInfoModel watchInfoModel) {
        if (watchInfoModel == null) {
            HCLog.e(TAG, " handleWatch watchInfoModel is null ");
            return;
        }

        int mode = watchInfoModel.getMode();
        int anotherUserId = watchInfoModel.getUserId();
        HCLog.i(TAG, " handleWatch mode: " + mode);

        if (mode == 1) {
            handleWatchModeLock(anotherUserId);
        } else if (mode == 0) {
            handleCancelWatch();
        }
    }

    /**
     * During a broadcast the scan-after-broadcast flag is set, so cancelling later returns to the
     * broadcaster. Outside a broadcast the large-mode status becomes 1, the value
     * handleCancelWatch checks before resetting.
     */
    private void handleWatchModeLock(int anotherUserId) {
        ConfUIConfig.getInstance().setWatchLockUserId(anotherUserId);

        if (getConfApi().isBroadcast()) {
            ConfUIConfig.getInstance().setScanAfterBroadcast(true);
        }

        if (!getConfApi().isBroadcast()) {
            ConfUIConfig.getInstance().setLargeModeStatus(1);
        }

        if (mInMeetingView != null) {
            mInMeetingView.showToast(Utils.getApp().getString(R.string.hwmconf_watch_tip), 2000, -1);
            // On the large-video screen the watch target switches to the chosen user; elsewhere
            // the pager first moves to the large-video page.
            if (mInMeetingView.getCurrentFragment() instanceof LargeVideoFragment) {
                getConfApi().chooseVideoPageForWatch(0, -1, 1, anotherUserId, 0);
            } else {
                jumpToLargeVideoFragment();
            }
        }
    }

    /**
     * Cancelling during a broadcast acts only if a lock was taken during that broadcast, and
     * switches back to the broadcaster. Outside a broadcast it acts only when the large-mode
     * status is 1, then resets the lock and watch selection. In every other case nothing changes
     * and no toast is shown.
     */
    private void handleCancelWatch() {
        if (getConfApi().isBroadcast()) {
            if (ConfUIConfig.getInstance().isScanAfterBroadcast()) {
                ConfUIConfig.getInstance().setScanAfterBroadcast(false);
                getConfApi().chooseVideoPageForWatch(0, -1, 2, getConfApi().getBroadcastUserId(), 1);

                if (mInMeetingView != null) {
                    mInMeetingView.showToast(Utils.getApp().getString(R.string.hwmconf_cancel_watch_tip), 2000,
                        -1);
                }
            }
        } else {
            if (ConfUIConfig.getInstance().getLargeModeStatus() == 1) {
                ConfUIConfig.getInstance().setWatchLockUserId(0);
                ConfUIConfig.getInstance().setLargeModeStatus(0);
                getConfApi().chooseVideoPageForWatch(0, -1, 0, 0, 0);

                if (mInMeetingView != null) {
                    mInMeetingView.showToast(Utils.getApp().getString(R.string.hwmconf_cancel_watch_tip), 2000,
                        -1);
                }
            }
        }
    }

    /**
     * The view is marked for restore only when no screen share is running and the overlay
     * permission exists; otherwise coming back leaves the video as it is.
     */
    private void handleEnterBackground() {
        HCLog.i(TAG, " handleEnterBackground ");
        //共享的时候不回收画面
        if (getScreenShareApi().isScreenSharing()) {
            return;
        }
        // 没有小窗权限时不需要恢复画面
        if (!FloatWindowsManager.getInstance().checkPermission(Utils.getApp())) {
            return;
        }
        isNeedRestoreView = true;
    }

    /**
     * Runs only for a video conference marked by handleEnterBackground. The flag is cleared first,
     * so each return restores once. Rendering pauses while the role-specific restore runs and
     * resumes afterwards.
     */
    private void handleEnterForeground() {
        HCLog.i(TAG, " handleEnterForeground ");
        if (!getConfApi().isVideoConf()) { // 音频会议不需要恢复，直接返回
            return;
        }

        if (!isNeedRestoreView) {
            return;
        }
        isNeedRestoreView = false;

        // 停止渲染
        HWMConf.getInstance().getConfSdkApi().getRenderApi().controlRenderVideo(3, false);

        if (ConfUIConfig.getInstance().getConfRole() == ConfRole.AUDIENCE) {
            restoreAudienceView();
        } else {
            if (getConfApi().isSvcConf()) {
                restoreSvcView();
            } else {
                restoreAvcView();
            }
        }
        // 恢复渲染
        HWMConf.getInstance().getConfSdkApi().getRenderApi().controlRenderVideo(3, true);
    }

    private void initAvcView() {
    }

    private void restoreAvcView() {
    }

    /**
     * Audience members have one large-video fragment, so restoring means asking the current
     * fragment to restore itself.
     */
    private void restoreAudienceView() {
        HCLog.i(TAG, "enter restoreAudienceView ");
        if (mInMeetingView == null) {
            HCLog.e(TAG, " restoreAudienceView mInMeetingView is null ");
            return;
        }
        BaseFragment fragment = mInMeetingView.getCurrentFragment();
        if (fragment == null) {
            HCLog.i(TAG, "restoreAudienceView curFragment == null ");
            return;
        }
        fragment.restoreView();
    }

    private void restoreSvcView() {
        HCLog.i(TAG, "enter restoreSvcView ");
        if (mInMeetingView == null) {
            HCLog.e(TAG, " restoreSvcView mInMeetingView is null ");
            return;
        }

        BaseFragment fragment = mInMeetingView.getCurrentFragment();
        if (fragment == null) {
            HCLog.i(TAG, "restoreSvcView curFragment == null ");
            return;
        }

        // The restore index is clamped to the last page. For example, restore index 5 with 3 pages
        // gives 2.
        int pageCount = mInMeetingView.getViewPageItemCount();
        int pageIndex = ConfUIConfig.getInstance().getRestorePageIndex();
        // The current page is restored in place when it is a data fragment, or when it is the
        // target page. The target is page 1 if page 0 holds a data fragment, else page 0 or any
        // gallery page. Otherwise the pager moves to the target index.
        int index = Math.min(pageIndex, pageCount - 1);

        // 当前页即为要恢复的页时直接恢复画面，否则切换到该页
        boolean isRestore =
            fragment instanceof DataFragment || (mInMeetingView.getFragmentItem(0) instanceof DataFragment
                ? index == 1
                : ((index == 0) || (fragment instanceof GalleryVideoFragment)));

        if (isRestore) {
            HCLog.i(TAG, " restoreSvcView ");
            fragment.restoreView();
        } else {
            mInMeetingView.setViewPageCurrentItem(Math.min(index, pageCount - 1));
        }
    }

    /**
     * Only watch models under data-change id 400011 are handled; that is the single id
     * registerListenerService subscribes to.
     */
    @Override
    public void viewDataChanged(int dataChangeId, Object o) {
        if (dataChangeId == 400011 && o instanceof WatchInfoModel) {
            handleWatch((WatchInfoModel) o);
        }
    }

    /**
     * Removes this observer from ConfMsgHandler for all ids; called from removeListener.
     */
    @Override

    public void unRegisterListenService() {
        HCLog.i(TAG, " unRegisterListenService " + this);
        ConfMsgHandler.getInstance().unregistDataChangeListenerObj(this);
    }

    /**
     * Subscribes only to data-change id 400011, which carries watch changes to viewDataChanged.
     */
    @Override

    public void registerListenerService() {
        HCLog.i(TAG, " registerListenerService " + this);
        ConfMsgHandler.getInstance().registerObserver(400011, this);
    }

    /**
     * Ignored until the conference is connected. A background state leads to
     * handleEnterBackground, and any other state to handleEnterForeground.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subscribeApplicationState(ApplicationState applicationState) {
        // 会议未连接时，不需要处理
        if (!getConfApi().isConfConnected()) {
            return;
        }
        if (applicationState.getState() == ApplicationState.State.BACKGROUND) {
            handleEnterBackground();
        } else {
            handleEnterForeground();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subscribeJoinConfFailedNotify(JoinConfFailedState joinConfFailedState) {
        HCLog.i(TAG, " subscribeJoinConfFailedNotify isConfExist: " + getConfApi().isConfExist());
        // The event is posted sticky, so it is removed here to stop a later registration from
        // receiving the same failure again.
        EventBus.getDefault().removeStickyEvent(joinConfFailedState);

        // Only matters when no conference exists. A readable error is shown in an alert whose
        // button routes away; an empty message routes away at once.
        if (!getConfApi().isConfExist()) {
            String errInfo = ErrorMessageFactory.create(Utils.getApp(), joinConfFailedState.getResult());
            if (!TextUtils.isEmpty(errInfo)) {
                HCLog.i(TAG, " subscribeJoinConfFailedNotify err " + errInfo);
                ConfUI.getInstance().getInMeetingDifferenceHandle().dealAnonymouseErrorInfo(true);

                if (mInMeetingView != null) {
                    // Set while the alert is open so the anonymous logout handler does not route
                    // away underneath it; the dialog button resets it before routing.
                    isPendingFinish = true;
                    mInMeetingView.showAlertDialog(errInfo, false,
                            (baseDialog, whichButton, index) -> {
                        ConfUI.getInstance().getInMeetingDifferenceHandle().dealAnonymouseErrorInfo(false);
                        isPendingFinish = false;
                        baseDialog.dismiss();
                        goRouteOtherActivity(0);
                    });
                }
            } else {
                goRouteOtherActivity(0);
            }
        }
    }

    @Override
    public void showFloatWindow() {

    }

    /**
     * The button is always shown. A share lock wins over everything; otherwise, once the
     * data-conference AS component is loaded, the button reflects whether a screen share is
     * running and is enabled. Without a lock or the component loaded, its enabled state is left
     * unchanged.
     */
    private void initShareBtn() {
        HCLog.i(TAG, " initShareBtn ");
        if (mInMeetingView != null) {
            mInMeetingView.setShareBtnVisibility(View.VISIBLE);
            if (ConfUIConfig.getInstance().isShareLocked()) {
                mInMeetingView.setShareLockStatus(true);
            } else if (getDataConfApi().isAsComponentLoaded()) {
                if (getScreenShareApi().isScreenSharing()) {
                    mInMeetingView.updateShareBtn(true);
                } else {
                    mInMeetingView.updateShareBtn(false);
                    mInMeetingView.setShareLockStatus(ConfUIConfig.getInstance().isShareLocked());
                }
                mInMeetingView.setShareBtnEnable(true);
            }
        }
    }

    /**
     * Chat is enabled only when the conference has an IM group id greater than 0.
     */
    final void initChatBtn() {
        HCLog.i(TAG, " initChatBtn ");
        if (mInMeetingView != null) {
            if (HWMConf.getInstance().getConfSdkApi().getConfApi().getConfImGroupId() > 0) {
                mInMeetingView.setChatBtnEnable(true);
            } else {
                mInMeetingView.setChatBtnEnable(false);
            }
        }
    }

    /**
     * Needs a non-empty group URI, a connected conference and no running screen share. Like exit,
     * it needs the overlay permission, requested with the message-specific request code, then sets
     * the floating-window flag and finishes the screen.
     */
    private void exitAndGoMessage(String groupUri) {
        if (TextUtils.isEmpty(groupUri) || !getConfApi().isConfConnected()) {
            return;
        }

        if (getScreenShareApi().isScreenSharing()) {
            return;
        }

        if (mInMeetingView != null) {
            if (!FloatWindowsManager.getInstance().checkPermission(Utils.getApp())) {
                mInMeetingView.showBaseDialog(Utils.getApp().getString(R.string.hwmconf_apply_folat_win_permission_tip),
                        Utils.getApp().getString(R.string.hwmconf_dialog_confirm_btn_str),
                        (baseDialog, whichButton, index) -> {
                            FloatWindowsManager.getInstance().applyPermission(mInMeetingView.getActivity(), Constants.REQUEST_FLOAT_WINDOW_MESSAGE);
                            baseDialog.dismiss();
                        });
                return;
            }

            isNeedCreateFloat = true;
            mInMeetingView.justFinish();

            // Builds the open-conversation route with groupUri as owner and opens it, clearing the
            // activities above it.
            StringBuffer buffer = new StringBuffer();
            buffer.append("cloudlink://hwmeeting/homePage?action=openConversation&owner=")
                .append(groupUri)
                .append("&chatType=6&serverChatIdStr=");
            Router.openUrlClearTop(buffer.toString());
        }
    }

    /**
     * Forwards the angle unchanged to the device API, the same call destroy makes with ROTATION_0.
     */
    @Override
    public void setCameraAngle(int angle) {
        HWMConf.getInstance()
                .getConfSdkApi()
                .getDeviceApi()
                .mobileOrientationChanged(angle);
    }

}
