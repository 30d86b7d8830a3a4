/*
 * Drives a conference screen that shows one remote participant's video in a large area, a movable
 * small window, and shared content drawn by a ConfGLView. onCreate registers with EventBus and the
 * conference listener, and onDestroy removes both. Views are built by initViews once onCreateView
 * has run and the fragment is visible, whichever of the two happens last. Participant-list updates
 * are moved to the main thread and compared with mAttendCount to detect a change from zero
 * participants to some. Share start and stop events move the remote video between the large and
 * small containers, and the mLargeVideo* fields let later updates refresh that participant's name
 * label and avatar.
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
import com.huawei.hwmconf.presentation.eventbus.DataShareState;
import com.huawei.hwmconf.presentation.eventbus.ShareNameState;
import com.huawei.hwmconf.presentation.eventbus.ToolbarState;
import com.huawei.hwmconf.presentation.view.AudienceSpeakerView;
import com.huawei.hwmconf.sdk.DataConfApi;
import com.huawei.hwmconf.sdk.HWMConf;
import com.huawei.hwmconf.sdk.RenderApi;
import com.huawei.hwmconf.sdk.SimpleConfListener;
import com.huawei.hwmconf.sdk.model.conf.entity.ReCallInfo;
import com.huawei.hwmconf.sdk.util.ConfMsgHandler;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.utils.LayoutUtil;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmmobileconfui.R;
import com.huawei.meeting.ConfGLView;
import com.huawei.meeting.ConfInstance;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 旁听发言人 presenter
 */
public class AudienceSpeakerPresenter implements FragmentPresenter {

    static final String TAG = "AudienceSpeakerPresenter";

    /**
     * Set at the end of onCreateView so that setUserVisibleHint only builds views once the
     * fragment's views exist.
     */
    private boolean isCreateViewFinished = false;

    private boolean mUserVisibleHint = false;

    private boolean isViewInitFinished = false;

    /**
     * Last orientation passed to onOrientationChange. It starts at 0, which matches
     * Configuration.ORIENTATION_UNDEFINED, so the portrait sizes are used until a real orientation
     * arrives.
     */
    private int mOrientation;

    /**
     * Together with mLargeVideoParticipantId, identifies who is in the large view;
     * updateVideoAvatarInfo matches online participants on both values.
     */
    private String mLargeVideoNumber = "";

    private String mLargeVideoName = "";

    private String mLargeVideoParticipantId = "";

    /**
     * Sharer's name, from the sticky ShareNameState event or from ConfUIConfig in initViews. While
     * it is non-empty, setLargeVideoInfo leaves the name label alone; handleStopData clears it.
     */
    private String mScreenShareName = "";

    /**
     * Online-participant count from the last layout change. processOnlineAttendee compares new
     * lists against it, and handleRecallNotify resets it to 0 so the next non-empty list is
     * handled as a change from zero.
     */
    private int mAttendCount = 0;

    /**
     * Current shared-content renderer, or null when sharing has stopped or creation failed;
     * updateConfGLView recreates it when null.
     */
    private ConfGLView mConfGLView;

    private AudienceSpeakerView mAudienceSpeakerView;

    /**
     * Serialises addRenderToContain so two callers never move the render surfaces between
     * containers at the same time.
     */
    private final Object RENDER_CHANGE_LOCK = new Object();

    /**
     * Only stores the view; the bus and conference listener are attached later in onCreate.
     */
    public AudienceSpeakerPresenter(AudienceSpeakerView view) {
        HCLog.i(TAG, " new " + this);
        mAudienceSpeakerView = view;
    }

    private SimpleConfListener mSimpleConfListener = new SimpleConfListener() {
        @Override
        public void onRecallNotify(ReCallInfo reCallInfo, int result) {
            // Runs on whatever thread delivers the callback, with no main-thread hop, and only
            // resets the count.
            handleRecallNotify();
        }

        @Override
        public void onVideoAttendeeListUpdate(List<HwmParticipantInfo> hwmParticipantInfos) {
            // The list is delivered on the Android main thread, because processOnlineAttendee
            // moves views; any error is only logged.
            Observable.just(hwmParticipantInfos)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(infos -> processOnlineAttendee(infos), e -> HCLog.e(TAG, e.toString()));
        }
    };

    /**
     * Called when the activity has detected the user's transfer phone horizontally to horizontal.
     *
     * @param newConfig The activity is running configuration
     */
    public void onConfigurationChanged(Configuration newConfig) {
        HCLog.i(TAG, " onConfigurationChanged orientation: " + newConfig.orientation);
        onOrientationChange(newConfig.orientation);
    }

    /**
     * Change scene and update view when screen rotation.
     */
    public void onOrientationChange(int orientation) {
        // Without a view nothing is stored, so mOrientation keeps its previous value.
        if (mAudienceSpeakerView == null) {
            return;
        }
        mOrientation = orientation;
        // Local preview is 144dp wide by 81dp high in landscape and swapped to 81dp by 144dp
        // otherwise.
        int smallSize = Utils.getApp().getResources().getDimensionPixelSize(R.dimen.conf_dp_81);
        int bigSize = Utils.getApp().getResources().getDimensionPixelSize(R.dimen.conf_dp_144);
        // The cast assumes the view returns RelativeLayout parameters; a null result skips
        // resizing but still repositions the small window.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mAudienceSpeakerView.getLocalVideoLayoutParams();
        if (params != null) {
            if (mOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                params.height = smallSize;
                params.width = bigSize;
            } else {
                params.height = bigSize;
                params.width = smallSize;
            }
            mAudienceSpeakerView.setLocalVideoLayoutParams(params);
        }
        resetSmallViewLayout();
    }

    /**
     * Called when the fragment activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Because two subscribers are sticky, registering immediately delivers the last posted
        // ShareNameState and ToolbarState.
        EventBus.getDefault().register(this);
        // Must stay paired with removeListener in onDestroy, or the SDK keeps calling into this
        // presenter after destruction.
        HWMConf.getInstance().getConfSdkApi().getConfApi().addListener(mSimpleConfListener);
    }

    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        HCLog.i(TAG, " enter onActivityCreated ");
        isViewInitFinished = true;
    }

    @Override
    public void onCreateView() {
        HCLog.i(TAG, " enter onCreateView mUserVisibleHint: " + mUserVisibleHint);
        // Handles the case where the fragment was already visible before its views were created.
        // initViews refreshes mAttendCount, so the scan request depends on the count it just read.
        if(mUserVisibleHint) {
            initViews();
            if (mAttendCount > 1) {
                startMultiStreamScanRequest();
            }
        }
        isCreateViewFinished = true;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        HWMConf.getInstance().getConfSdkApi().getConfApi().removeListener(mSimpleConfListener);
    }

    @Override
    public void showOrHideToolbar() {
        // This presenter does not change toolbar state itself; it sends code 900002 with no
        // payload through ConfMsgHandler and reacts later through subscriberToolbarState.
        ConfMsgHandler.getInstance().noticeDataChange(900002, null);
    }

    /**
     * Request for multi-stream observation
     */
    public void startMultiStreamScanRequest() {
        HCLog.d(TAG, " startMultiStreamScanRequest do nothing ");
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        mUserVisibleHint = isVisibleToUser;
        HCLog.i(TAG, " setUserVisibleHint isViewInitFinished : " + isViewInitFinished
            + " isVisibleToUser: " + isVisibleToUser + " isCreateViewFinished = " + isCreateViewFinished);
        // Covers the opposite order from onCreateView: views already exist and visibility arrives
        // later. initViews runs again each time the fragment becomes visible.
        if(isCreateViewFinished && mUserVisibleHint) {
            initViews();
        }
    }

    public void handleSvcWatchNotify(List<HwmSvcWatchInd> hwmSvcWatchIndList) {
        // A null or empty list changes nothing, including the stored large-video identity.
        if (hwmSvcWatchIndList == null || hwmSvcWatchIndList.size() == 0) {
            HCLog.e(TAG, " processWatchInd hwmSvcWatchIndList is empty ");
            return;
        }
        // Only the first watched entry is used; any others are ignored.
        HwmSvcWatchInd hwmSvcWatchInd = hwmSvcWatchIndList.get(0);
        String confName = hwmSvcWatchInd.getConfName();
        String number = hwmSvcWatchInd.getNumber();
        String participantId = hwmSvcWatchInd.getParticipantId();
        // TextUtils.equals accepts nulls. When the watched participant is this user, the localized
        // hwmconf_me_fixed string is appended to the displayed name.
        if(TextUtils.equals(HWMConf.getInstance().getConfSdkApi().getConfApi().getSelfParticipantId(), participantId)) {
            confName = confName + Utils.getApp().getString(com.huawei.cloudlink.permission.R.string.hwmconf_me_fixed);
        }
        // The identity is stored even when the view is gone, so a later restoreView or
        // updateVideoAvatarInfo can still match it.
        setLargeVideoInfo(confName, number, hwmSvcWatchInd.getParticipantId());
        if (mAudienceSpeakerView == null) {
            return;
        }
        // A number equal to "M0T0", ignoring case, shows the avatar layout with an empty account
        // id and skips the participant search.
        if ("M0T0".equalsIgnoreCase(hwmSvcWatchInd.getNumber())) {
            setAvatarLayout("");
            return;
        }
        List<HwmParticipantInfo> participants = HWMConf.getInstance().getConfSdkApi().getConfApi().getOnlineParticipants();
        if (participants != null && participants.size() > 0) {
            for (HwmParticipantInfo info : participants) {
                // Matches on both number and participant id. An avatar is shown only for camera
                // state 0 or 3, using an empty account id when getIsAnonymous is 1.
                if(number.equals(info.getNumber())
                    && participantId.equals(info.getParticipantId())
                    && (info.getCameraState() == 0 || info.getCameraState() == 3)) {
                    setAvatarLayout(info.getIsAnonymous() == 1? "" : info.getAccountId());
                    return;
                }
            }
        }
        // Reached when the list is empty, no participant matches, or the match has another camera
        // state.
        setAvatarLayoutVisibility(View.GONE);
    }

    /**
     * Restore scenes
     */
    public void restoreView() {
        // Rebuilds after the fragment returns: while someone else shares, the large container gets
        // a fresh ConfGLView; otherwise the remote surface goes back into it and the name and
        // avatar are refreshed.
        if(HWMConf.getInstance().getConfSdkApi().getDataConfApi().isOtherSharing()) {
            reloadConfGLView();
        } else {
            if (mAudienceSpeakerView != null) {
                LayoutUtil.addViewToContain(HWMConf.getInstance().getConfSdkApi().getRenderApi().getRemoteLargeSurfView(),
                    mAudienceSpeakerView.getLargeView());
                updateVideoAvatarInfo();
            }
        }
    }

    /**
     * Listen for participants to receive shared events
     * remote participants receive shared events.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subscribeDataShareState(DataShareState dataShareState) {
        // RECV only redraws the existing renderer, START builds the share layout, and STOP
        // restores the video layout.
        if (dataShareState.getState() == DataShareState.State.RECV) {
            updateConfGLView();
        } else if (dataShareState.getState() == DataShareState.State.START) {
            handleStartData();
        } else if (dataShareState.getState() == DataShareState.State.STOP) {
            handleStopData();
        } else {
            HCLog.i(TAG, " subscribeDataShareState unSupport type ");
        }
    }

    /**
     * Update shared person name
     * remote participants receive shared events.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void subscriberShareNameChanged(ShareNameState shareNameState) {
        HCLog.i(TAG, " subscriberShareNameChanged name: " + StringUtil.formatString(shareNameState.getName()));
        // The name is only stored here; handleStartData shows it and setLargeVideoInfo checks it.
        mScreenShareName = shareNameState.getName();
    }

    /**
     * Listen for toolbar state
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
     public void subscriberToolbarState(ToolbarState toolbarState) {
        onToolbarVisibilityChanged(toolbarState.isShow());
    }

    private void onToolbarVisibilityChanged(boolean isShow) {
        if (mAudienceSpeakerView == null) {
            return;
        }
        // Moves the name label when the toolbar appears or hides; ignored once no view is
        // attached.
        mAudienceSpeakerView.updateNamePosition(isShow);
    }

    private void initViews() {
        HCLog.i(TAG, " enter initViews ");
        if (mAudienceSpeakerView == null) {
            HCLog.e(TAG, " initViews mAudienceSpeakerView is null ");
            return;
        }
        RenderApi renderApi = HWMConf.getInstance().getConfSdkApi().getRenderApi();
        // Returning early here leaves mAttendCount and mScreenShareName unchanged.
        if(!renderApi.isVideoInit()) {
            HCLog.e(TAG, " initViews isVideoInit is not init ");
            return;
        }
        List<HwmParticipantInfo> participants = HWMConf.getInstance().getConfSdkApi().getConfApi().getOnlineParticipants();
        // Null lists count as 0.
        mAttendCount = (participants == null || participants.size() == 0) ? 0 : participants.size();
        mScreenShareName = ConfUIConfig.getInstance().getShareName();
        SurfaceView remoteVV = renderApi.getRemoteLargeSurfView();
        // While another participant shares, content fills the large container, the remote video
        // moves to the small window, and both avatar layouts are hidden.
        if (HWMConf.getInstance().getConfSdkApi().getDataConfApi().isOtherSharing()) {
            //唯一显示共享
            reloadConfGLView();
            LayoutUtil.addViewToContain(remoteVV, mAudienceSpeakerView.getSmallView());
            mAudienceSpeakerView.setSmallViewLayoutVisibility(View.VISIBLE);
            mAudienceSpeakerView.setLargeViewImgLayoutVisibility(View.GONE);
            mAudienceSpeakerView.setSmallViewImgLayoutVisibility(View.GONE);
            return;
        }
        // With nobody online, the large area shows the avatar layout with an empty account id
        // instead of video.
        if (mAttendCount == 0) {
            mAudienceSpeakerView.setLargeViewImgLayoutVisibility(View.VISIBLE);
            mAudienceSpeakerView.setLargeViewImg("");
        } else {
            LayoutUtil.addViewToContain(remoteVV, mAudienceSpeakerView.getLargeView());
        }
        // Reached only when nobody else is sharing, so the small window is hidden.
        mAudienceSpeakerView.setSmallViewLayoutVisibility(View.GONE);
    }

    private void updateConfGLView() {
        // An existing renderer is switched to the current share type and redrawn, without being
        // recreated.
        if (mConfGLView != null) {
            DataConfApi dataConfApi = HWMConf.getInstance().getConfSdkApi().getDataConfApi();
            mConfGLView.setViewType(dataConfApi.getShareType());
            mConfGLView.update();
        } else {
            HCLog.i(TAG, "updateShareState reloadConfGLView");
            reloadConfGLView();
        }
    }

    final void handleRecallNotify() {
        mAttendCount = 0;
    }

    /**
     * Null or empty lists return before anything is refreshed, so they never reach the count
     * comparison.
     */
    final void processOnlineAttendee(List<HwmParticipantInfo> hwmParticipantInfos) {
        if (hwmParticipantInfos == null || hwmParticipantInfos.size() == 0) {
            HCLog.i(TAG, " processOnlineAttendee hwmParticipantInfos is null");
            return;
        }
        // Runs before the count check, so names and avatars are refreshed even when the number of
        // participants is unchanged.
        updateVideoAvatarInfo();
        int count = hwmParticipantInfos.size();
        HCLog.i(TAG, "processOnlineAttendee count: " + count + " mAttendCount: " + mAttendCount);
        // Example: stored 2 and new list of 2 returns here; stored 0 and new list of 3 moves the
        // remote video and then stores 3.
        if (mAttendCount == count) {
            return;
        }
        if (mAudienceSpeakerView == null) {
            HCLog.e(TAG, " processOnlineAttendee mAudienceSpeakerView is null ");
            return;
        }
        SurfaceView remoteVV = HWMConf.getInstance().getConfSdkApi().getRenderApi().getRemoteLargeSurfView();
        // With a share in progress the remote video goes to the small window; otherwise it goes to
        // the large container and the avatar is hidden.
        if (mAttendCount == 0) {
            //由0->1
            startMultiStreamScanRequest();
            if (HWMConf.getInstance().getConfSdkApi().getDataConfApi().isOtherSharing()) {
                LayoutUtil.addViewToContain(remoteVV, mAudienceSpeakerView.getSmallView());
                mAudienceSpeakerView.setSmallViewLayoutVisibility(View.VISIBLE);
            } else {
                LayoutUtil.addViewToContain(remoteVV, mAudienceSpeakerView.getLargeView());
                setAvatarLayoutVisibility(View.GONE);
            }
        } else if (count == 0) {
            //由1->0
            mAudienceSpeakerView.setLargeViewImgLayoutVisibility(View.VISIBLE);
            mAudienceSpeakerView.setLargeViewImg("");
            setLargeVideoInfo("", "", "");
        } else {
            HCLog.d(TAG, " processOnlineAttendee do nothing");
        }
        // Stored only after a layout decision; the earlier returns keep the old count, so the next
        // list is compared again.
        mAttendCount = count;
    }

    private void handleStartData() {
        HCLog.i(TAG, " enter handleStartData ");
        if (mAudienceSpeakerView == null) {
            HCLog.e(TAG, " handleStartData mAudienceSpeakerView is null ");
            return;
        }
        SurfaceView remoteVV = HWMConf.getInstance().getConfSdkApi().getRenderApi().getRemoteLargeSurfView();
        // Steps run in order: hide the large avatar, place and show the small window, create the
        // renderer, then swap surfaces so the remote video sits in the small window and the
        // content in the large one.
        mAudienceSpeakerView.setLargeViewImgLayoutVisibility(View.GONE);
        // update small view layout
        resetSmallViewLayout();
        mAudienceSpeakerView.setSmallViewLayoutVisibility(View.VISIBLE);
        mConfGLView = getConfGLView();
        // If getConfGLView returned null, addRenderToContain empties both containers and returns
        // without adding either surface.
        addRenderToContain(mAudienceSpeakerView.getSmallView(), remoteVV,
            mAudienceSpeakerView.getLargeView(), mConfGLView);
        showShareName();
        // setAvatarLayout checks isOtherSharing at call time to decide whether the small or large
        // avatar is updated.
        updateVideoAvatarInfo();
    }

    private void handleStopData() {
        HCLog.i(TAG, " enter handleStopData ");
        SurfaceView remoteVV = HWMConf.getInstance().getConfSdkApi().getRenderApi().getRemoteLargeSurfView();
        if (mAudienceSpeakerView != null) {
            // The renderer is dropped so the next RECV event makes updateConfGLView create a new
            // one.
            mAudienceSpeakerView.removeAllLargeViews();
            mConfGLView = null;
            mAudienceSpeakerView.setSmallViewLayoutVisibility(View.GONE);
            // Clearing the share name lets setLargeVideoInfo update the label again; the stored
            // large-video name is restored straight away.
            mScreenShareName = "";
            if (!TextUtils.isEmpty(mLargeVideoName)) {
                mAudienceSpeakerView.setVideoName(mLargeVideoName);
                mAudienceSpeakerView.setNameVisibility(View.VISIBLE);
            } else {
                mAudienceSpeakerView.setNameVisibility(View.GONE);
            }
            LayoutUtil.addViewToContain(remoteVV, mAudienceSpeakerView.getLargeView());
            updateVideoAvatarInfo();
        }
    }

    private void reloadConfGLView() {
        // A new renderer is built on every call and stored even when no view is attached, so
        // updateConfGLView later updates it instead of rebuilding.
        mConfGLView = getConfGLView();
        if (mAudienceSpeakerView != null) {
            mAudienceSpeakerView.removeAllLargeViews();
            LayoutUtil.addViewToContain(mConfGLView, mAudienceSpeakerView.getLargeView());
        }
    }

    /**
     * Returns null when there is no ConfInstance. A RuntimeException is logged and the view built
     * so far is returned, or null if construction itself threw.
     */
    private ConfGLView getConfGLView() {
        DataConfApi dataConfApi = HWMConf.getInstance().getConfSdkApi().getDataConfApi();
        HCLog.i(TAG, "start reloadConfGLView shareType: " + dataConfApi.getShareType());
        ConfGLView confGLView = null;
        try {
            ConfInstance conf = dataConfApi.getConfInstance();
            if (conf == null) {
                HCLog.e(TAG, "conf is null");
                return null;
            }
            confGLView = new ConfGLView(Utils.getApp());
            if (mAudienceSpeakerView != null) {
                // The gesture detector is attached before the conference is bound, and only when a
                // view exists to supply it.
                confGLView.setGD(mAudienceSpeakerView.initGestureDetector());
            }
            conf.asFlush();
            confGLView.setConf(conf);
        } catch (RuntimeException e) {
            HCLog.i(TAG, "start reloadConfGLView catch exception : " + e.toString() + e.toString());
        }
        return confGLView;
    }

    private void setLargeVideoInfo(String confName, String confNum, String participantId) {
        HCLog.i(TAG, " setLargeVideoInfo confName: " + StringUtil.formatString(confName)
            + " confNum: " + StringUtil.formatString(confNum));
        // The fields are always updated; only the on-screen label depends on sharing state.
        mLargeVideoNumber = confNum;
        mLargeVideoName = confName;
        mLargeVideoParticipantId = participantId;
        // The label is not changed while another participant shares or a share name is set, so the
        // share name is not replaced. An empty name hides the label.
        if (!HWMConf.getInstance().getConfSdkApi().getDataConfApi().isOtherSharing() && TextUtils.isEmpty(mScreenShareName)) {
            if (mAudienceSpeakerView != null) {
                mAudienceSpeakerView.setVideoName(confName);
                mAudienceSpeakerView.setNameVisibility(TextUtils.isEmpty(confName) ? View.GONE : View.VISIBLE);
            }
        }
    }

    private void showShareName() {
        // Nothing is shown when the name is empty, so the label keeps its earlier state.
        if (mAudienceSpeakerView == null || TextUtils.isEmpty(mScreenShareName)) {
            return;
        }
        mAudienceSpeakerView.setShareName(mScreenShareName);
        mAudienceSpeakerView.setNameVisibility(View.VISIBLE);
    }

    /**
     * setting avatar information
     */
    private void setAvatarLayout(String accountId) {
        // The target follows the remote video: the small window while another participant shares,
        // the large view otherwise. Callers must ensure mAudienceSpeakerView is not null.
        setAvatarLayoutVisibility(View.VISIBLE);
        if (HWMConf.getInstance().getConfSdkApi().getDataConfApi().isOtherSharing()) {
            mAudienceSpeakerView.setSmallViewImg(accountId);
        } else {
            mAudienceSpeakerView.setLargeViewImg(accountId);
        }
    }

    /**
     * Control visibility of avatars layout
     */
    private void setAvatarLayoutVisibility(int visibility) {
        // Uses the same small-or-large choice as setAvatarLayout, so showing and hiding always act
        // on the same layout.
        if (HWMConf.getInstance().getConfSdkApi().getDataConfApi().isOtherSharing()) {
            mAudienceSpeakerView.setSmallViewImgLayoutVisibility(visibility);
        } else {
            mAudienceSpeakerView.setLargeViewImgLayoutVisibility(visibility);
        }
    }

    /**
     * Refresh video information
     */
    private void updateVideoAvatarInfo() {
        List<HwmParticipantInfo> participants = HWMConf.getInstance().getConfSdkApi().getConfApi().getOnlineParticipants();
        // Empty or null lists leave the current label and avatar untouched.
        if (participants == null || participants.size() == 0) {
            HCLog.e(TAG, "updateVideoAvatarInfo participants is empty ");
            return;
        }
        for (int i = 0; i < participants.size(); i++) {
            HwmParticipantInfo info = participants.get(i);
            if (info == null) {
                continue;
            }
            // Only the first participant matching both stored number and participant id is used;
            // if none match, nothing changes.
            if (info.getNumber().equals(mLargeVideoNumber)
                && info.getParticipantId().equals(mLargeVideoParticipantId)) {
                // For this user the suffixed name is always rewritten; for others
                // setLargeVideoInfo runs only when the name differs from the stored one.
                if(TextUtils.equals(HWMConf.getInstance().getConfSdkApi().getConfApi().getSelfParticipantId(), info.getParticipantId())) {
                    setLargeVideoInfo(info.getName() + Utils.getApp().getString(com.huawei.cloudlink.permission.R.string.hwmconf_me_fixed),
                        info.getNumber(), info.getParticipantId());
                } else if (!info.getName().equals(mLargeVideoName)) {
                    setLargeVideoInfo(info.getName(), info.getNumber(), info.getParticipantId());
                } else {
                    HCLog.i(TAG, "updateLargeVideoInfo run else");
                }
                // Same camera-state rule as handleSvcWatchNotify: state 0 or 3 shows the avatar,
                // any other state hides it.
                if (info.getCameraState() == 0
                    || info.getCameraState() == 3) {
                    setAvatarLayout(info.getIsAnonymous() == 1? "" : info.getAccountId());
                } else {
                    setAvatarLayoutVisibility(View.GONE);
                }
                break;
            }
        }
    }

    /**
     * Puts the small window's top-left corner so it ends 10dp from the right edge and 58dp from
     * the bottom.
     */
    private void resetSmallViewLayout() {
        int windowWidth = LayoutUtil.getDisplayWindowWidth(Utils.getApp());
        int windowHeight = LayoutUtil.getDisplayWindowHeight(Utils.getApp());
        int windowBottomMargin = Utils.getApp().getResources().getDimensionPixelSize(R.dimen.conf_dp_58);
        int windowRightMargin = Utils.getApp().getResources().getDimensionPixelSize(R.dimen.conf_dp_10);
        int smallTerminalWidth;
        int smallTerminalHeight;
        // Example at 3 pixels per dp in portrait on a 1080x2340 window: width 243, height 432,
        // right margin 30, bottom margin 174, giving x=807 and y=1734.
        if (mOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            smallTerminalWidth = Utils.getApp().getResources().getDimensionPixelSize(R.dimen.conf_dp_144);
            smallTerminalHeight = Utils.getApp().getResources().getDimensionPixelSize(R.dimen.conf_dp_81);
        } else {
            smallTerminalWidth = Utils.getApp().getResources().getDimensionPixelSize(R.dimen.conf_dp_81);
            smallTerminalHeight = Utils.getApp().getResources().getDimensionPixelSize(R.dimen.conf_dp_144);
        }
        float defaultX = windowWidth - smallTerminalWidth - windowRightMargin;
        float defaultY = windowHeight - smallTerminalHeight - windowBottomMargin;
        if (mAudienceSpeakerView != null) {
            mAudienceSpeakerView.resetSmallViewLayoutPosition(defaultX, defaultY);
        }
    }

    private void addRenderToContain(ViewGroup smallVC, SurfaceView smallVV, ViewGroup remoteVC, SurfaceView remoteVV) {
        // Rendering is turned off with controlRenderVideo(3, false) while surfaces move and turned
        // back on afterwards. If either surface is null, both containers are left empty and
        // rendering stays off.
        synchronized (RENDER_CHANGE_LOCK) {
            RenderApi renderApi = HWMConf.getInstance().getConfSdkApi().getRenderApi();
            renderApi.controlRenderVideo(3, false);
            if (smallVC != null) {
                smallVC.removeAllViews();
            }
            if (remoteVC != null) {
                remoteVC.removeAllViews();
            }
            if (smallVV == null || remoteVV == null) {
                HCLog.e(TAG, "smallVV is null or remoteVV is null ");
                HCLog.i(TAG, "smallVV : " + smallVV + ", largeVV : " + remoteVV);
                return;
            }
            // setZOrderMediaOverlay(true) makes the small surface draw above the large one instead
            // of being hidden behind it.
            remoteVV.setZOrderMediaOverlay(false);
            smallVV.setZOrderMediaOverlay(true);
            LayoutUtil.addViewToContain(remoteVV, remoteVC);
            LayoutUtil.addViewToContain(smallVV, smallVC);
            renderApi.controlRenderVideo(3, true);
        }
    }
}
