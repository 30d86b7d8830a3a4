/*
 * Puts the conference SDK's video SurfaceViews into the large-video view's two containers and
 * keeps its name label, default avatar and small local window in step with call and conference
 * state. The fragment's lifecycle drives it: onCreate registers EventBus, data-change observers
 * and a conference listener, and onCreateView or setUserVisibleHint runs initViews once the view
 * exists and is visible. initViews chooses a point-to-point call layout, a single-participant
 * layout with the local camera full size, or a large-plus-small layout followed by a watch
 * request. Later notices, PiP and toolbar events and SVC watch indications adjust that layout
 * through shared fields that recall notifications reset. Every surface move goes through
 * addRenderToContain, which pauses rendering under a lock.
 */
package com.huawei.hwmconf.presentation.presenter;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.huawei.conflogic.HwmParticipantInfo;
import com.huawei.conflogic.HwmSvcWatchInd;
import com.huawei.hwmconf.presentation.ConfUIConfig;
import com.huawei.hwmconf.presentation.eventbus.PiPState;
import com.huawei.hwmconf.presentation.eventbus.ToolbarState;
import com.huawei.hwmconf.presentation.model.WatchInfoModel;
import com.huawei.hwmconf.presentation.view.LargeVideoView;
import com.huawei.hwmconf.presentation.view.fragment.LargeVideoFragment;
import com.huawei.hwmconf.sdk.ConfApi;
import com.huawei.hwmconf.sdk.HWMConf;
import com.huawei.hwmconf.sdk.RenderApi;
import com.huawei.hwmconf.sdk.SimpleConfListener;
import com.huawei.hwmconf.sdk.common.IViewDataObserver;
import com.huawei.hwmconf.sdk.model.conf.entity.ReCallInfo;
import com.huawei.hwmconf.sdk.util.ConfMsgHandler;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.utils.LayoutUtil;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmmobileconfui.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LargeVideoPresenter implements FragmentPresenter, IViewDataObserver {

    private static final String TAG = LargeVideoPresenter.class.getSimpleName();

    /**
     * Held by addRenderToContain so that two callers cannot interleave their remove and add steps
     * between pausing and resuming rendering.
     */
    private final Object RENDER_CHANGE_LOCK = new Object();

    private LargeVideoView mLargeVideoView;

    /**
     * Set at the end of onCreateView and cleared in onDestroy; once it is set, a later
     * setUserVisibleHint(true) lays out the surfaces itself.
     */
    private boolean isCreateViewFinished = false;

    /**
     * Volatile because setUserVisibleHint writes it and onCreateView reads it to decide whether to
     * lay out at once.
     */
    private volatile boolean mUserVisibleHint = false;

    private boolean isViewInitFinished = false;

    /**
     * Online participant count last seen, with a null or empty list counted as 1; starting at 1
     * makes a first setAttendCount(2) count as a 1 to 2 step.
     */
    private int attendCount = 1;

    /**
     * True once setAttendCount has built the local-plus-remote layout, so that layout is not built
     * again; cleared when the count drops to 1 or a recall arrives.
     */
    private volatile boolean isLargeAndSmallLayout = false;

    /**
     * While true, the next count of two or more builds the first large/small layout and sends a
     * watch request; it is cleared after that and set again when the count returns to 1.
     */
    private boolean isFirstDataChange = true;

    /**
     * The number, name and participant id below identify whoever is labelled in the large window;
     * updateLargeVideoInfo matches online participants against the number and the id.
     */
    private String mLargeVideoNumber = "";

    private String mLargeVideoName = "";

    private String mLargeVideoParticipantId = "";

    /**
     * Added in onCreate and removed in onDestroy; a recall resets the layout fields so the next
     * participant count rebuilds the layout from scratch.
     */
    private SimpleConfListener mSimpleConfListener = new SimpleConfListener() {
        @Override
        public void onRecallNotify(ReCallInfo reCallInfo, int reason) {
            handleRecallNotify();
        }
    };

    public LargeVideoPresenter(LargeVideoView largeVideoView) {
        HCLog.i(TAG, " new " + this);
        this.mLargeVideoView = largeVideoView;
    }

    /**
     * Returns the state to its initial values so that the next count of two or more takes the
     * first-change path in setAttendCount again.
     */
    private void handleRecallNotify() {
        attendCount = 1;
        isFirstDataChange = true;
        isLargeAndSmallLayout = false;
    }

    /**
     * Moves the name label and sets the local window's bottom margin to the conf_dp_58 dimension
     * while the toolbar shows and to conf_dp_8 otherwise; the params are written back only when
     * the view returns some.
     */
    private void onToolbarVisibilityChanged(boolean isShow) {
        if (mLargeVideoView == null) {
            return;
        }
        mLargeVideoView.updateNamePosition(isShow);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mLargeVideoView.getLocalVideoLayoutParams();
        int bottqmMargin = isShow ? Utils.getApp().getResources().getDimensionPixelSize(R.dimen.conf_dp_58)
                : Utils.getApp().getResources().getDimensionPixelSize(R.dimen.conf_dp_8);
        if (params != null) {
            params.bottomMargin = bottqmMargin;
            mLargeVideoView.setLocalVideoLayoutParams(params);
        }
    }

    /**
     * Returns true only when the multi-participant layout is chosen, which is how both callers
     * decide to send a watch request. The three remote surfaces are detached first because an
     * Android view can have just one parent and must leave it before LayoutUtil can add it
     * elsewhere.
     */
    private boolean initViews() {
        HCLog.i(TAG, " enter initViews ");
        RenderApi renderApi = HWMConf.getInstance().getConfSdkApi().getRenderApi();
        SurfaceView mConfLocalSurfView = renderApi.getRemoteFirstSurfView();
        SurfaceView mConfFirstSurfView = renderApi.getRemoteSecondSurfView();
        SurfaceView mConfSecondSurfView = renderApi.getRemoteThirdSurfView();
        if (mConfLocalSurfView != null) {
            // removeAllViews clears this parent entirely, so any other child held by the same
            // container is removed as well.
            ViewGroup parent = (ViewGroup) mConfLocalSurfView.getParent();
            if (parent != null) {
                HCLog.i(TAG, " viewGroup1.removeAllViews();");
                parent.removeAllViews();
            }
        }
        if (mConfFirstSurfView != null) {
            ViewGroup parent = (ViewGroup) mConfFirstSurfView.getParent();
            if (parent != null) {
                HCLog.i(TAG, " viewGroup2.removeAllViews();");
                parent.removeAllViews();
            }
        }
        if (mConfSecondSurfView != null) {
            ViewGroup parent = (ViewGroup) mConfSecondSurfView.getParent();
            if (parent != null) {
                HCLog.i(TAG, " viewGroup3.removeAllViews();");
                parent.removeAllViews();
            }
        }

        boolean isShowMultiSpeaker = false;
        // Checked only after detaching, so the surfaces are freed even when there is no view to
        // place them in.
        if (mLargeVideoView == null) {
            return false;
        }
        // In a connected call the remote call view fills the large container and the local view
        // sits in the small one, shown only with PiP enabled; this path returns false, so no watch
        // request is sent.
        if (HWMConf.getInstance().getConfSdkApi().getCallApi().isCallConnected()) {
            SurfaceView localVV = renderApi.getLocalCallView();
            SurfaceView largeVV = renderApi.getRemoteCallView();
            addRenderToContain(mLargeVideoView.getLocalVideoLayout(), localVV,
                    mLargeVideoView.getRemoteVideoLayout(), largeVV, 0);
            if (ConfUIConfig.getInstance().isOpenPip()) {
                setLocalVideoVisibility(View.VISIBLE);
            } else {
                setLocalVideoVisibility(View.GONE);
            }
            int callRemoteHandle = renderApi.getRemoteCallIndex();
            int callLocalHandle = renderApi.getLocalCallIndex();
            renderApi.updateVideoWindow(0, callRemoteHandle, 1, false, false);
            renderApi.updateVideoWindow(1, callLocalHandle, 2, false, false);
            return isShowMultiSpeaker;
        }

        List<HwmParticipantInfo> participantList = HWMConf.getInstance().getConfSdkApi().getConfApi().getOnlineParticipants();
        // A null or empty list counts as 1; for example, a list of one participant gives 1 and
        // takes the single-participant branch below.
        attendCount = participantList == null || participantList.size() == 0 ? 1 : participantList.size();

        if (attendCount < 2) {
            HCLog.i(TAG, " localView in remote layout ");
            // If video is not initialised, the method returns false before any layout change, so
            // no notice 900003 is sent.
            if (!renderApi.isVideoInit()) {
                HCLog.e(TAG, "video is not init");
                return false;
            }

            SurfaceView mLocalCallView = renderApi.getLocalCallView();
            int confLocalHandle = renderApi.getLocalCallIndex();
            renderApi.updateVideoWindow(1, confLocalHandle, 2, HWMConf.getInstance().getConfSdkApi()
                    .getConfApi().isSupportHardTerminal(), true);
            // When alone, the local camera fills the remote container and the name label is
            // hidden; the avatar is still refreshed for that one participant.
            LayoutUtil.addViewToContain(mLocalCallView, mLargeVideoView.getRemoteVideoLayout());
            mLargeVideoView.setNameVisibility(View.GONE);
            updateLargeVideoInfo();
        } else {
            // Cleared here because this branch already builds the large/small layout and the
            // caller sends the watch request, so a later setAttendCount with two or more must not
            // do both again.
            isFirstDataChange = false;
            SurfaceView localVV = renderApi.getLocalCallView();
            SurfaceView largeVV = renderApi.getRemoteLargeSurfView();
            addRenderToContain(mLargeVideoView.getLocalVideoLayout(), localVV,
                    mLargeVideoView.getRemoteVideoLayout(), largeVV, 0);
            if (!ConfUIConfig.getInstance().isOpenPip()) {
                setLocalVideoVisibility(View.GONE);
            } else {
                setLocalVideoVisibility(View.VISIBLE);
            }
            isShowMultiSpeaker = true;
        }
        // Sent only after the two conference layouts, never from the call path or from the
        // uninitialised early return.
        ConfMsgHandler.getInstance().noticeDataChange(900003, true);
        return isShowMultiSpeaker;
    }

    /**
     * Applies the visibility to the container and to the local surface, because a SurfaceView
     * keeps its own visibility separate from its parent's.
     */
    private void setLocalVideoVisibility(int visibility) {
        if (mLargeVideoView != null) {
            mLargeVideoView.setLocalVideoVisibility(visibility);
        }
        SurfaceView localVV = HWMConf.getInstance().getConfSdkApi().getRenderApi().getLocalCallView();
        if (localVV != null) {
            localVV.setVisibility(visibility);
        }
    }

    /**
     * Lays out only when visible and either onActivityCreated or onCreateView has already run;
     * otherwise onCreateView does it later. Each time the page becomes visible again, initViews
     * runs again and rebuilds the containers.
     */
    public void setUserVisibleHint(boolean isVisibleToUser) {
        mUserVisibleHint = isVisibleToUser;
        HCLog.i(TAG, " setUserVisibleHint isViewInitFinished : " +
                isViewInitFinished + " isVisibleToUser: " + isVisibleToUser + " isCreateViewFinished = " + isCreateViewFinished);
        if ((isViewInitFinished && mUserVisibleHint)
                || (isCreateViewFinished && mUserVisibleHint)) {
            if (initViews()) {
                startMultiStreamScanRequest();
            }
        }
    }

    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        HCLog.i(TAG, " enter onActivityCreated ");
        isViewInitFinished = true;
    }

    /**
     * Registration happens here and is undone in onDestroy; greenrobot EventBus throws if the same
     * subscriber registers twice, so the two calls must stay paired.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        registerListenerService();
        HWMConf.getInstance().getConfSdkApi().getConfApi().addListener(mSimpleConfListener);
    }

    @Override
    public void onCreateView() {
        // Handles the case where the visibility hint arrived before the view; the flag is set
        // afterwards, so from then on setUserVisibleHint does the layout itself.
        HCLog.i(TAG, " enter onCreateView mUserVisibleHint: " + mUserVisibleHint);
        if (mUserVisibleHint) {
            boolean isShowMultiSpeaker = initViews();
            if (isShowMultiSpeaker) {
                startMultiStreamScanRequest();
            }
        }
        isCreateViewFinished = true;
    }

    public void onConfigurationChanged(Configuration newConfig) {
        HCLog.i(TAG, " onConfigurationChanged orientation: " + newConfig.orientation);
        onOrientationChange(newConfig.orientation);
    }

    /**
     * The portrait window uses conf_dp_81 as its width and conf_dp_144 as its height; landscape
     * swaps them, so the window becomes 144 wide by 81 tall in those dimension units.
     */
    public void onOrientationChange(int orientation) {
        if (mLargeVideoView == null) {
            return;
        }
        int width = Utils.getApp().getResources().getDimensionPixelSize(R.dimen.conf_dp_81);
        int height = Utils.getApp().getResources().getDimensionPixelSize(R.dimen.conf_dp_144);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mLargeVideoView.getLocalVideoLayoutParams();
        if (params != null) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                params.height = width;
                params.width = height;
            } else {
                params.height = height;
                params.width = width;
            }
            mLargeVideoView.setLocalVideoLayoutParams(params);
        }
    }

    /**
     * Clearing both flags makes a recreated view wait for the lifecycle again before a visibility
     * hint can lay out surfaces.
     */
    @Override
    public void onDestroy() {
        HCLog.i(TAG, "enter onDestroy ");
        isViewInitFinished = false;
        isCreateViewFinished = false;
        unRegisterListenService();
        HWMConf.getInstance().getConfSdkApi().getConfApi().removeListener(mSimpleConfListener);
    }

    @Override
    public void showOrHideToolbar() {
        ConfMsgHandler.getInstance().noticeDataChange(900002, null);
    }

    /**
     * Handles only the five notice ids registered in registerListenerService; 400009 is applied
     * only when its data is an Integer, and any other id is ignored.
     */
    @Override
    public void viewDataChanged(int noticeId, Object data) {
        switch (noticeId) {
            case 400001:
                if (mLargeVideoView != null) {
                    mLargeVideoView.removeSurfaceView();
                }
                break;
            case 400002:
                updateLargeVideoInfo();
                break;
            case 400009:
                if (data instanceof Integer) {
                    setAttendCount((Integer) data);
                }
                break;
            case 400012:
                handleShowVideoFrame();
                break;
            case 400013:
                updateLocalVideoInfo();
                break;
        }
    }

    /**
     * Chooses the surface that belongs in the large container: the remote call view during a call,
     * the local view when alone, and otherwise the large remote surface in an SVC conference or
     * the remote call view in any other conference. It is re-added only when it is not already the
     * container's first child.
     */
    public void restoreView() {
        HCLog.i(TAG, " restoreView ");
        SurfaceView largeVV = null;
        if (HWMConf.getInstance().getConfSdkApi().getCallApi().isCallConnected()) {
            largeVV = HWMConf.getInstance().getConfSdkApi().getRenderApi().getRemoteCallView();
        } else {
            if (attendCount == 1) {
                largeVV = HWMConf.getInstance().getConfSdkApi().getRenderApi().getLocalCallView();
            } else {
                largeVV = HWMConf.getInstance().getConfSdkApi().getConfApi().isSvcConf() ? HWMConf.getInstance().getConfSdkApi().getRenderApi().getRemoteLargeSurfView() :
                        HWMConf.getInstance().getConfSdkApi().getRenderApi().getRemoteCallView();
            }
        }
        if (mLargeVideoView.getRemoteVideoLayout().getChildAt(0) != null
                && mLargeVideoView.getRemoteVideoLayout().getChildAt(0) == largeVV) {
            largeVV = null;
        }
        if (largeVV != null) {
            LayoutUtil.addViewToContain(largeVV, mLargeVideoView.getRemoteVideoLayout());
        }
    }

    /**
     * Puts the call's local and remote views in place and shows the local window whatever the PiP
     * setting is. The hard-terminal flag, and the last argument set to true, are passed only while
     * a conference exists; otherwise both are false.
     */
    private void  handleShowVideoFrame() {
        HCLog.i(TAG, "call handleShowVideoFrame ");
        RenderApi renderApi = HWMConf.getInstance().getConfSdkApi().getRenderApi();
        if (!renderApi.isVideoInit()) {
            HCLog.e(TAG, "video is not init");
            return;
        }

        SurfaceView mLocalCallView = renderApi.getLocalCallView();
        SurfaceView mRemoteCallView = renderApi.getRemoteCallView();
        addRenderToContain(mLargeVideoView.getLocalVideoLayout(), mLocalCallView,
                mLargeVideoView.getRemoteVideoLayout(), mRemoteCallView, 0);
        setLocalVideoVisibility(View.VISIBLE);
        int remoteCallHandle = renderApi.getRemoteCallIndex();
        int localCallHandle = renderApi.getLocalCallIndex();
        boolean mIsSupportHardTerminal = false;
        boolean isVideoExit = false;
        if (HWMConf.getInstance().getConfSdkApi().getConfApi().isConfExist()) {
            mIsSupportHardTerminal = HWMConf.getInstance().getConfSdkApi().getConfApi().isSupportHardTerminal();
            isVideoExit = true;
        }
        renderApi.updateVideoWindow(0, remoteCallHandle, 1,
                mIsSupportHardTerminal, isVideoExit);
        renderApi.updateVideoWindow(1, localCallHandle, 2, mIsSupportHardTerminal, isVideoExit);
    }

    @Override
    public void unRegisterListenService() {
        HCLog.i(TAG, " unRegisterListenService " + this);
        EventBus.getDefault().unregister(this);
        ConfMsgHandler.getInstance().unregistDataChangeListenerObj(this);
    }

    @Override
    public void registerListenerService() {
        HCLog.i(TAG, " registerListenerService " + this);
        EventBus.getDefault().register(this);
        ConfMsgHandler.getInstance().registerObserver(400001, this);
        ConfMsgHandler.getInstance().registerObserver(400009, this);
        ConfMsgHandler.getInstance().registerObserver(400002, this);
        ConfMsgHandler.getInstance().registerObserver(400013, this);
        ConfMsgHandler.getInstance().registerObserver(400012, this);
    }

    /**
     * Runs on the main thread because it changes view visibility; an open PiP shows the container
     * and the surface, and a closed one hides both.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subscriberPipState(PiPState state) {
        SurfaceView localVV = HWMConf.getInstance().getConfSdkApi().getRenderApi().getLocalCallView();
        setLocalVideoVisibility(state.isOpen() ? View.VISIBLE : View.GONE);
        if (localVV != null) {
            localVV.setVisibility(!state.isOpen() ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Sticky, so the last ToolbarState posted before registration is delivered at once and the
     * margins start out correct.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void subscriberToolbarState(ToolbarState state) {
        onToolbarVisibilityChanged(state.isShow());
    }

    /**
     * Posts a watch model with mode 0 as notice 400011 for other observers to act on.
     */
    public void onDoubleTap() {
        WatchInfoModel model = new WatchInfoModel();
        model.setMode(0);
        ConfMsgHandler.getInstance().noticeDataChange(400011, model);
    }

    /**
     * Pauses rendering, empties both containers, then places the views by mode. Mode 0 puts the
     * large view in the large container and the local view above it in the small one, mode 1 swaps
     * them, and any other mode puts only the local view in the large container. If either surface
     * is null, it returns early and leaves both containers empty.
     */
    public void addRenderToContain(ViewGroup localViewGroup, SurfaceView localVV,
                                   ViewGroup largeViewGroup, SurfaceView largeVV, int RenderChangeMode) {

        synchronized (RENDER_CHANGE_LOCK) {
            RenderApi renderApi = HWMConf.getInstance().getConfSdkApi().getRenderApi();
            renderApi.controlRenderVideo(3, false);
            localViewGroup.removeAllViews();
            largeViewGroup.removeAllViews();

            HCLog.i(TAG, "addRenderToContain RenderChangeMode : " + RenderChangeMode);
            if (localVV == null || largeVV == null) {
                HCLog.e(TAG, "localVV is null or remoteVV is null ");
                HCLog.i(TAG, "localVV : " + localVV + ", largeVV : " + largeVV);
                return;
            }

            // setZOrderMediaOverlay must be called before a SurfaceView is attached to its window,
            // which is why it comes before each addViewToContain; the surface marked true is drawn
            // over the other.
            if (RenderChangeMode == 0) {
                largeVV.setZOrderMediaOverlay(false);
                localVV.setZOrderMediaOverlay(true);
                LayoutUtil.addViewToContain(largeVV, largeViewGroup);
                LayoutUtil.addViewToContain(localVV, localViewGroup);
            } else if (1 == RenderChangeMode) {
                localVV.setZOrderMediaOverlay(false);
                largeVV.setZOrderMediaOverlay(true);
                LayoutUtil.addViewToContain(localVV, largeViewGroup);
                LayoutUtil.addViewToContain(largeVV, localViewGroup);
            } else {
                localVV.setZOrderMediaOverlay(true);
                LayoutUtil.addViewToContain(localVV, largeViewGroup);
            }
            renderApi.controlRenderVideo(3, true);
        }
    }

    /**
     * While a broadcast runs, it watches the locked user with mode 1 if scan-after-broadcast is
     * set, and the broadcaster with mode 2 otherwise. With no broadcast, the stored large-mode
     * status is passed through, and the locked user id is sent only when that status is 1;
     * otherwise 0 is sent.
     */
    public void startMultiStreamScanRequest() {
        ConfApi confApi = HWMConf.getInstance().getConfSdkApi().getConfApi();
        HCLog.i(TAG, " startMultiStreamScanRequest largeModeStatus:" + ConfUIConfig.getInstance().getLargeModeStatus()
                + " isBroadcast:" + confApi.isBroadcast() + " isScanAfterBroadcast:" + ConfUIConfig.getInstance().isScanAfterBroadcast());
        if (confApi.isBroadcast()) {
            if (ConfUIConfig.getInstance().isScanAfterBroadcast()) {
                confApi.chooseVideoPageForWatch(0,
                        -1, 1, ConfUIConfig.getInstance().getWatchLockUserId(), 0);
            } else {
                confApi.chooseVideoPageForWatch(0,
                        -1, 2, confApi.getBroadcastUserId(), 0);
            }
        } else {
            int largeModeStatus = ConfUIConfig.getInstance().getLargeModeStatus();
            if (largeModeStatus == 1) {
                confApi.chooseVideoPageForWatch(0,
                        -1, largeModeStatus, ConfUIConfig.getInstance().getWatchLockUserId(), 0);
            } else {
                confApi.chooseVideoPageForWatch(0,
                        -1, largeModeStatus, 0, 0);
            }
        }
    }

    /**
     * With exactly one participant, only the avatar changes. Otherwise it looks for the
     * participant whose number and id match the labelled one and relabels it. If nothing matches,
     * nothing changes; a single null entry falls through to the loop, which skips it.
     */
    private void updateLargeVideoInfo() {
        List<HwmParticipantInfo> participantList = HWMConf.getInstance().getConfSdkApi().getConfApi().getOnlineParticipants();
        if (participantList == null || participantList.size() == 0) {
            return;
        }

        if (participantList.size() == 1) {
            HwmParticipantInfo currentInfo = participantList.get(0);
            if (currentInfo != null) {
                // Camera state 0 or 3 shows the default avatar, and any other state hides it;
                // anonymous participants get an empty string instead of their account id.
                if (currentInfo.getCameraState() != 0 && currentInfo.getCameraState() != 3) {
                    mLargeVideoView.setDefaultRemoteImgVisibility(View.GONE);
                } else {
                    mLargeVideoView.setDefaultRemoteImgVisibility(View.VISIBLE);
                    mLargeVideoView.setDefaultRemoteImg(currentInfo.getIsAnonymous() == 1 ? "" : currentInfo.getAccountId());
                }
                return;
            }
        }

        for (int i = 0; i < participantList.size(); i++) {
            HwmParticipantInfo currentInfo = participantList.get(i);
            if (currentInfo != null && currentInfo.getNumber().equals(mLargeVideoNumber)
                    && currentInfo.getParticipantId().equals(mLargeVideoParticipantId)) {
                // Your own entry is relabelled on every call, with the fixed "me" string added.
                // Anyone else is relabelled only when their name differs from the stored one.
                if (HWMConf.getInstance().getConfSdkApi().getConfApi().getSelfParticipantId().equals(currentInfo.getParticipantId())) {
                    setLargeVideoInfo(currentInfo.getName() + Utils.getApp().getString(com.huawei.cloudlink.permission.R.string.hwmconf_me_fixed),
                            currentInfo.getNumber(), currentInfo.getParticipantId());
                } else if (!currentInfo.getName().equals(mLargeVideoName)) {
                    setLargeVideoInfo(currentInfo.getName(), currentInfo.getNumber(), currentInfo.getParticipantId());
                } else {
                    HCLog.i(TAG, "updateLargeVideoInfo run else");
                }
                if (currentInfo.getCameraState() != 0 && currentInfo.getCameraState() != 3) {
                    mLargeVideoView.setDefaultRemoteImgVisibility(View.GONE);
                } else {
                    mLargeVideoView.setDefaultRemoteImgVisibility(View.VISIBLE);
                    mLargeVideoView.setDefaultRemoteImg(currentInfo.getIsAnonymous() == 1 ? "" : currentInfo.getAccountId());
                }
                break;
            }
        }
    }

    /**
     * The small window is shown only when PiP is enabled and either a call is connected without a
     * conference or more than one online participant has video. With PiP disabled, the surface is
     * hidden as well; in the last branch only the container is.
     */
    private void updateLocalVideoInfo() {
        HCLog.i(TAG, "updateLocalVideoInfo");
        RenderApi mRenderApi = HWMConf.getInstance().getConfSdkApi().getRenderApi();
        SurfaceView mLocalCallView = null;
        if (mRenderApi != null) {
            mLocalCallView = mRenderApi.getLocalCallView();
        }
        if (mLargeVideoView != null) {
            if ((!HWMConf.getInstance().getConfSdkApi().getConfApi().isConfExist()
                    && HWMConf.getInstance().getConfSdkApi().getCallApi().isCallConnected())
                    || HWMConf.getInstance().getConfSdkApi().getConfApi().getOnlineVideoParticipantCount() > 1) {
                if (ConfUIConfig.getInstance().isOpenPip()) {
                    mLargeVideoView.setLocalVideoVisibility(View.VISIBLE);
                } else {
                    mLargeVideoView.setLocalVideoVisibility(View.GONE);
                    if (mLocalCallView != null) {
                        mLocalCallView.setVisibility(View.GONE);
                    }
                }
            } else {
                mLargeVideoView.setLocalVideoVisibility(View.GONE);
            }
        }
    }

    /**
     * Applies a new participant count from notice 400009. For example, going from 1 to 3 while the
     * flag is set and the current fragment is LargeVideoFragment builds the layout, sends one
     * watch request and sets isFirst, so the later 1 to 2 check sends no second request. Going
     * from 3 to 1 then moves the local view full size and sets the flag again.
     */
    private void setAttendCount(int attendCount) {
        HCLog.i(TAG, " setAttendCount isLargeAndSmallLayout: " + isLargeAndSmallLayout
                + " attendCount : " + attendCount + " isFirstDataChange: " + isFirstDataChange);
        if (mLargeVideoView == null) {
            return;
        }
        int oldCount = this.attendCount;
        this.attendCount = attendCount;
        boolean isFirst = false;
        if (isFirstDataChange && attendCount >= 2) {
            RenderApi mRenderApi = HWMConf.getInstance().getConfSdkApi().getRenderApi();
            // The layout is built only once per first-change cycle and only while
            // LargeVideoFragment is the current fragment; the watch request has the same fragment
            // condition.
            if (!isLargeAndSmallLayout && mLargeVideoView.getCurrentFragment() instanceof LargeVideoFragment) {
                SurfaceView mLocalCallView = mRenderApi.getLocalCallView();
                SurfaceView remoteCallView = mRenderApi.getRemoteLargeSurfView();
                addRenderToContain(mLargeVideoView.getLocalVideoLayout(), mLocalCallView,
                        mLargeVideoView.getRemoteVideoLayout(), remoteCallView, 0);
                if (ConfUIConfig.getInstance().isOpenPip()) {
                    mLargeVideoView.setLocalVideoVisibility(View.VISIBLE);
                } else {
                    mLargeVideoView.setLocalVideoVisibility(View.GONE);
                    if (mLocalCallView != null) {
                        mLocalCallView.setVisibility(View.GONE);
                    }
                }
                isLargeAndSmallLayout = true;
                HCLog.i(TAG, " showLocalAndRemoteLayout ");
            }
            if (mLargeVideoView.getCurrentFragment() instanceof LargeVideoFragment) {
                HCLog.i(TAG, " firstly attendCount >= 2, sendLargeVideoScanRequest is called");
                startMultiStreamScanRequest();
            }
            isFirstDataChange = false;
            isFirst = true;
        }

        // Back to a single participant: the local view moves into the remote container unless that
        // container is already its parent, and both layout fields are reset so the next rise to
        // two or more starts over.
        if (attendCount == 1) {
            SurfaceView mLocalCallView = HWMConf.getInstance()
                    .getConfSdkApi().getRenderApi().getLocalCallView();
            if (mLocalCallView != null && mLargeVideoView.getRemoteVideoLayout() != null
                    && !mLargeVideoView.getRemoteVideoLayout().equals(mLocalCallView.getParent())) {
                LayoutUtil.addViewToContain(mLocalCallView, mLargeVideoView.getRemoteVideoLayout());
            }
            isLargeAndSmallLayout = false;
            isFirstDataChange = true;
            mLargeVideoView.setLocalVideoVisibility(View.GONE);
            mLargeVideoView.setNameVisibility(View.GONE);
        }
        // A plain 1 to 2 step still gets a watch request when the first-change path did not
        // already send one in this call.
        if (oldCount == 1 && attendCount == 2 && !isFirst) {
            startMultiStreamScanRequest();
        }
    }

    /**
     * Stores the identity used by updateLargeVideoInfo to match participants and shows the label.
     */
    private void setLargeVideoInfo(String confName, String confNum, String participantId) {
        HCLog.i(TAG, " setLargeVideoInfo confName: " + StringUtil.formatString(confName)
                + " confNum: " + StringUtil.formatString(confNum));
        mLargeVideoNumber = confNum;
        mLargeVideoName = confName;
        mLargeVideoParticipantId = participantId;
        if (mLargeVideoView != null) {
            mLargeVideoView.setConfName(confName);
            mLargeVideoView.setNameVisibility(View.VISIBLE);
        }
    }

    /**
     * Uses only the first indication in the list. The label gets the "me" string when it names
     * your own participant id; TextUtils.equals treats two nulls as equal and returns false when
     * only one side is null.
     */
    public void handleSvcWatchNotify(List<HwmSvcWatchInd> hwmSvcWatchIndList) {
        if (hwmSvcWatchIndList == null || hwmSvcWatchIndList.size() == 0) {
            HCLog.i(TAG, " processWatchInd hwmSvcWatchIndList is empty ");
            return;
        }

        HwmSvcWatchInd hwmSvcWatchInd = hwmSvcWatchIndList.get(0);
        final String name = hwmSvcWatchInd.getConfName();
        String confNun = hwmSvcWatchInd.getNumber();
        String participantId = hwmSvcWatchInd.getParticipantId();
        String myParticipantId = HWMConf.getInstance().getConfSdkApi().getConfApi().getSelfParticipantId();

        setLargeVideoInfo(TextUtils.equals(myParticipantId, participantId)
                ? name + Utils.getApp().getString(com.huawei.cloudlink.permission.R.string.hwmconf_me_fixed)
                : name, confNun, hwmSvcWatchInd.getParticipantId());
        if (mLargeVideoView != null) {
            // The number M0T0 is compared without regard to case and always shows the default
            // avatar with an empty string.
            if ("M0T0".equalsIgnoreCase(hwmSvcWatchInd.getNumber())) {
                mLargeVideoView.setDefaultRemoteImgVisibility(View.VISIBLE);
                mLargeVideoView.setDefaultRemoteImg("");
            } else {
                List<HwmParticipantInfo> participantList = HWMConf.getInstance().getConfSdkApi()
                        .getConfApi().getOnlineParticipants();
                // Shows the avatar only when the matching participant's camera state is 0 or 3;
                // when no participant matches, or the list is empty, the avatar is hidden.
                if (participantList != null && participantList.size() > 0) {
                    for (HwmParticipantInfo participant : participantList) {
                        if (confNun.equals(participant.getNumber()) && participantId.equals(participant.getParticipantId())
                                && (participant.getCameraState() == 0 || participant.getCameraState() == 3)) {
                            mLargeVideoView.setDefaultRemoteImgVisibility(View.VISIBLE);
                            mLargeVideoView.setDefaultRemoteImg(participant.getIsAnonymous() == 1 ? "" : participant.getAccountId());
                            return;
                        }
                    }
                }
                mLargeVideoView.setDefaultRemoteImgVisibility(View.GONE);
            }
        }
    }
}
