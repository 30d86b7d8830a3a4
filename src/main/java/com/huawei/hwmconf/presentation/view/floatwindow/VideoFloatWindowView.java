/*
 * Shows meeting video or shared data in a small draggable overlay window and hands control back to
 * the full meeting screen on a tap. The constructor inflates a layout, puts the local hidden view
 * into localVideoLayout and fills remoteVideoLayout with a video or share view chosen by viewType.
 * After addListener, conference callbacks and EventBus events move surface views between
 * containers through addViewToContain, and they toggle a default avatar through prepareAvatar and
 * setAvatar. Touch events move the window through WindowManager, so setParams must be called
 * before the first drag, and removeListener must pair with addListener.
 */
package com.huawei.hwmconf.presentation.view.floatwindow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.huawei.conflogic.HwmParticipantInfo;
import com.huawei.conflogic.HwmSvcWatchInd;
import com.huawei.hwmcommonui.ui.popup.toast.ToastBuilder;
import com.huawei.hwmcommonui.ui.view.CircleImageView;
import com.huawei.hwmconf.presentation.ConfUI;
import com.huawei.hwmconf.presentation.ConfUIConfig;
import com.huawei.hwmconf.presentation.eventbus.DataShareState;
import com.huawei.hwmconf.presentation.eventbus.LocalViewState;
import com.huawei.hwmconf.presentation.mapper.ParticipantModelMapper;
import com.huawei.hwmconf.presentation.router.ConfRouter;
import com.huawei.hwmconf.sdk.ConfApi;
import com.huawei.hwmconf.sdk.DataConfApi;
import com.huawei.hwmconf.sdk.HWMConf;
import com.huawei.hwmconf.sdk.RenderApi;
import com.huawei.hwmconf.sdk.SimpleConfListener;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.utils.DeviceUtil;
import com.huawei.hwmfoundation.utils.LayoutUtil;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmfoundation.utils.rom.MiuiUtils;
import com.huawei.hwmfoundation.utils.rom.RomUtils;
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
 * 视频悬浮窗口view
 *
 */
public class VideoFloatWindowView extends LinearLayout implements FloatWindowInterface {

    static final String TAG = "VideoFloatWindowView";

    // 视频显示控件
    private FrameLayout localVideoLayout;
    /**
     * Main display container; it receives the remote view, the local call view or the share view,
     * and it is the target compared by id in addViewToContain and refreshView.
     */
    private FrameLayout remoteVideoLayout;

    /**
     * Copied from the root layout's LayoutParams at construction, not from a measure pass; each
     * inserted view and the avatar container is laid out to this size.
     */
    private int mViewWidth;
    private int mViewHeight;

    // 记录当前手指位置在屏幕上的横坐标值
    private float xInScreen;

    // 记录当前手指位置在屏幕上的纵坐标值
    private float yInScreen;

    // 记录手指按下时在屏幕上的横坐标的值
    private float xDownInScreen;

    // 记录手指按下时在屏幕上的纵坐标的值
    private float yDownInScreen;

    // 记录手指按下时在小悬浮窗的View上的横坐标的值
    private float xInView;

    // 记录手指按下时在小悬浮窗的View上的纵坐标的值
    private float yInView;

    // 悬浮窗需要用到的windowManager
    private WindowManager mWindowManager;

    // 悬浮窗需要用到的LayoutParams
    private WindowManager.LayoutParams mParams;

    // 是否显示数据画面
    private boolean isShowDataInFloatWindow = false;

    // 展示共享数据画面
    private ConfGLView shareGLView;

    // 展示默认头像
    private RelativeLayout defaultCameraContainer;

    // 默认头像
    private CircleImageView defaultCameraAvatar;

    // 状态栏高度
    private static int mStatusBarHeight;

    /**
     * Last known attendee count, seeded from the online video participant count;
     * processOnlineAttendee compares it against 1 to detect a move from one participant to
     * several.
     */
    private int onlineAttendeeAmount;

    /**
     * Order matters: containers and sizes are resolved first, then views are inserted between
     * controlRenderVideo(1, false) and controlRenderVideo(1, true), which bracket the view
     * changes.
     */
    public VideoFloatWindowView(Context context, boolean isLandscape, boolean isSvc, int viewType) {
        super(context);
        HCLog.i(TAG, "create VideoFloatWindowView " + this);
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The horizontal layout is used only for landscape non-SVC windows; any SVC window uses
        // the default layout whatever its orientation.
        if (isLandscape && !isSvc) {
            LayoutInflater.from(context).inflate(R.layout.conf_video_float_layout_h, this);
        } else {
            LayoutInflater.from(context).inflate(R.layout.conf_video_float_layout, this);
        }

        localVideoLayout = findViewById(R.id.video_small_hide_float_win);
        remoteVideoLayout = findViewById(R.id.remote_video_view);
        View view = findViewById(R.id.video_flow_window_layout);
        mViewWidth = view.getLayoutParams().width;
        mViewHeight = view.getLayoutParams().height;
        defaultCameraContainer = findViewById(R.id.float_default_camera_container);
        defaultCameraAvatar = findViewById(R.id.float_default_camera_avatar);
        // Static, so it is shared by all instances and overwritten by each new one; touch handling
        // subtracts it from raw Y so that finger coordinates line up with window coordinates.
        mStatusBarHeight = LayoutUtil.getStatusBarHeight(Utils.getApp());
        onlineAttendeeAmount =  HWMConf.getInstance().getConfSdkApi().getConfApi().getOnlineVideoParticipantCount();

        addViewToContain(HWMConf.getInstance().getConfSdkApi().getRenderApi().getLocalHideView(), localVideoLayout);
        HWMConf.getInstance().getConfSdkApi().getRenderApi().controlRenderVideo(1, false);
        if (isSvc) {
            addSvcView(viewType);
        } else {
            addAvcOrP2pView(viewType);
        }
        HWMConf.getInstance().getConfSdkApi().getRenderApi().controlRenderVideo(1, true);
    }

    /**
     * Callbacks may arrive off the main thread, so each one that touches views re-posts its work
     * through Observable.just(...).observeOn(mainThread()) and only logs any error.
     */
    @SuppressLint("CheckResult")
    private SimpleConfListener mSimpleConfListener = new SimpleConfListener() {
        @Override
        public void onVideoAttendeeListUpdate(List<HwmParticipantInfo> attendeeList) {
            Observable.just(attendeeList).observeOn(AndroidSchedulers.mainThread()).subscribe(data -> {
                processOnlineAttendee(data);
            }, mThrowable -> {
                HCLog.e(TAG, mThrowable.toString());
            });
        }

        @Override
        public void onConfEnded(int cause) {
            super.onConfEnded(cause);
        }

        @Override
        public void onWatchNotify(List<HwmSvcWatchInd> infoList) {
            // The watch list is stored before the post, so prepareAvatar reads the new list from
            // ConfUIConfig when it runs.
            ConfUIConfig.getInstance().setHwmSvcWatchIndList(infoList);
            Observable.just(true).observeOn(AndroidSchedulers.mainThread()).subscribe(data -> {
                prepareAvatar();
            }, mThrowable -> {
                HCLog.e(TAG, "onWatchNotify " + mThrowable.getMessage());
            });
        }

        @SuppressLint("CheckResult")
        @Override
        public void onReInviteResultNotify() {
            Observable.just(true).observeOn(AndroidSchedulers.mainThread()).subscribe(data -> {
                handleReInviteResultNotify();
            }, mThrowable -> {
                HCLog.e(TAG, "onReInviteResultNotify " + mThrowable.getMessage());
            });
        }
    };

    // 处理小窗口显示逻辑
    final void processOnlineAttendee(List<HwmParticipantInfo> attendeeList) {
        // The size test uses the mapped list, not the raw callback list.
        List<?> mAttendeeList = new ParticipantModelMapper().transform(attendeeList);
        HCLog.i(TAG, " processOnlineAttendee: " + mAttendeeList.toString());
        // With fewer than two attendees, the local call view is moved into the remote container,
        // but only when it is already attached to some parent.
        if (mAttendeeList.size() < 2) {
            //没有传屏，需要把本端开启摄像头的view显示到小窗口
            SurfaceView localCallView = HWMConf.getInstance().getConfSdkApi().getRenderApi().getLocalCallView();
            if (localCallView != null && localCallView.getParent() != null) {
                addViewToContain(localCallView, remoteVideoLayout);
            }
        } else if (onlineAttendeeAmount == 1){
            //如果之前人数是只有1个，从1个人變成了了2人，发起下全宣请求
            startMultiStreamScanRequest();
            if (!isShowDataInFloatWindow) {
                addSvcView(0);
            }
        }

        // Updated after the comparison, so the next callback compares against this list's size.
        onlineAttendeeAmount = mAttendeeList.size();
        prepareAvatar();
    }

    final void handleReInviteResultNotify() {
        HCLog.i(TAG, "handleReInviteResultNotify");
        startMultiStreamScanRequest();
    }

    /**
     * viewType 0 shows video, 1 shows shared data, and 2 only logs, so the container keeps what it
     * had.
     */
    private void addSvcView(int viewType) {
        HCLog.i(TAG, "enter addSvcView viewType: " + viewType);
        if (viewType == 0) {
            addVideoView();
        } else if (viewType == 1) {
            addDataView();
        } else if (viewType == 2) {
            HCLog.i(TAG, "addSvcView view type: BFCP ");
        } else {
            HCLog.e(TAG, "addSvcView unknown view type ");
        }
    }

    /**
     * Uses the remote large view only when it exists and more than one participant is online; for
     * example, two participants with a null remote view still show the local call view. A null
     * participant list counts as 0.
     */
    private void addVideoView() {
        RenderApi renderApi = HWMConf.getInstance().getConfSdkApi().getRenderApi();
        SurfaceView remoteLargeSurfView = renderApi.getRemoteLargeSurfView();
        int attendCount;
        List<HwmParticipantInfo> onLineParticipants = HWMConf.getInstance()
            .getConfSdkApi().getConfApi().getOnlineParticipants();
        if (onLineParticipants == null) {
            attendCount = 0;
        } else {
            attendCount = onLineParticipants.size();
        }
        addViewToContain(remoteLargeSurfView == null || attendCount <= 1 ? renderApi.getLocalCallView() :
            remoteLargeSurfView, remoteVideoLayout);
        // With several participants the avatar is decided later, when onWatchNotify delivers the
        // watched site.
        if (attendCount <= 1) {
            prepareAvatar();
        } else {
            HCLog.i(TAG, "attendCount >1: do prepareAvatar in onWatchNotify ");
        }
    }

    private void addDataView() {
        initShareGLView();
        addViewToContain(shareGLView, remoteVideoLayout);
    }

    /**
     * For viewType 2 and unknown types, requestView stays null and addViewToContain returns
     * without changing the container.
     */
    private void addAvcOrP2pView(int viewType) {
        HCLog.i(TAG, "enter addAvcOrP2pView viewType: " + viewType);
        RenderApi renderApi = HWMConf.getInstance().getConfSdkApi().getRenderApi();
        SurfaceView requestView = null;
        if (viewType == 2) {
            HCLog.i(TAG, "[addAvcOrP2pView]: viewType is BFCP");
        } else if (viewType == 1) {
            initShareGLView();
            requestView = shareGLView;
        } else if (viewType == 0) {
            requestView = renderApi.getRemoteCallView();
        } else {
            HCLog.e(TAG, "addAvcOrP2pView unknown view type ");
        }
        addViewToContain(requestView, remoteVideoLayout);
    }

    /**
     * Always builds a fresh ConfGLView on the application context and sets the data flag before
     * the conf check, so the flag is true even when no ConfInstance exists. In that case the new
     * view is returned without a conf attached.
     */
    private void initShareGLView() {
        if (shareGLView != null) {
            shareGLView = null;
        }
        isShowDataInFloatWindow = true;
        shareGLView = new ConfGLView(Utils.getApp());
        HCLog.i(TAG, "init shareGLView shareGLView: " + shareGLView);
        DataConfApi dataConfApi = HWMConf.getInstance().getConfSdkApi().getDataConfApi();
        ConfInstance conf = dataConfApi.getConfInstance();
        if (conf == null) {
            HCLog.e(TAG, "conf is null");
            return;
        }
        shareGLView.setConf(conf);
        shareGLView.setViewType(dataConfApi.getShareType());
        // The instance is flushed before the first update; the view is then left disabled.
        conf.asFlush();
        shareGLView.update();
        shareGLView.setEnabled(false);
    }

    /**
     * Does nothing until a share view exists; the view type is refreshed before the conf null
     * check, but update runs only with a live conf.
     */
    public void updateShareGLView() {
        if (shareGLView != null) {
            DataConfApi dataConfApi = HWMConf.getInstance().getConfSdkApi().getDataConfApi();
            shareGLView.setViewType(dataConfApi.getShareType());
            ConfInstance conf = dataConfApi.getConfInstance();
            if (conf == null) {
                HCLog.e(TAG, "conf is null");
                return;
            }
            shareGLView.update();
        }
    }

    /**
     * Flushes the conf and re-attaches the existing share view; without a ConfInstance it changes
     * nothing.
     */
    public void reloadConfView() {
        HCLog.i(TAG, "start reloadConfView");
        ConfInstance conf = HWMConf.getInstance().getConfSdkApi().getDataConfApi().getConfInstance();
        if (conf == null) {
            HCLog.e(TAG, "conf is null");
            return;
        }
        conf.asFlush();
        if (shareGLView != null && remoteVideoLayout != null) {
            addViewToContain(shareGLView, remoteVideoLayout);
        }
    }

    public boolean isShowDataInFloatWindow() {
        return isShowDataInFloatWindow;
    }

    /**
     * Swaps in the remote large view only while the local call view sits in remoteVideoLayout; a
     * null remote view leaves the container unchanged.
     */
    public void refreshView() {
        RenderApi renderApi = HWMConf.getInstance().getConfSdkApi().getRenderApi();
        SurfaceView localCallView = renderApi.getLocalCallView();
        if (localCallView != null && localCallView.getParent() != null &&
                remoteVideoLayout.equals(localCallView.getParent())) {
            addViewToContain(renderApi.getRemoteLargeSurfView(), remoteVideoLayout);
        }
    }

    /**
     * Moves videoView into videoContain, clearing the target first; a view that already sits in
     * the target is left in place and only made visible again. Both arguments must be non-null,
     * otherwise the call only logs.
     */
    private void addViewToContain(View videoView, ViewGroup videoContain) {
        HCLog.i(TAG, "enter addViewToContain videoView: " + videoView + " videoContain: " + videoContain);
        if (videoView == null || videoContain == null) {
            HCLog.i(TAG, "Some Is Null");
            return;
        }

        // The id checks only choose a log message; remoteVideoLayout must already be set because
        // its id is read on every call.
        if (videoContain.getId() == remoteVideoLayout.getId()) {
            HCLog.i(TAG, "do addViewToContain container is remoteVideoLayout");
        } else if (videoContain.getId() == localVideoLayout.getId()) {
            HCLog.i(TAG, "do addViewToContain container is localVideoLayout");
        } else {
            HCLog.i(TAG, "do addViewToContain container is unknown.");
        }
        ViewGroup container = (ViewGroup) videoView.getParent();
        // The view stays hidden while it is re-parented and is shown again once it sits in the
        // target; each visibility change is mirrored to VdsAgent.
        videoView.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility((View)videoView,View.GONE);
        if (null == container) {
            HCLog.d(TAG, "null == container ");
            videoContain.removeAllViews();
            videoContain.addView(videoView);
        } else if (!container.equals(videoContain)) {
            HCLog.d(TAG, "container is not equal videoContain ");
            videoContain.removeAllViews();
            // A View can have only one parent, so it is detached from its old container before
            // addView.
            container.removeView(videoView);
            videoContain.addView(videoView);
        }
        videoContain.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility((View)videoContain,View.VISIBLE);
        videoView.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility((View)videoView,View.VISIBLE);
        HCLog.i(TAG, "leave addViewToContain ");
        // Lays the view out at the stored window size right away instead of waiting for a measure
        // pass, then schedules a redraw.
        videoView.layout(0, 0, mViewWidth, mViewHeight);
        postInvalidate();
    }

    /**
     * 入会时或者WatchNtf通知时调用prepareAvatar
     */
    final void prepareAvatar() {
        // Null or empty list: the avatar is shown with no number only while the camera is off. One
        // participant (self): the avatar uses its account id, or no number if anonymous. Otherwise
        // only the participant matching the first watch entry by number and participant id can
        // show an avatar, when its camera state is 0 or 3. Every case that does not return hides
        // the avatar.
        List<HwmParticipantInfo> participantList = HWMConf.getInstance().getConfSdkApi()
                .getConfApi().getOnlineParticipants();
        //没有from-to消息时，需要手动判断人数等数据来显示是否显示默认头像
        if (participantList == null || participantList.size() == 0) {
            HCLog.i(TAG, "[prepareAvatar]: invalid participant list.");
            if (!ConfUIConfig.getInstance().isOpenCamera()) {
                setAvatar(true, "");
                return;
            }
        } else if (participantList.size() == 1) {
            //只有入会本人会走到此逻辑
            HCLog.i(TAG, "[prepareAvatar]: participant list only has one person.");
            if (!ConfUIConfig.getInstance().isOpenCamera()) {
                setAvatar(true,  participantList.get(0).getIsAnonymous() == 1 ? "" : participantList.get(0).getAccountId());
                return;
            }
        } else {
            //其他人入会时会走到此默认头像设置
            HCLog.i(TAG, "[prepareAvatar]: participant list has more than one person.");
            List<HwmSvcWatchInd> watchInfoList = ConfUIConfig.getInstance().getHwmSvcWatchIndList();
            if (watchInfoList != null && watchInfoList.size() > 0) {
                HwmSvcWatchInd watchInfo = watchInfoList.get(0);
                HCLog.i(TAG, "[prepareAvatar]: watch site: " + StringUtil.formatString(watchInfo.getConfName()));
                for (HwmParticipantInfo info : participantList) {
                    if (info.getNumber().equals(watchInfo.getNumber())
                            && info.getParticipantId().equals(watchInfo.getParticipantId())) {
                        HCLog.i(TAG, "[prepareAvatar]: watch site is hidden.");
                        if ((info.getCameraState() == 0 || info.getCameraState() == 3)) {
                            setAvatar(true, info.getIsAnonymous() == 1 ? "" : info.getAccountId());
                            return;
                        }
                    }
                }
            }
        }
        setAvatar(false, "");
    }

    /**
     * 显示默认头像
     *
     * @param show true or false
     */
    private void setAvatar(boolean show, String number) {
        if (show) {
            defaultCameraContainer.setVisibility(VISIBLE);
            VdsAgent.onSetViewVisibility((View)defaultCameraContainer,VISIBLE);
            defaultCameraContainer.layout(0, 0, mViewWidth, mViewHeight);
            if (!ConfRouter.getJoinConfType().equals(ConfRouter.ACTION_ANONYMOUS_JOIN_CONF) && !StringUtil.isEmpty(number)) {
                ConfUI.getInMeetingAvatarHandle().loadContactAvatar(number, defaultCameraAvatar);
            } else {
                defaultCameraAvatar.setImageResource(R.drawable.conf_default_headportrait);
            }
        } else {
            defaultCameraContainer.setVisibility(INVISIBLE);
            VdsAgent.onSetViewVisibility((View)defaultCameraContainer,INVISIBLE);
        }
        requestLayout();
    }

    /**
     * Every event is consumed. DOWN records the finger offset inside the view and its screen
     * position, MOVE drags the window, and UP on a near-stationary finger counts as a tap.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 手指按下时，记录必要数据,纵坐标的值都需要减去状态栏高度
                xInView = event.getX();
                yInView = event.getY();
                xDownInScreen = event.getRawX();
                yDownInScreen = event.getRawY() - mStatusBarHeight;
                xInScreen = event.getRawX();
                yInScreen = event.getRawY() - mStatusBarHeight;
                break;
            case MotionEvent.ACTION_MOVE:
                xInScreen = event.getRawX();
                yInScreen = event.getRawY() - mStatusBarHeight;
                // 手指移动的时候更新小悬浮窗的位置
                updateViewPosition();
                break;
            case MotionEvent.ACTION_UP:
                // 如果手指离开屏幕时，xDownInScreen和xInScreen相差小于10，且yDownInScreen和yInScreen相差小于10，则视为触发了单击事件。
                if (Math.abs(xDownInScreen - xInScreen) < 10 && Math.abs(yDownInScreen - yInScreen) < 10) {
                    HCLog.i(TAG, "userClick video float win ");
                    // On MIUI, without background pop-up permission and with the app not alive,
                    // the tap only shows a 2000 ms toast and stops.
                    if (RomUtils.checkIsMiuiRom()
                            && !MiuiUtils.checkBackgroundPopUpWinPermission(Utils.getApp())
                            && !DeviceUtil.isAppAlive(Utils.getApp())) {
                        ToastBuilder.getInstance()
                                .setmContextReference(Utils.getApp())
                                .setmText(Utils.getApp()
                                        .getResources()
                                        .getString(com.huawei.cloudlink.permission.R.string.hwmconf_apply_backgroud_popup_permission_tip))
                                .setmDuration(2000)
                                .setmGravity(-1)
                                .showToast();
                        break;
                    }
                    ConfUI.getInstance().getConfDifferenceHandle().doBackToVideo();
                    //清理下悬浮窗记录
                    FloatWindowsManager.getInstance().removeAllFloatWindow(Utils.getApp());
                    if (HWMConf.getInstance().getConfSdkApi().getConfApi().getConfStatus() == 255 &&
                            HWMConf.getInstance().getConfSdkApi().getCallApi().getCallStatus() == 255) {
                        HCLog.i(TAG, "current conf already end. do nothing");
                        break;
                    }
                    ConfRouter.returnToConf();
                }
                break;
            default:
                break;
        }
        return true;
    }

    public void setParams(WindowManager.LayoutParams params) {
        mParams = params;
    }

    /**
     * Places the window origin at the finger position minus the grab offset, so the grabbed point
     * stays under the finger; for example, xInScreen 220 and xInView 20 give x 200. Float.intValue
     * truncates toward zero, and mParams must have been set by setParams.
     */
    private void updateViewPosition() {
        mParams.x = Float.valueOf(xInScreen - xInView).intValue();
        mParams.y = Float.valueOf(yInScreen - yInView).intValue();
        mWindowManager.updateViewLayout(this, mParams);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * Empties both containers and clears the data flag; listeners stay registered until
     * removeListener.
     */
    @Override
    public void clearData() {
        if (remoteVideoLayout.getChildCount() > 0) {
            remoteVideoLayout.removeAllViews();
        } else {
            HCLog.i(TAG, "no need clearData");
        }
        localVideoLayout.removeAllViews();
        isShowDataInFloatWindow = false;
    }

    @Override
    public void addListener() {
        HCLog.i(TAG, " addListener " + this);
        EventBus.getDefault().register(this);
        HWMConf.getInstance().getConfSdkApi().getConfApi().addListener(mSimpleConfListener);
    }

    @Override
    public void removeListener() {
        HCLog.i(TAG, " removeListener " + this);
        EventBus.getDefault().unregister(this);
        HWMConf.getInstance().getConfSdkApi().getConfApi().removeListener(mSimpleConfListener);
    }

    /**
     * Only isAdd true re-attaches the local hidden view; false only logs.
     */
    private void handleRefreshLocalView(boolean isAdd) {
        HCLog.i(TAG, " call handleRefreshLocalView isAdd: " + isAdd);
        SurfaceView localHideVV = HWMConf.getInstance().getConfSdkApi()
            .getRenderApi().getLocalHideView();
        if (localHideVV == null) {
            HCLog.e(TAG, " localHideVV is null ");
            return;
        }
        if (isAdd) {
            addViewToContain(localHideVV, localVideoLayout);
        }
    }

    /**
     * Sticky, so the last posted state is delivered at registration; it is then removed so that
     * later registrations do not receive it again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void subscribeLocalVideoState(LocalViewState localViewState) {
        HCLog.i(TAG, " subscribeLocalVideoState isAdd: " + localViewState.isAdd());
        handleRefreshLocalView(localViewState.isAdd());
        EventBus.getDefault().removeStickyEvent(localViewState);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subscribeDataShareState(DataShareState state) {
        // START rebuilds the share view and hides the avatar, STOP restores the remote large view
        // and recomputes the avatar, and RECV only refreshes the share view.
        if (state.getState() == DataShareState.State.START) {
            handleStartData();
            setAvatar(false, "");
        } else if (state.getState() == DataShareState.State.STOP) {
            handleStopData();
            prepareAvatar();
        } else if (state.getState() == DataShareState.State.RECV) {
            handleRecvData();
        }
    }

    /**
     * The container is cleared before the new share view is added; the first child is then laid
     * out again at window size if it is a SurfaceView.
     */
    private void handleStartData() {
        initShareGLView();
        remoteVideoLayout.removeAllViews();
        addViewToContain(shareGLView, remoteVideoLayout);
        View childAt = remoteVideoLayout.getChildAt(0);
        if (childAt != null && childAt instanceof SurfaceView) {
            childAt.layout(0, 0, mViewWidth, mViewHeight);
        }
        postInvalidate();
    }

    /**
     * A null remote large view leaves the previous content in place, though the first child is
     * still laid out again.
     */
    private void handleStopData() {
        addViewToContain(HWMConf.getInstance().getConfSdkApi()
                .getRenderApi().getRemoteLargeSurfView(), remoteVideoLayout);
        View childAt = remoteVideoLayout.getChildAt(0);
        if (childAt != null && childAt instanceof SurfaceView) {
            childAt.layout(0, 0, mViewWidth, mViewHeight);
        }
        postInvalidate();
    }

    private void handleRecvData() {
        updateShareGLView();
    }

    public int getmViewWidth() {
        return mViewWidth;
    }

    public int getmViewHeight() {
        return mViewHeight;
    }

    /**
     * While broadcasting, the watch request uses mode 1 with the watch-lock user if scanning after
     * broadcast is set, otherwise mode 2 with the broadcast user. Without a broadcast, the
     * large-mode status is passed as the mode, with the watch-lock user only when that status is 1
     * and 0 otherwise.
     */
    public void startMultiStreamScanRequest() {
        ConfApi confApi = HWMConf.getInstance().getConfSdkApi().getConfApi();
        HCLog.i(TAG,  " startMultiStreamScanRequest largeModeStatus:" + ConfUIConfig.getInstance().getLargeModeStatus()
                    + " isBroadcast:" + confApi.isBroadcast() + " isScanAfterBroadcast:" + ConfUIConfig.getInstance().isScanAfterBroadcast());
        if (confApi.isBroadcast()) {
            if (ConfUIConfig.getInstance().isScanAfterBroadcast()) {
                confApi.chooseVideoPageForWatch(0, -1, 1,
                    ConfUIConfig.getInstance().getWatchLockUserId(), 0);
            } else {
                confApi.chooseVideoPageForWatch(0, -1, 2,
                    confApi.getBroadcastUserId(), 0);
            }
        } else {
            int videoMode = ConfUIConfig.getInstance().getLargeModeStatus();
            if (videoMode == 1) {
                confApi.chooseVideoPageForWatch(0, -1, videoMode, ConfUIConfig.getInstance().getWatchLockUserId(),
                    0);
            } else {
                confApi.chooseVideoPageForWatch(0, -1, videoMode, 0, 0);
            }
        }
    }

}
