/*
 * Runs the in-meeting screen. It holds the toolbar, QoS panel, audio call page, audio conference
 * page, incoming-call page, bottom tips and a paged video gallery, and implements InMeetingView so
 * an InMeetingPresenter can drive them. setPresenter reads the component fields that initView
 * finds, and initData needs the presenter that setPresenter creates, so the three must run in that
 * order. After setup, the presenter calls the view methods, and most of them post their work
 * through runOnUiThread and skip absent widgets. Page swipes, orientation, configuration, activity
 * results and back presses go to the presenter. Each startActivity override flags
 * HCActivityManager, and onResume asks the manager to finish all marked activities.
 */
package com.huawei.hwmconf.presentation.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.hardware.SensorManager;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.cloudlink.annotation.CloudlinkRouter;
import com.huawei.clpermission.CLPPermissionGrentListener;
import com.huawei.conflogic.HwmConfInterface;
import com.huawei.hwmcommonui.ui.dependency.IShareModel;
import com.huawei.hwmcommonui.ui.popup.dialog.base.ButtonParams;
import com.huawei.hwmcommonui.ui.popup.dialog.edit.EditDialogBuilder;
import com.huawei.hwmcommonui.ui.popup.dialog.popuplayout.PopupDialogItemCallBack;
import com.huawei.hwmcommonui.ui.popup.dialog.popuplayout.PopupLayout;
import com.huawei.hwmcommonui.ui.popup.popupwindows.PopWindowItem;
import com.huawei.hwmcommonui.ui.popup.popupwindows.PopupWindowBuilder;
import com.huawei.hwmcommonui.ui.popup.popupwindows.PopupWindowItemCallBack;
import com.huawei.hwmcommonui.ui.popup.share.SharePopup;
import com.huawei.hwmcommonui.ui.popup.share.SharePopupBuilder;
import com.huawei.hwmcommonui.ui.popup.toast.ToastBuilder;
import com.huawei.hwmcommonui.utils.DensityUtil;
import com.huawei.hwmconf.presentation.ConfUI;
import com.huawei.hwmconf.presentation.ConfUIConfig;
import com.huawei.hwmconf.presentation.adapter.VideoPageAdapter;
import com.huawei.hwmconf.presentation.constant.Constants;
import com.huawei.hwmconf.presentation.interactor.InMeetingHelperImpl;
import com.huawei.hwmconf.presentation.model.CallInfoModel;
import com.huawei.hwmconf.presentation.model.ConfAudioStreamInfoModel;
import com.huawei.hwmconf.presentation.model.ConfDataStreamInfoModel;
import com.huawei.hwmconf.presentation.model.ConfInfoModel;
import com.huawei.hwmconf.presentation.model.ConfVideoStreamInfoModel;
import com.huawei.hwmconf.presentation.model.GalleryVideoPagerEntity;
import com.huawei.hwmconf.presentation.presenter.InMeetingPresenter;
import com.huawei.hwmconf.presentation.util.ConfShareTrackUtils;
import com.huawei.hwmconf.presentation.util.PermissionUtil;
import com.huawei.hwmconf.presentation.util.SensorTracker;
import com.huawei.hwmconf.presentation.view.InMeetingView;
import com.huawei.hwmconf.presentation.view.component.AudioCall;
import com.huawei.hwmconf.presentation.view.component.BottomChatTips;
import com.huawei.hwmconf.presentation.view.component.BottomTips;
import com.huawei.hwmconf.presentation.view.component.ConfAudioPage;
import com.huawei.hwmconf.presentation.view.component.ConfIncoming;
import com.huawei.hwmconf.presentation.view.component.ConfQos;
import com.huawei.hwmconf.presentation.view.component.ConfToolbar;
import com.huawei.hwmconf.presentation.view.component.ZoomViewPager;
import com.huawei.hwmconf.presentation.view.floatwindow.FloatWindowsManager;
import com.huawei.hwmconf.presentation.view.fragment.BaseFragment;
import com.huawei.hwmconf.sdk.ConfApi;
import com.huawei.hwmconf.sdk.HWMConf;
import com.huawei.hwmconf.sdk.model.conf.entity.ConfInfo;
import com.huawei.hwmconf.sdk.model.conf.entity.ConfType;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.HwmContext;
import com.huawei.hwmfoundation.utils.ActivityUtil;
import com.huawei.hwmfoundation.utils.LayoutUtil;
import com.huawei.hwmfoundation.utils.route.HCActivityManager;
import com.huawei.hwmfoundation.utils.route.Router;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmmobileconfui.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

/**
 * The annotation binds this activity to the in-meeting route URL, in the same scheme that the
 * Router.openUrl calls below use to open other screens.
 */
@CloudlinkRouter(value = "cloudlink://hwmeeting/conf?action=inmeeting")
public class InMeetingActivity extends ConfBaseActivity implements InMeetingView {
    private static final String TAG = InMeetingActivity.class.getSimpleName();

    /**
     * Created in setPresenter. Most lifecycle methods and callbacks check it for null because they
     * can run before it exists.
     */
    private InMeetingPresenter mInMeetingPresenter;
    private ConfToolbar mConfToolbar;
    private ZoomViewPager viewPager;
    /**
     * Owns the gallery fragments; the page count, the current fragment and page switches all go
     * through it.
     */
    private VideoPageAdapter mVideoPagerAdapter;
    /**
     * refreshPageIndex rebuilds this on each call: dots for two to five pages, a text counter
     * above five.
     */
    private LinearLayout pageIndexLayout;
    private ConfQos mConfQos;
    private ConfIncoming mIncomingPage;
    private AudioCall mAudioCallPage;
    private ConfAudioPage mAudioConfPage;
    private BottomTips mBottomTips;
    private BottomChatTips mBottomChatTips;
    /**
     * Handed out by getLocalVideoHideView; removeLocalVideoHideView empties its children.
     */
    private FrameLayout localVideoHideView;
    private FrameLayout loadingOverlay;
    private LinearLayout recordingLayout;
    /**
     * Holds at most one edit dialog, because each show*EditDialog method dismisses the previous
     * one before building a new one.
     */
    private EditDialogBuilder mEditDialogBuilder;
    /**
     * Created on the first showPopupLayout call with that call's items, then reused; itemList
     * keeps the latest list passed in.
     */
    PopupLayout popupLayout;
    List<PopWindowItem> itemList;

    /**
     * The current share sheet. showSharePopWindow replaces it and onStop dismisses it.
     */
    private SharePopupBuilder mSharePopupBuilder;

    /**
     * Built in setPresenter but started and stopped only through enableOrientationListener.
     */
    private OrientationEventListener mOrientationEventListener;

    /**
     * The "more" drop-down. It is null until one is shown, and null again after clearVideoPage or
     * closePopWindow dismisses it.
     */
    private PopupWindowBuilder popupWindow = null;

    /**
     * Reset to false on every onStart and set to true only by justFinish; the finish override
     * reports it to the presenter.
     */
    private boolean isNormalFinish = false;

    /**
     * Passed to HCActivityManager before every launch through the startActivity overrides. Nothing
     * in this class reassigns it, so it is always true.
     */
    private boolean markedWaitingForFinished = true;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the activity is recreated from saved state and both the conference API and the call
        // API report status 255, it closes at once; otherwise it is rebuilt as usual.
        if(savedInstanceState != null) {
            if(HWMConf.getInstance().getConfSdkApi().getConfApi().getConfStatus() == 255
                    && HWMConf.getInstance().getConfSdkApi().getCallApi().getCallStatus() == 255) {
                finish();
            }
        }
    }

    @Override
    public void initView() {
        HCLog.i(TAG, " enter initView ");
        // Keeps the screen on and lets the activity show over the lock screen; destroy() releases
        // both.
        LayoutUtil.setKeepScreenOn(this);
        LayoutUtil.setFrontToLock(Utils.getApp(), this);

        setFontDark(false);
        getWindow().setNavigationBarColor(Color.BLACK);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        mConfQos = findViewById(R.id.conf_qos);
        // The toolbar id depends on the conference type (see getToolbarLayout), so webinars and
        // regular meetings use different toolbar views from the same layout.
        mConfToolbar = findViewById(getToolbarLayout());
        mConfToolbar.setVisibility(View.VISIBLE);
        pageIndexLayout = findViewById(R.id.page_index);
        viewPager = findViewById(R.id.view_pager);
        localVideoHideView =  findViewById(R.id.video_small_hide);
        mIncomingPage = findViewById(R.id.conf_incoming);
        mAudioCallPage = findViewById(R.id.conf_audio_call);
        mAudioConfPage = findViewById(R.id.conf_audio_page);
        mBottomTips = findViewById(R.id.bottom_tips);
        mBottomChatTips = findViewById(R.id.bottom_chat_tips);
        loadingOverlay = findViewById(R.id.loading_overlay);
        recordingLayout = findViewById(R.id.recording_tips_wrapper);

        // Moves the recording tip below the status bar. The top margin becomes status-bar height
        // plus conf_dp_12, the left keeps the start margin, and right and bottom become 0. With a
        // 24 px status bar and a 36 px dimension, the top margin would be 60 px.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) recordingLayout.getLayoutParams();
        layoutParams.setMargins(layoutParams.getMarginStart(), LayoutUtil.getStatusBarHeight(this) + getResources().getDimensionPixelSize(R.dimen.conf_dp_12), 0, 0);
        recordingLayout.setLayoutParams(layoutParams);

        // The adapter gets the pager before it is set as the pager's adapter.
        // addOnPageChangeListener then forwards page changes to the presenter.
        mVideoPagerAdapter = new VideoPageAdapter(getSupportFragmentManager());
        mVideoPagerAdapter.setViewPager(viewPager);
        viewPager.setAdapter(mVideoPagerAdapter);
        addOnPageChangeListener();

        //loadingOverlay
        ImageView imageView = findViewById(R.id.loading_img);
        // Starts a continuous linear rotation on the loading image once, during setup.
        // showLoadingOverlay and hideLoadingOverlay later only toggle the overlay's visibility and
        // never restart the animation.
        Animation operatingAnim = AnimationUtils.loadAnimation(this, com.mapp.hccommonui.R.anim.loading_rotate);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        imageView.setAnimation(operatingAnim);
        imageView.startAnimation(operatingAnim);
    }

    public int getCurrentGalleryVideoPagerNo() {
        // Returns 0 while the adapter does not exist yet.
        if (mVideoPagerAdapter != null) {
            return mVideoPagerAdapter.getCurrentGalleryVideoPagerNo();
        }
        return 0;
    }

    @Override
    public void initParamsFromIntent(Bundle savedInstanceState) {
        // Setup is delegated to the in-meeting handler from ConfUI; the bundle argument is not
        // used here.
        ConfUI.getInstance().getInMeetingDifferenceHandle().prepareForCall(this);
    }

    @Override
    public void clearVideoPage(){
        // Runs on the caller's thread, unlike most view methods. It empties the gallery, closes
        // any open "more" drop-down and clears the reference to it.
        mVideoPagerAdapter.clear();
        if(popupWindow != null) {
            popupWindow.dismissPop();
            popupWindow = null;
        }
    }
    @Override
    public void showEncryptCallInfo(String callNum){
        if(mAudioCallPage != null) {
            mAudioCallPage.showEncryptCallInfo(callNum);
        }
    }
    @Override
    public void configProximityMonitoring(){
        // Paired with unRegisterProximityMonitoring; both pass this activity to the SensorTracker
        // singleton.
        SensorTracker.getInstance().registerSensor(this);
    }
    @Override
    public void moveTaskToBack(){
        // The no-argument form required by the view interface. moveTaskToBack(true) sends the
        // whole task to the background whether or not this activity is its root.
        moveTaskToBack(true);
    }

    @Override
    public void closePopWindow() {
        if(popupWindow != null) {
            popupWindow.dismissPop();
            popupWindow = null;
        }
    }

    @Override
    public void unRegisterProximityMonitoring(){
        SensorTracker.getInstance().unRegisterSensor(this);
    }

    private void addOnPageChangeListener() {
        // Only page selection and scroll-state changes reach the presenter; scroll offsets are
        // ignored. Both are dropped while the presenter is still null.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (mInMeetingPresenter != null) {
                    mInMeetingPresenter.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (mInMeetingPresenter != null) {
                    mInMeetingPresenter.onPageScrollStateChanged(state);
                }
            }
        });
    }

    @Override
    public void setPresenter() {
        // Requires initView to have run, since the component fields are used without null checks.
        // Each component reports its user actions to this one presenter.
        mInMeetingPresenter = new InMeetingPresenter(this,new InMeetingHelperImpl(this));
        mConfQos.setListener(mInMeetingPresenter);
        mConfToolbar.setListener(mInMeetingPresenter);
        mAudioCallPage.setListener(mInMeetingPresenter);
        mIncomingPage.setListener(mInMeetingPresenter);
        mBottomTips.setListener(mInMeetingPresenter);
        mBottomChatTips.setListener(mInMeetingPresenter);

        // Samples at SENSOR_DELAY_UI. Each callback re-applies keep-screen-on, then passes the raw
        // angle (0 to 359, or ORIENTATION_UNKNOWN) to the presenter.
        mOrientationEventListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_UI) {
            @Override
            public void onOrientationChanged(int orientation) {
                if (mInMeetingPresenter != null) {
                    LayoutUtil.setKeepScreenOn(InMeetingActivity.this.getActivity());
                    mInMeetingPresenter.handleOrientationChanged(orientation);
                }
            }
        };
    }

    @Override
    public int bindLayout() {
        return R.layout.conf_activity_in_meeting_layout;
    }

    @Override
    public void initData() {
        if (mInMeetingPresenter != null) {
            // Hands the launch intent to the presenter; skipped if setPresenter has not created
            // one.
            mInMeetingPresenter.initDataWithIntent(getIntent());
        }
    }

    @Override
    protected void onStart() {
        HCLog.i(TAG, " start onStart  task no: " + getTaskId() );
        // Clears the normal-finish flag, so a later finish is reported as not normal unless
        // justFinish sets the flag again. The presenter is notified before super.onStart().
        isNormalFinish = false;
        if (mInMeetingPresenter != null) {
            mInMeetingPresenter.onStart();
        }
        super.onStart();
    }

    @Override
    protected void onResume() {
        // Goes through HwmContext's main-thread runner, which asks HCActivityManager to finish
        // every activity marked through the startActivity overrides, passing this activity.
        HwmContext.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                HCActivityManager.getInstance().finishAllMarkedActivity(InMeetingActivity.this);
            }
        });
        HCLog.i(TAG, " start onResume  task no: " + getTaskId() );
        // The rotation is read first. The presenter then gets floatWindowReturnConf, the camera
        // angle only when magic window mode is off, and finally onResume, all before
        // super.onResume().
        int displayRotation = LayoutUtil.getCurrDispalyRotation(getActivity());
        if (mInMeetingPresenter != null) {
            mInMeetingPresenter.floatWindowReturnConf();
            if (!LayoutUtil.isUseMagicWindow(Utils.getApp())) {
                mInMeetingPresenter.setCameraAngle(displayRotation);
            }
            mInMeetingPresenter.onResume();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        HCLog.i(TAG, " start onPause  task no: " + getTaskId() );
        // super.onPause() runs before the presenter here, whereas onStart and onResume notify the
        // presenter before calling super.
        super.onPause();
        if (mInMeetingPresenter != null) {
            mInMeetingPresenter.onPause();
        }
    }

    @Override
    protected void onStop() {
        HCLog.i(TAG, " start onStop  task no: " + getTaskId() );
        super.onStop();
        if (mInMeetingPresenter != null) {
            mInMeetingPresenter.onStop();
        }
        if (mSharePopupBuilder != null) {
            mSharePopupBuilder.dismiss();
        }

        // A float window is shown on stop only if four things hold: neither the participant nor
        // the invite screen is open, the presenter exists, magic window mode is on, and
        // HCActivityManager's current activity is not an InMeetingActivity. The early return
        // covers the last case.
        if (!ParticipantActivity.isInParticipantActivity && !InMeetingPresenter.isInviteActivity){
            if (mInMeetingPresenter != null && LayoutUtil.isUseMagicWindow(Utils.getApp())) {
                if (HCActivityManager.getInstance().getCurrentActivity() instanceof InMeetingActivity) {
                    return;
                }
                FloatWindowsManager.getInstance().showFloatWindow();
            }
        }
    }

    @Override
    public void destroy() {
        HCLog.i(TAG, " start onDestroy  task no: " + getTaskId() );
        // Undoes the keep-screen-on and lock-screen settings from initView, then destroys the
        // presenter and has the adapter and chat tips drop their data.
        LayoutUtil.releaseScreenOn(this);
        LayoutUtil.releaseFrontToLock(this);

        if (mInMeetingPresenter != null) {
            mInMeetingPresenter.onDestroy();
        }

        if (mVideoPagerAdapter != null) {
            mVideoPagerAdapter.clearData();
        }
        if (mBottomChatTips != null) {
            mBottomChatTips.clearSource();
        }
    }

    @Override
    public void onBackPressed() {
        if (mInMeetingPresenter != null) {
            mInMeetingPresenter.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        HCLog.i(TAG, " onConfigurationChanged orientation: " + newConfig.orientation);
        if (mConfQos != null) {
            mConfQos.onOrientationChanged(newConfig.orientation);
        }

        if (mConfToolbar != null) {
            mConfToolbar.onOrientationChanged(newConfig.orientation);
        }
        if (mInMeetingPresenter != null) {
            mInMeetingPresenter.onConfigurationChanged(newConfig);
        }
        if (null != mAudioCallPage) {
            mAudioCallPage.onConfigurationChanged(newConfig);
        }
        if (LayoutUtil.isMatex()) {
            if (LayoutUtil.isMatexLargeScreen(this)) {// Large Display
                HCLog.i(TAG, "On inMeetingActivity configurationChaned setDevFoledState 0");
                HwmConfInterface.getInstance().setDevFoledState(0);
            } else {// Small Display
                HCLog.i(TAG, "On inMeetingActivity configurationChaned setDevFoledState 1");
                HwmConfInterface.getInstance().setDevFoledState(1);
            }
        }
    }

    @Override
    public void setDetailPageVisibility(int visibility) {
        // Like most setters below, this posts to the UI thread so the presenter can call it from
        // any thread, and does nothing if the view is absent.
        runOnUiThread(() -> {
            if (mConfToolbar != null) {
                mConfToolbar.setConfDetailVisibility(visibility);
            }
        });
    }

    @Override
    public void setQosVisibility(int visibility) {
        runOnUiThread(() -> {
            if (mConfQos != null) {
                // The position is reset only when showing; hiding leaves it as it is.
                if (visibility == View.VISIBLE) {
                    mConfQos.resetPosition();
                }
                mConfQos.setVisibility(visibility);
            }
        });
    }

    @Override
    public void setQosImgVisibility(int visibility) {
        runOnUiThread(() -> {
            if (mAudioCallPage != null) {
                mAudioCallPage.setQosImgVisibility(visibility);
            }
        });
    }

    @Override
    public void setToolbarVisibility(int toolbarVisibility) {
        runOnUiThread(() -> {
            if (mConfToolbar != null) {
                if (toolbarVisibility == View.VISIBLE) {
                    mConfToolbar.showToolbar();
                    // bringToFront raises the toolbar to the top of its parent's drawing order
                    // each time it is shown.
                    mConfToolbar.bringToFront();
                } else {
                    mConfToolbar.hideToolbar();
                }
            }
        });
    }

    @Override
    public void setSpeakerBtnVisibility(int menuVisibility, int visibility) {
        runOnUiThread(() -> {
            if (mConfToolbar != null) {
                // The menu visibility always applies. While the toolbar is shown, the speaker area
                // follows the request; while it is hidden, only non-VISIBLE values apply. For
                // example, VISIBLE with a hidden toolbar leaves the area unchanged, and GONE hides
                // it.
                mConfToolbar.setSpeakerMenuVisibility(menuVisibility);
                if (mConfToolbar.isToolbarShow()) {
                    mConfToolbar.setSpeakerAreaVisibility(visibility);
                } else {
                    if (visibility != View.VISIBLE) {
                        mConfToolbar.setSpeakerAreaVisibility(visibility);
                    }

                }
            }
        });
    }

    @Override
    public void setSpeakerBtnEnable(boolean isEnable) {
        runOnUiThread(() -> {
            if (mConfToolbar != null) {
                mConfToolbar.setSpeakerBtnEnable(isEnable);
            }
        });
    }

    @Override
    public void setCameraBtnVisibility(int visibility) {
        runOnUiThread(() -> {
            if (mConfToolbar != null) {
                mConfToolbar.setCameraBtnVisibility(visibility);
            }
        });
    }

    @Override
    public void updateShareBtn(final boolean isShareStatus) {
        runOnUiThread(() -> {
            // The share state is mirrored on both the toolbar and the audio call page; several
            // setters below follow the same two-target pattern.
            if (mConfToolbar != null) {
                mConfToolbar.updateShareBtn(isShareStatus);
            }
            if (mAudioCallPage != null) {
                mAudioCallPage.updateShareBtn(isShareStatus);
            }
        });
    }

    @Override
    public void updateCameraBtn(final boolean isEnabled) {
        runOnUiThread(() -> {
            if (mConfToolbar != null) {
                mConfToolbar.updateCameraBtn(isEnabled);
            }
        });
    }

    @Override
    public void updateSignalImg(final int signalLevel) {
                runOnUiThread(() -> {
                    if (mAudioCallPage != null) {
                        mAudioCallPage.updateSignalImg(signalLevel);
                    }
                    if(null != mConfToolbar){
                        mConfToolbar.updateSignalImg(signalLevel);
                    }
                });
    }

    @Override
    public void updateMicBtn(final boolean isMute) {
        runOnUiThread(() -> {
            if (mAudioCallPage != null) {
                mAudioCallPage.updateMicBtn(isMute);
            }
            if (mConfToolbar != null) {
                mConfToolbar.updateMicBtn(isMute);
            }
        });
    }

    @Override
    public void updateHandsBtn(boolean isRaiseHands) {
        runOnUiThread(() -> {
            if (mConfToolbar != null) {
                mConfToolbar.updateHandsBtn(isRaiseHands);
            }
        });
    }

    @Override
    public void switchViewPage(int position) {
        runOnUiThread(() -> {
            if (mVideoPagerAdapter != null) {
                mVideoPagerAdapter.switchViews(position);
            }
        });
    }

    @Override
    public void refreshPageIndex(int currentPage) {
        runOnUiThread(() -> {
            // The indicator is cleared first, so fewer than two pages leaves it empty. Two to five
            // pages draw one dot each, with the current page using the highlighted shape. More
            // than five pages show a text counter. With currentPage 6 of 8 the text reads 7/8;
            // with currentPage 1 of 3 the second of three dots is highlighted.
            pageIndexLayout.removeAllViews();
            int totalPage = mVideoPagerAdapter.getCount();
            int displayPage = currentPage + 1;
            HCLog.i(TAG, "totalPage: " + totalPage + ", currentPage:" + displayPage);

            if (totalPage < 2) {
                HCLog.i(TAG, "pageNum is smaller than two");
                return;
            }

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
            );
            // Each indicator gets a 5 dp margin on both sides, converted to pixels for the device
            // density.
            layoutParams.rightMargin = (int) LayoutUtil.convertDpToPixel(InMeetingActivity.this, 5);
            layoutParams.leftMargin = (int) LayoutUtil.convertDpToPixel(InMeetingActivity.this, 5);

            if(totalPage > 5){
                TextView textView = new TextView(InMeetingActivity.this);
                textView.setText(displayPage + "/" + totalPage);
                textView.setTextColor(Color.WHITE);
                textView.setLayoutParams(layoutParams);
                pageIndexLayout.addView(textView);
            }else {
                for (int i = 0; i < totalPage; i++) {
                    ImageView imageView = new ImageView(InMeetingActivity.this);
                    imageView.setLayoutParams(layoutParams);
                    Drawable drawable = getResources().getDrawable((i == currentPage ? R.drawable.conf_current_page_shape : R.drawable.conf_other_page_shape));
                    imageView.setImageDrawable(drawable);
                    pageIndexLayout.addView(imageView);
                }
            }
        });
    }

    @Override
    public void setPageIndexVisibility(int visibility) {
        // Not posted to the UI thread, so Android's view rules require the caller to be on it
        // already.
        if (pageIndexLayout != null) {
            pageIndexLayout.setVisibility(visibility);
        }
    }

    @Override
    public int getViewPageCurrentItem() {
        if (viewPager != null) {
            return viewPager.getCurrentItem();
        }
        return 0;
    }

    @Override
    public int getViewPageItemCount(){
        if(mVideoPagerAdapter != null) {
            return mVideoPagerAdapter.getCount();
        }
        return 0;
    }
    @Override
    public void setViewPageCurrentItem(int currentItem){
        if(viewPager != null){
            // false jumps straight to the page without the scroll animation.
            viewPager.setCurrentItem(currentItem,false);
        }
    }

    @Override
    public void setCurrentScreenOrientation() {
        // Devices whose model string contains AGS and that count as tablets get
        // SCREEN_ORIENTATION_LOCKED instead of the rotation mapping below.
        if (android.os.Build.MODEL.contains("AGS") && LayoutUtil.isTablet(InMeetingActivity.this)) {
            HCLog.i(TAG, " honor pad setCurrentScreenOrientation ");
            setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
            return;
        }
        int rotation = getWindowManager().getDefaultDisplay().getRotation();
        int currOrientation = getResources().getConfiguration().orientation;

        HCLog.i(TAG, "current Screen orientation: " + currOrientation + " rotation: " + rotation);

        // Portrait with rotation 0 or 270 maps to PORTRAIT, and with 90 or 180 to
        // REVERSE_PORTRAIT. Landscape with 0 or 90 maps to LANDSCAPE, and with 180 or 270 to
        // REVERSE_LANDSCAPE. Any other orientation keeps LANDSCAPE. For example, landscape at
        // ROTATION_270 requests REVERSE_LANDSCAPE.
        int requestOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        switch (currOrientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                requestOrientation = rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_270 ?
                        ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                requestOrientation = rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_90 ?
                        ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                break;
            default:
                break;
        }
        setScreenOrientation(requestOrientation);
    }

    @Override
    public void showOrHideToolbar() {
        runOnUiThread(() -> {
            // While the QoS panel is visible, a toggle closes it through the presenter instead of
            // showing or hiding the toolbar.
            if (mConfQos != null && mConfQos.getVisibility() == View.VISIBLE) {
                if (mInMeetingPresenter != null) {
                    mInMeetingPresenter.onCloseQosLayout();
                }
            } else {
                if (mConfToolbar != null) {
                    mConfToolbar.showOrHideToolbar();
                }
            }
        });
    }

    @Override
    public FrameLayout getLocalVideoHideView() {
        // Gives the same result as returning the field directly; null if the layout lacks the
        // view.
        if (localVideoHideView != null) {
            return localVideoHideView;
        }
        return null;
    }

    @Override
    public void removeLocalVideoHideView() {
        if (localVideoHideView != null) {
            localVideoHideView.removeAllViews();
        }
    }

    @Override
    public void setConfToolbarEnable(boolean isEnable) {
        runOnUiThread(() -> {
            // Switches seven toolbar buttons together: camera, invite, exit, mic, more,
            // participant and speaker. The share and chat buttons have their own setters.
            if (mConfToolbar != null) {
                mConfToolbar.setCameraBtnEnable(isEnable);
                mConfToolbar.setInviteBtnEnable(isEnable);
                mConfToolbar.setExitBtnEnable(isEnable);
                mConfToolbar.setMicBtnEnable(isEnable);
                mConfToolbar.setMoreBtnEnable(isEnable);
                mConfToolbar.setParticipantBtnEnable(isEnable);
                mConfToolbar.setSpeakerBtnEnable(isEnable);
            }
        });
    }

    @Override
    public void setCameraBtnEnable(boolean isEnabled) {
        runOnUiThread(() -> {
            if (mConfToolbar != null) {
                mConfToolbar.setCameraBtnEnable(isEnabled);
            }
        });
    }

    @Override
    public void setLeaveBtnEnable(boolean isEnabled) {
        runOnUiThread(() -> {
            if (mConfToolbar != null) {
                mConfToolbar.setLeaveBtnEnable(isEnabled);
            }
        });
    }

    @Override
    public void updateConfInfo(ConfInfoModel model) {
        runOnUiThread(() -> {
            if (null != mConfToolbar) {
                mConfToolbar.updateConfInfo(model);
            }
        });
    }

    @Override
    public void updateCallInfo(CallInfoModel model) {
        runOnUiThread(() -> {
            if (null != mConfToolbar) {
                mConfToolbar.updateCallInfo(model);
            }
        });
    }

    @Override
    public void refreshViewPager(List<GalleryVideoPagerEntity> videos , boolean isShareOnFullPage) {
        runOnUiThread(() ->{
            if(null != mVideoPagerAdapter) {
                mVideoPagerAdapter.refreshViewPager(videos,isShareOnFullPage);
            }
        });
    }

    @Override
    public void setRecordingTipVisibility(int visibility) {
        runOnUiThread(() ->{
            if (recordingLayout != null) {
                recordingLayout.bringToFront();
                recordingLayout.setVisibility(visibility);
            }
        });
    }

    @Override
    public void startMultiStreamScanRequest(int position){
        runOnUiThread(() -> {
            if (mVideoPagerAdapter != null) {
                mVideoPagerAdapter.startMultiStreamScanRequest(position);
            }
        });
    }

    @Override
    public Fragment getFragmentItem(int currentItem){
        if(null != mVideoPagerAdapter){
            return mVideoPagerAdapter.getItem(currentItem);
        }
        return null;
    }
    @Override
    public BaseFragment getCurrentFragment(){
        if(null != mVideoPagerAdapter){
            return mVideoPagerAdapter.getCurrFragment();
        }
        return null;
    }

    @Override
    public void enableOrientationListener(boolean enable) {
        HCLog.i(TAG, " enableOrientationListener isEnable : " + enable);
        // Does nothing when the listener was never built or the device cannot report orientation.
        if (mOrientationEventListener != null && mOrientationEventListener.canDetectOrientation()) {
            if (enable) {
                mOrientationEventListener.enable();
            } else {
                mOrientationEventListener.disable();
            }
        }
    }

    @Override
    public void showEditDialog(String title, String hint, ButtonParams.OnDialogButtonClick confirmListener) {
        runOnUiThread(() -> {
            // Closes any dialog still on screen so only one edit dialog exists at a time. This is
            // plain text input: cancel just dismisses, and confirm goes to the caller's listener.
            if (mEditDialogBuilder != null) {
                mEditDialogBuilder.dismiss();
                mEditDialogBuilder = null;
            }
            mEditDialogBuilder = new EditDialogBuilder(InMeetingActivity.this);
            mEditDialogBuilder.setTitle(title)
                    .setHint(hint)
                    .setInputType(InputType.TYPE_CLASS_TEXT)
                    .addAction(getString(com.huawei.cloudlink.permission.R.string.hwmconf_dialog_cancle_btn_str), (dialog, button, position) -> dialog.dismiss())
                    .addAction(getString(com.huawei.cloudlink.permission.R.string.hwmconf_dialog_confirm_btn_str), confirmListener)
                    .show();
        });
    }
    @Override
    public void showPwdEditDialog(String title, String hint, ButtonParams.OnDialogButtonClick confirmListener){
        runOnUiThread(() -> {
            if (mEditDialogBuilder != null) {
                mEditDialogBuilder.dismiss();
                mEditDialogBuilder = null;
            }
            mEditDialogBuilder = new EditDialogBuilder(InMeetingActivity.this);
            // Password variant with a show/hide toggle and anti-screenshot turned on; cancel only
            // dismisses.
            mEditDialogBuilder.setTitle(title)
                    .setHint(hint)
                    .setInputTypePassword()
                    .setAntiScreenshot(true)
                    .addAction(getString(com.huawei.cloudlink.permission.R.string.hwmconf_dialog_cancle_btn_str), (dialog, button, position) -> dialog.dismiss())
                    .addAction(getString(com.huawei.cloudlink.permission.R.string.hwmconf_dialog_confirm_btn_str), confirmListener)
                    .supportShowAndHideToggle(true)
                    .show();
        });
    }

    @Override
    public void showPwdEditDialog(String title, final String hint, ButtonParams.OnDialogButtonClick cancleListener, ButtonParams.OnDialogButtonClick confirmListener) {
        runOnUiThread(() -> {
            if (mEditDialogBuilder != null) {
                mEditDialogBuilder.dismiss();
                mEditDialogBuilder = null;
            }
            mEditDialogBuilder = new EditDialogBuilder(InMeetingActivity.this);
            // Unlike the three-argument password variant, cancel goes to the caller's listener,
            // the alter area is hidden, and neither anti-screenshot nor the show/hide toggle is
            // set.
            mEditDialogBuilder.setTitle(title)
                    .setHint(hint)
                    .setInputTypePassword()
                    .addAction(getString(com.huawei.cloudlink.permission.R.string.hwmconf_dialog_cancle_btn_str), cancleListener)
                    .addAction(getString(com.huawei.cloudlink.permission.R.string.hwmconf_dialog_confirm_btn_str), confirmListener)
                    .setAlterRelativeLayoutInvisibility()
                    .show();
        });
    }

    @Override
    public void showPwdEditDialogWithAlter(String title, final String hint, final String alter, ButtonParams.OnDialogButtonClick cancleListener, ButtonParams.OnDialogButtonClick confirmListener) {
        runOnUiThread(() -> {
            if (mEditDialogBuilder != null) {
                mEditDialogBuilder.dismiss();
                mEditDialogBuilder = null;
            }
            mEditDialogBuilder = new EditDialogBuilder(InMeetingActivity.this);
            // Same as the four-argument password variant, except that the alter area is filled
            // with the given text and shown.
            mEditDialogBuilder.setTitle(title)
                    .setHint(hint)
                    .setAlter(alter)
                    .setAlterRelativeLayoutVisibility()
                    .setInputTypePassword()
                    .addAction(getString(com.huawei.cloudlink.permission.R.string.hwmconf_dialog_cancle_btn_str), cancleListener)
                    .addAction(getString(com.huawei.cloudlink.permission.R.string.hwmconf_dialog_confirm_btn_str), confirmListener)
                    .show();
        });
    }

    @Override
    public void showCheckBoxDialog(String title, String checkBoxText, boolean isChecked, ButtonParams.OnDialogButtonClick confirmListener) {
        // Not posted to the UI thread here. It is delegated to ConfUI's dialog handler with no
        // message, no cancel listener and the conf_red color id.
        ConfUI.getInstance().getiBaseDailogHandle().showCheckBoxDialog(title, null, checkBoxText, R.color.conf_red, isChecked, null, confirmListener, InMeetingActivity.this);
    }

    @Override
    public void showAlertDialog(String message, ButtonParams.OnDialogButtonClick confirmListener) {
        runOnUiThread(() -> confirmAlertDialog(message, confirmListener));
    }

    @Override
    public void showAlertDialog(String message, boolean hideCancel, ButtonParams.OnDialogButtonClick confirmListener) {
        runOnUiThread(() -> confirmAlertDialog(message, hideCancel, confirmListener));
    }

    @Override
    public void justFinish() {
        runOnUiThread(() -> {
            // finish() first reports the flag as it stands; the flag is then set and the presenter
            // is told true, so the presenter ends up with true.
            finish();
            isNormalFinish = true;
            mInMeetingPresenter.setIsNormalFinish(true);
        });
    }

    @Override
    public void goRouteParticipantActivity() {
        runOnUiThread(() ->{
            // Closes this screen before opening the participant route, and webinars use their own
            // participant route. The override applies the enter and exit animations to the switch.
            finish();
            if (ConfUIConfig.getInstance().getConfType() == ConfType.WEBINAR) {
                Router.openUrl("cloudlink://hwmeeting/conf?action=webinarconfparticipant");
            } else {
                Router.openUrl("cloudlink://hwmeeting/conf?action=confparticipant");
            }
            overridePendingTransition(R.anim.enter_anim, R.anim.exit_anim);
        });
    }

    @Override
    public void goRouteConfMsgActivity() {
        runOnUiThread(() ->{
            finish();
            Router.openUrl("cloudlink://hwmeeting/conf?action=confmsg");
            overridePendingTransition(R.anim.enter_anim, R.anim.exit_anim);
        });
    }

    @Override
    public void goRouteNetworkDetectionActivity() {
        runOnUiThread(() ->{
            ConfApi confApi = HWMConf.getInstance().getConfSdkApi().getConfApi();
            // confId stays empty unless a conference exists and its info is available. The
            // entrance is sent as an enum ordinal: InMeeting when a conference exists, InCalling
            // otherwise. Unlike the other routes, this one does not finish the activity.
            String confId = "";
            if (confApi.isConfExist() && (confApi.getConfInfo() != null)) {
                confId = confApi.getConfInfo().getConfId();
            }
            Router.openUrl("cloudlink://hwmeeting/networkdetection?entrance=" + (confApi.isConfExist() ? NetworkDetectionActivity.Entrance.InMeeting : NetworkDetectionActivity.Entrance.InCalling).ordinal() + "&confId=" + confId);
        });
    }

    @Override
    public void switchOnlyLargeVideo(){
        runOnUiThread(() ->{
            if(null != mVideoPagerAdapter) {
                mVideoPagerAdapter.switchOnlyLargeVideo();
            }
        });
    }

    @Override
    public void setBottomTipsText(final String bottomTipsText) {
        runOnUiThread(() -> {
            if (mBottomTips != null) {
                mBottomTips.setBottomTipsText(bottomTipsText, 0);
            }
        });
    }

    @Override
    public boolean isToolbarShow() {
        if (mConfToolbar != null) {
            return mConfToolbar.isToolbarShow();
        }
        return false;
    }

    @Override
    public boolean isMorePopupWindowShow() {
        if (popupWindow != null) {
            return popupWindow.isShow();
        }
        return false;
    }

    @Override
    public void showMorePopupWindow(View anchorView, List<PopWindowItem> items, PopupWindowItemCallBack itemCallBack) {
        runOnUiThread(() -> {
            // Skipped while the activity is finishing. Otherwise a new builder replaces the field
            // and opens at the end edge below anchorView, and outside taps close it.
            if (!isFinishing()) {
                popupWindow = new PopupWindowBuilder(InMeetingActivity.this);
                popupWindow.setItemList(items)
                        .setOutsideCancel(true)
                        .setPopupWindowItemCallBack(itemCallBack)
                        .showAsDropDown(anchorView, 0, 0, Gravity.END);
            }
        });
    }

    @Override
    public void setAudioConfPageVisibility(int visibility) {
       runOnUiThread(() -> {
            if (mAudioConfPage != null) {
                mAudioConfPage.setVisibility(visibility);
            }
        });
    }

    @Override
    public void setAudioConfTitle(String title) {
        runOnUiThread(() -> {
            if (mAudioConfPage != null) {
                mAudioConfPage.setAudioConfTitle(title);
            }
        });
    }

    /**
     * When the audio meeting connected, as the conference keeps it (read at the first tick).
     */
    private long audioConfStartMs;

    @Override
    public void updateAudioConfTime() {
        // A 0 result leaves the cache empty, so the next tick asks the conference API again.
        if (audioConfStartMs == 0) {
            audioConfStartMs = HWMConf.getInstance().getConfSdkApi().getConfApi().getConfStartTime();
        }
        // Hours are not wrapped: 3725 s gives 01:02:05 and 90000 s gives 25:00:00. This runs on
        // the caller's thread; only the text update is posted.
        long seconds = (System.currentTimeMillis() - audioConfStartMs) / 1000;
        String time = String.format(java.util.Locale.ENGLISH, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60,
                seconds % 60);
        runOnUiThread(() -> {
            if (mAudioConfPage != null) {
                mAudioConfPage.setAudioConfDesc(time);
            }
        });
    }

    @Override
    public void switchAllowSelfChangeNameStatus(boolean isEnable) {
        // The flag is not used; the whole toolbar menu is rebuilt instead.
        reloadToolbarMenu();
    }

    @Override
    public void switchAllowUnMuteSelfStatus(boolean isEnable) {
        // Handled like the rename switch: a full toolbar menu reload, with the flag ignored.
        reloadToolbarMenu();
    }

    @Override
    public void setAudioConfDescVisibility(int visibility) {
        runOnUiThread(() -> {
            if (mAudioConfPage != null) {
                mAudioConfPage.setAudioConfDescVisibility(visibility);
            }
        });
    }

    @Override
    public void setAudioConfDesc(String desc) {
        runOnUiThread(() -> {
            if (mAudioConfPage != null) {
                mAudioConfPage.setAudioConfDesc(desc);
            }
        });
    }

    @Override
    public void setAudioCallPageVisibility(int visibility) {
        runOnUiThread(() -> {
            if (mAudioCallPage != null) {
                mAudioCallPage.setVisibility(visibility);
            }
        });
    }

    @Override
    public void setIncomingPageVisibility(int visibility) {
        runOnUiThread(() -> {
            if (null != mIncomingPage) {
                mIncomingPage.setVisibility(visibility);
            }
        });
    }

    @Override
    public void setIncomingPage(String incomingName, String incomingNumber, boolean isNeedShowIPText) {
        runOnUiThread(() -> {
            if(mIncomingPage != null) {
                mIncomingPage.setIncomingPage(incomingName, incomingNumber, isNeedShowIPText);
            }
        });
    }
    @Override
    public void setAudioCallTitle(String title) {
        runOnUiThread(() -> {
            if (mAudioCallPage != null) {
                mAudioCallPage.setAudioCallTitle(title);
            }
        });
    }

    @Override
    public void setAudioCallId(String id) {
        runOnUiThread(() -> {
            if (mAudioCallPage != null) {
                mAudioCallPage.setAudioConfId(id);
            }
        });
    }

    @Override
    public void setAudioCallDescVisibility(int visibility) {
        runOnUiThread(() -> {
            if (mAudioCallPage != null) {
                mAudioCallPage.setAudioCallDescVisibility(visibility);
            }
        });
    }

    @Override
    public void setAudioCallDesc(String desc) {
        runOnUiThread(() -> {
            if (mAudioCallPage != null) {
                mAudioCallPage.setAudioCallDesc(desc);
            }
        });
    }

    @Override
    public void setAudioCallDesc(final int strID) {
        runOnUiThread(() -> {
            if (mAudioCallPage != null) {
                mAudioCallPage.setAudioCallDesc(strID);
            }
        });
    }

    @Override
    public void setConfAudioCallToolBarVisibility(int visibility) {
        runOnUiThread(() -> {
            if (mAudioCallPage != null) {
                mAudioCallPage.setConfAudioCallToolBarVisibility(visibility);
            }
        });
    }

    @Override
    public void setConfHangUpBtnVisibility(int visibility) {
        runOnUiThread(() -> {
            if (mAudioCallPage != null) {
                mAudioCallPage.setLeaveBtnVisibility(visibility);
            }
        });
    }

    @Override
    public void seConfCtdHintVisibility(int visibility) {
        runOnUiThread(() -> {
            if (mAudioCallPage != null) {
                mAudioCallPage.seConfCtdHintVisibility(visibility);
            }
        });
    }

    @Override
    public void setConfCtdNumberHint(String hint) {
        runOnUiThread(() -> {
            if (mAudioCallPage != null) {
                mAudioCallPage.setConfCtdNumberHint(hint);
            }
        });
    }

    @Override
    public void startActivity(Intent intent) {
        // Passes markedWaitingForFinished to HCActivityManager before the launch, for use by
        // onResume's finishAllMarkedActivity call. The two startActivityForResult overrides do the
        // same.
        HCActivityManager.getInstance().setMarkedWaitingForFinished(markedWaitingForFinished);
        super.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        HCActivityManager.getInstance().setMarkedWaitingForFinished(markedWaitingForFinished);
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        HCActivityManager.getInstance().setMarkedWaitingForFinished(markedWaitingForFinished);
        super.startActivityForResult(intent, requestCode, options);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        HCLog.i(TAG, " onActivityResult: " + requestCode + " resultCode: " + resultCode);
        Log.i(TAG, " onActivityResult: " + requestCode + " resultCode: " + resultCode);
        // The presenter sees every result first; the switch then acts on four specific request
        // codes.
        if (mInMeetingPresenter != null) {
            mInMeetingPresenter.onActivityResult(requestCode,resultCode,data);
        }
        switch (requestCode) {
            case Constants.REQUEST_MEDIA_PROJECTION:
                // Screen capture starts only on RESULT_OK with data, which is the grant from the
                // intent that requestScreenSharePermission launches.
                if (Activity.RESULT_OK == resultCode && null != data) {
                    if (mInMeetingPresenter != null) {
                        mInMeetingPresenter.startShareScreen(data);
                    }
                }
                break;
            case Constants.REQUEST_WELINK_CONTACT:
                // Contact data is passed on whenever it is present, whatever the result code.
                if (data != null) {
                    if (mInMeetingPresenter != null) {
                        mInMeetingPresenter.returnContactsData(data);
                    }
                }
                break;
            case Constants.REQUEST_FLOAT_WINDOW_VIDEO:
                // Both float-window cases continue only if overlay permission is now granted: exit
                // for the video case, share for the share case.
                if (mInMeetingPresenter != null && FloatWindowsManager.getInstance().checkPermission(Utils.getApp())) {
                    mInMeetingPresenter.onClickExit();
                }
                break;
            case Constants.REQUEST_FLOAT_WINDOW_SHARE:
                if (mInMeetingPresenter != null && FloatWindowsManager.getInstance().checkPermission(Utils.getApp())) {
                    mInMeetingPresenter.onClickShare();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void showToast(String toastText, int duration, int Gravity){
        runOnUiThread(() -> {
            // Sets single-line off, no truncation and max width 0 on every call, using the
            // application context from Utils.getApp(). Inside this method the parameter named
            // Gravity hides the imported Gravity class.
            ToastBuilder.getInstance().setmContextReference(Utils.getApp())
                    .setmText(toastText)
                    .setSingleLine(false)
                    .setTruncateAt(null)
                    .setMaxTextWidth(0)
                    .setmDuration(duration)
                    .setmGravity(Gravity)
                    .showToast();
        });
    }

    @Override
    public void showToast(String toastText, int duration, int gravity, int maxTextWidth, boolean singleLine, TextUtils.TruncateAt truncateAt) {
        runOnUiThread(() -> {
            // Full-options overload: the width, line mode and truncation all come from the caller.
            ToastBuilder.getInstance().setmContextReference(Utils.getApp())
                    .setMaxTextWidth(maxTextWidth)
                    .setSingleLine(singleLine)
                    .setTruncateAt(truncateAt)
                    .setmText(toastText)
                    .setmDuration(duration)
                    .setmGravity(gravity)
                    .showToast();
        });
    }

    @Override
    public void requestPermission(String permission, int requestCode, CLPPermissionGrentListener permissionGrentListener) {
        runOnUiThread(() -> PermissionUtil.requestPermission(InMeetingActivity.this,
                permission, requestCode, permissionGrentListener));
    }

    @Override
    public void requestScreenSharePermission() {
        // The capture intent is pinned to this app's package and launched only if ActivityUtil
        // finds it resolvable. A launch failure is only logged, and a grant comes back through
        // onActivityResult with REQUEST_MEDIA_PROJECTION.
        MediaProjectionManager
                projectionManager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
        if (projectionManager != null) {
            Intent intent = projectionManager.createScreenCaptureIntent();
            intent.setPackage(getPackageName());
            if (ActivityUtil.isIntentAvailable(InMeetingActivity.this, intent)) {
                try {
                    startActivityForResult(intent, Constants.REQUEST_MEDIA_PROJECTION);
                } catch (Exception e) {
                    HCLog.e(TAG, " requestScreenSharePermission failed" );
                }
            }
        }
    }

    @Override
    public int getCurrDisplayRotation() {
        return LayoutUtil.getCurrDispalyRotation(InMeetingActivity.this);
    }

    @Override
    public void setShareBtnEnable(boolean isEnable) {
        runOnUiThread(() -> {
            if (mConfToolbar != null) {
                mConfToolbar.setShareBtnEnable(isEnable);
            }
            if (mAudioCallPage != null) {
                mAudioCallPage.setShareBtnEnable(isEnable);
            }
        });
    }

    @Override
    public void setChatBtnEnable(boolean isEnable) {
        runOnUiThread(() -> {
            if (mConfToolbar != null) {
                mConfToolbar.setChatBtnEnable(isEnable);
            }
        });
    }

    @Override
    public void setShareBtnVisibility(int visibility) {
        runOnUiThread(() -> {
            if (mConfToolbar != null) {
                mConfToolbar.setShareBtnVisibility(visibility);
            }
            if (mAudioCallPage != null) {
                mAudioCallPage.setShareBtnVisibility(visibility);
            }
        });
    }

    @Override
    public void setExitBtnVisibility(int visibility) {
        runOnUiThread(() -> {
            if (mAudioCallPage != null) {
                mAudioCallPage.setExitBtnVisibility(visibility);
            }
            if (mConfToolbar != null) {
                mConfToolbar.setExitBtnVisibility(visibility);
            }
        });
    }

    @Override
    public void setParticipantBtnVisibility(int visibility, boolean isToolBar) {
        runOnUiThread(() -> {
            // isToolBar picks exactly one target: the toolbar when true, the audio call page when
            // false.
            if (isToolBar) {
                if (mConfToolbar != null) {
                    mConfToolbar.setParticipantBtnVisibility(visibility);
                }
            } else {
                if (mAudioCallPage != null) {
                    mAudioCallPage.setParticipantBtnVisibility(visibility);
                }
            }
        });
    }

    @Override
    public void setParticipantBtnImg(int drawableResID) {
        runOnUiThread(() -> {
            if (mConfToolbar != null) {
                mConfToolbar.setParticipantBtnImg(drawableResID);
            }
            if (mAudioCallPage != null) {
                mAudioCallPage.setParticipantBtnImg(drawableResID);
            }
        });
    }

    @Override
    public void setParticipantBtnText(String text) {
        runOnUiThread(() -> {
            if (mConfToolbar != null) {
                mConfToolbar.setParticipantBtnText(text);
            }
            if (mAudioCallPage != null) {
                mAudioCallPage.setParticipantBtnText(text);
            }
        });
    }

    @Override
    public void setLeaveBtnText(String text) {
        runOnUiThread(() -> {
            if (mConfToolbar != null) {
                mConfToolbar.setLeaveBtnText(text);
            }
        });
    }

    @Override
    public void transCallToConfUI() {
        runOnUiThread(() -> {
            if (mConfToolbar != null) {
                mConfToolbar.transInviteToParticipantMenu();
            }
        });
    }

    @Override
    public void setTransVideoBtnVisibility(int visibility) {
        runOnUiThread(() -> {
            if (mAudioCallPage != null) {
                mAudioCallPage.setTransVideoBtnVisibility(visibility);
            }
        });
    }

    @Override
    public void setInviteBtnVisibility(int visibility) {
        runOnUiThread(() -> {
            if (mAudioCallPage != null) {
                mAudioCallPage.setInviteBtnVisibility(visibility);
            }
        });
    }

    @Override
    public void initViewPager(List<GalleryVideoPagerEntity> galleryViewData, boolean isShareOnFullPage) {
        runOnUiThread(() -> {
            if (mVideoPagerAdapter != null) {
                mVideoPagerAdapter.initViewPager(galleryViewData, isShareOnFullPage);
            }
        });
    }

    @Override
    public void updateQosView(List<ConfVideoStreamInfoModel> videoList, List<ConfAudioStreamInfoModel> audioList) {
        runOnUiThread(() -> {
            if (mConfQos != null) {
                mConfQos.updateQosView(videoList,audioList);
            }
        });
    }

    @Override
    public void updateDataCodecInfo(ConfDataStreamInfoModel info) {
        runOnUiThread(() -> {
            if (mConfQos != null) {
                mConfQos.updateDataCodecInfo(info);
            }
        });
    }

    @Override
    public void setBottomTipsParams(final String bottomTipsText, final int tipsLevel) {
        // -2 is the max width passed when the caller gives none.
        setBottomTipsParams(bottomTipsText, tipsLevel, -2);
    }

    @Override
    public void setBottomTipsParams(final String bottomTipsText, final int tipsLevel, final int maxWidth) {
        runOnUiThread(() -> {
            if (mBottomTips != null) {
                // Nothing happens when checkBottomTipsParams rejects the values. Empty or null
                // text hides the tip at tipsLevel. Any other text first adjusts the tips layout
                // for the current toolbar state, then animates the tip in.
                if (!mBottomTips.checkBottomTipsParams(bottomTipsText, tipsLevel, maxWidth)) {
                    return;
                }
                if (TextUtils.isEmpty(bottomTipsText)) {
                    if (null != mBottomTips) {
                        mBottomTips.hideAnimation(tipsLevel);
                    }
                } else {
                    updateBottomTipsLayout(isToolbarShow());
                    if (null != mBottomTips) {
                        mBottomTips.showAnimation(tipsLevel);
                    }
                }
            }
        });
    }

    @Override
    public void updateBottomTipsLayout(boolean isToolbarShown) {
        runOnUiThread(() -> {
            if (mBottomTips != null) {
                // The bottom tips and the chat tips both shift with the toolbar state.
                mBottomTips.updateBottomTipsLayout(isToolbarShown);
            }

            if (mBottomChatTips != null) {
                mBottomChatTips.updateBottomTipsLayout(isToolbarShown);
            }
        });
    }

    @Override
    public void updateLockImageVisibility(int visibility) {
        runOnUiThread(() -> {
            if (mAudioCallPage != null) {
                mAudioCallPage.updateLockImage(visibility);
            }
            if (mConfToolbar != null) {
                mConfToolbar.updateLockImageVisibility(visibility);
            }
        });
    }

    @Override
    public void updateSpeakerBtn(boolean isMute, boolean isMenu) {
        runOnUiThread(() -> {
            if (mAudioCallPage != null) {
                mAudioCallPage.updateSpeakerBtn(isMute, isMenu);
            }
            if (mConfToolbar != null) {
                mConfToolbar.updateSpeakerBtn(isMute, isMenu);
            }
        });
    }

    @Override
    public void endCtd() {
        // Calls the base finish directly and skips this class's finish override, so on this path
        // the presenter is not given the normal-finish flag.
        runOnUiThread(() -> super.finish());
    }

    @Override
    public void setAvatarBackground(Bitmap avatar) {
        runOnUiThread(() -> {
            if (mAudioCallPage != null) {
                mAudioCallPage.setAvatarBackground(null);
            }
        });
    }

    @Override
    public void goRouteFeedbackActivity() {
        HCLog.i(TAG, "go to feedback.");
        runOnUiThread(() -> {
            Router.openUrl("cloudlink://hwmeeting/login?action=feedback&entrance=1");
            overridePendingTransition(R.anim.enter_anim, R.anim.exit_anim);
        });
    }

    @Override
    public void setShareLockStatus(boolean isAllowLock) {
        runOnUiThread(() -> {
            if (mConfToolbar != null) {
                mConfToolbar.setShareLockStatus(isAllowLock);
            }
            if (mAudioCallPage != null) {
                mAudioCallPage.setShareLockStatus(isAllowLock);
            }
        });
    }

    @Override
    public void setMicBtnEnable(boolean isEnable) {
        runOnUiThread(() -> {
            if (mAudioCallPage != null) {
                mAudioCallPage.setMicBtnEnable(isEnable);
            }
        });
    }

    @Override
    public void changeSpeaker() {
        if (mInMeetingPresenter != null) {
            mInMeetingPresenter.changeSpeaker();
        }
    }

    @Override
    public void updateMicImage(int src) {
        runOnUiThread(() -> {
            if (mConfToolbar != null) {
                mConfToolbar.updateMicImage(src);
            }
            if (mAudioCallPage != null) {
                mAudioCallPage.updateMicImage(src);
            }
        });
    }

    @Override
    public void hideCTDMenu() {
        runOnUiThread(() -> {
            if (mAudioCallPage != null) {
                mAudioCallPage.hideCTDMenu();
            }
        });
    }

    @Override
    public void setChairPasswordShowOrHide(boolean isShow) {
        runOnUiThread(() -> {
            if(mConfToolbar != null) {
                mConfToolbar.setChairPwdShow(isShow);
            }
        });

    }

    @Override
    public void setGuestPasswordShowOrHide(boolean isShow) {
        runOnUiThread(() -> {
            if(mConfToolbar != null) {
                mConfToolbar.setGuestPwdShow(isShow);
            }
        });
    }

    @Override
    public void setBottomChatText(String topText, String bottomText, boolean isImMessage, boolean isMsgSigButton) {
        runOnUiThread(() -> {
            if (mBottomChatTips != null) {
                mBottomChatTips.setBottomChatText(topText, bottomText, isImMessage, isMsgSigButton);
            }
        });
    }

    @Override
    public void showMoreRedPoint(boolean isShowRedPoint) {
        runOnUiThread(() -> {
            if (mConfToolbar != null) {
                mConfToolbar.showMoreRedPoint(isShowRedPoint);
            }
        });
    }

    @Override
    public void showPopupLayout(List<PopWindowItem> itemList,PopupDialogItemCallBack popupDialogItemCallBacks) {
        // Toggles the toolbar before the popup opens; the popup's dismiss listener shows the
        // toolbar again. The popup is built only on the first call, and the rotation is read on
        // the caller's thread.
        if (mConfToolbar != null) {
            mConfToolbar.showOrHideToolbar();
        }
        if(popupLayout == null) {
            popupLayout= new PopupLayout(InMeetingActivity.this, itemList);
        }
        this.itemList = itemList;
        int displayRotation = LayoutUtil.getCurrDispalyRotation(getActivity());
                runOnUiThread(() -> {
                    // Rotation 0 or 2 gives a bottom sheet with header and footer at wrap-content
                    // width. Any other rotation gives a 248 dp panel on the right without header
                    // or footer.
                    if (displayRotation == 0 || displayRotation == 2) {//竖屏
                        popupLayout.setPopupDialogItemCallBack(popupDialogItemCallBacks)
                                .setDismissListener(() -> {
                                    mConfToolbar.showToolbar();
                                })
                                .setItemList(itemList)
                                .setmWidth(WindowManager.LayoutParams.WRAP_CONTENT)
                                .setHasHeadLayout(true)
                                .setHasBottomLayout(true)
                                .show(PopupLayout.POSITION_BOTTOM);
                    } else {//横屏
                        popupLayout.setPopupDialogItemCallBack(popupDialogItemCallBacks)
                                .setDismissListener(() -> {
                                    mConfToolbar.showToolbar();
                                })
                                .setmWidth(DensityUtil.dp2px(248))
                                .setItemList(itemList)
                                .setHasHeadLayout(false)
                                .setHasBottomLayout(false)
                                .show(PopupLayout.POSITION_RIGHT);
                    }
                });
    }
    @Override
    public void setMessageNum(int num){
        // Only updates an existing popup; a count set before the first showPopupLayout is dropped.
        if(popupLayout!=null) {
            popupLayout.setMessageNum(num);
        }
    }

    @Override
    public void setPopupDialogHidden() {
        if (popupLayout!=null) {
            popupLayout.dismiss();
        }
    }

    @Override
    public void goRouteConfSettingActivity() {
        HCLog.i(TAG, " goRouteConfSettingActivity ");
        runOnUiThread(() -> {
            // Closes this screen before opening the conference settings route, with the same
            // transition animations as the other routes.
            finish();
            Router.openUrl("cloudlink://hwmeeting/conf?action=confsetting");
            overridePendingTransition(R.anim.enter_anim, R.anim.exit_anim);
        });
    }

    @Override
    public void finish() {
        // Every finish through this override reports the current isNormalFinish to the presenter
        // after the base finish runs.
        super.finish();
        mInMeetingPresenter.setIsNormalFinish(isNormalFinish);
    }

    @Override
    public void showLoadingOverlay() {
        runOnUiThread(() -> {
            // Errors while showing the overlay are logged, not thrown; the hide path has no such
            // guard.
            try {
                if (null != loadingOverlay) {
                    loadingOverlay.setVisibility(View.VISIBLE);
                } else {
                    HCLog.i(TAG, "show loadingOverlay is null ");
                }
            } catch (Exception e) {
                HCLog.e(TAG, e.toString());
            }
        });
    }

    @Override
    public void hideLoadingOverlay() {
        runOnUiThread(() -> {
            if (null != loadingOverlay) {
                loadingOverlay.setVisibility(View.GONE);
            } else {
                HCLog.i(TAG, "hide loadingOverlay is null ");
            }
        });
    }

    @Override
    public void reloadAudioCallPageMenu() {
        if (mAudioCallPage != null) {
            mAudioCallPage.reloadMenu();
        }
    }

    @Override
    public void reloadToolbarMenu() {
        // The null check runs on the caller's thread and only the rebuild is posted, whereas
        // reloadAudioCallPageMenu runs entirely on the caller's thread.
        if (mConfToolbar != null) {
            runOnUiThread(() -> mConfToolbar.reloadMenu());
        }
    }

    @Override
    public void showSharePopWindow(final ConfInfo confInfo) {
        List<IShareModel> shareItems = ConfUI.getInstance().getShareHandle().buildShareItems(this, confInfo);
        // Returns without showing anything when the share handler gives no items. Otherwise any
        // previous sheet is closed, and in the beforeItemClick hook each tap is tracked with the
        // conf info, this class name and the current conference role.
        if (shareItems == null || shareItems.size() <= 0) {
            return;
        }

        if (mSharePopupBuilder != null) {
            mSharePopupBuilder.dismiss();
            mSharePopupBuilder = null;
        }

        mSharePopupBuilder = new SharePopupBuilder(this);
        mSharePopupBuilder.setSharePopupItemClickHook(new SharePopup.SharePopupItemClickHook() {
            @Override
            public void beforeItemClick(IShareModel item) {
                ConfShareTrackUtils.confShareTrack(item, confInfo, InMeetingActivity.class.getName(),ConfUIConfig.getInstance().getConfRole());
            }
        });
        mSharePopupBuilder.addShareItems(shareItems)
                .show();

    }

    @IdRes
    private int getToolbarLayout() {
        // Webinars get the webinar toolbar view and every other conference type gets the regular
        // one; initView makes the returned view visible.
        if (ConfUIConfig.getInstance().getConfType() == ConfType.WEBINAR) {
            return R.id.webinar_toolbar;
        } else {
            return R.id.conf_toolbar;
        }
    }

    @Override
    protected boolean isStatusBarFontDark() {
        // Always false, so the status bar icons stay light, matching setFontDark(false) in
        // initView.
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Records the key event through NBSActionInstrumentation before the default handling runs.
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }
}
