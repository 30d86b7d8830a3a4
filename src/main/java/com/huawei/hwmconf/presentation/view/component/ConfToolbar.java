/*
 * Builds the in-meeting toolbar overlay: a top bar with title, signal, exit and leave controls; a
 * bottom menu row filled from the configured menu proxy; a speaker area; and a sliding
 * conference-detail panel. The constructors inflate the layout, bind the views and load the panel
 * animations. Callers then push state in through the update and set methods and receive user
 * actions through the single ConfToolbarListener set by setListener. Showing the toolbar arms a
 * 5000 ms auto-hide, and every click restarts that timer. The cached orientation decides how the
 * detail panel is sized, placed and animated.
 */
package com.huawei.hwmconf.presentation.view.component;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.huawei.cloudlink.tup.TupConfig;
import com.huawei.conflogic.HwmConfInterface;
import com.huawei.hwmconf.presentation.ConfUI;
import com.huawei.hwmconf.presentation.ConfUIConfig;
import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.ParticipantMenu;
import com.huawei.hwmconf.presentation.dependency.menu.v2.OnMenuItemClickListener;
import com.huawei.hwmconf.presentation.model.CallInfoModel;
import com.huawei.hwmconf.presentation.model.ConfInfoModel;
import com.huawei.hwmconf.presentation.view.drawable.MicImageDrawable;
import com.huawei.hwmconf.sdk.CallApi;
import com.huawei.hwmconf.sdk.ConfApi;
import com.huawei.hwmconf.sdk.HWMConf;
import com.huawei.hwmconf.sdk.model.conf.entity.ConfInfo;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.utils.FastClickJudge;
import com.huawei.hwmfoundation.utils.LayoutUtil;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmmobileconfui.R;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"MissingPermission", "NestedMethodCall"})
public class ConfToolbar extends FrameLayout implements View.OnClickListener {

    // Root view inflated from the toolbar layout. Every findViewById lookup in this class searches
    // inside it, because it is the only child added to this FrameLayout.
    View mContextView;

    @SuppressWarnings("AlibabaUndefineMagicConstant")
    private static final String TAG = ConfToolbar.class.getSimpleName();

    private LinearLayout mBtnConfDetail;

    private TextView mTitle;

    private TextView mConfSubject;

    private TextView mLeaveButton;

    TextView mConfGuestPwd;

    private TextView mConfChairPwd;

    private TextView mConfId;

    private ImageView mConfLockImg;

    private LinearLayout mConfEncryptionArea;

    LinearLayout mConfPicEnhancedArea;

    private LinearLayout mConfSubjectArea;

    private LinearLayout mConfLockArea;

    private LinearLayout mChairManPwdArea;

    LinearLayout mConfGuestPwdArea;

    private LinearLayout mExtTitleBarMenuArea;

    ConstraintLayout mConfIdArea;

    private ConfToolbarLayout mConfMenuContainer;

    private View mTopBar;

    private RelativeLayout mSpeakerArea;

    private ImageView mBtnSpeaker;

    private ImageView mBtnExit;

    private LinearLayout mBtnLeave;

    private RelativeLayout mBtnShowQos;

    private ImageView mSignalImg;

    private ImageView mSignalImg2;

    private ImageView mEncryptionImg;

    private View mConfChairPwdShowSwitch;

    private ImageView mConfBtnCopy;

    private ScrollView mConfDetailExpand;

    private ConfTitlebarPopwindow titlebarPopwindow;

    // Configuration orientation cached at init and replaced by onOrientationChanged. It chooses
    // the detail-panel animations and layout.
    private int orientation;

    private Animation enterTopAnim;

    private Animation exitTopAnim;

    private Animation enterRightAnim;

    private Animation exitRightAnim;

    ConfToolbarListener mListener;

    private Context mContext;

    // Starts true, matching the views as inflated. showOrHideToolbar keeps it in step, and
    // updateMicImage skips level updates while it is false.
    private boolean isToolbarShow = true;

    // Last mute state passed to updateMicBtn. While it is true, updateMicImage leaves the static
    // muted icon in place instead of the level drawable.
    private boolean isSelfMute = true;

    private FastClickJudge fastClickJudge;

    // One shared level drawable. updateMicImage swaps it onto the mic button on demand; it is
    // created before init so it exists as soon as a menu is built.
    private MicImageDrawable micImageDrawable;

    // Each constructor creates the mic drawable first and then runs the same init sequence, so the
    // three inflation paths end in the same state.
    public ConfToolbar(Context context) {
        super(context);
        micImageDrawable = new MicImageDrawable(getContext(), 0);
        init(context);
    }

    public ConfToolbar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        micImageDrawable = new MicImageDrawable(getContext(), 0);
        init(context);
    }

    public ConfToolbar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        micImageDrawable = new MicImageDrawable(getContext(), 0);
        init(context);
    }

    // Posted by startAutoShow; it shows the toolbar when it runs.
    Runnable autoShow = () -> showOrHideToolbar(true);

    // Posted by startAutoHide; it hides the toolbar 5000 ms after the last show or click.
    Runnable autoHidden = () -> showOrHideToolbar(false);

    private void startAutoShow() {
        // Removes any pending show first, so repeated calls leave one pending callback rather than
        // several.
        stopAutoShow();
        postDelayed(autoShow, 5000);
    }

    private void stopAutoShow() {
        removeCallbacks(autoShow);
    }

    private void startAutoHide() {
        // Cancelling before re-posting makes each call restart the 5000 ms countdown instead of
        // adding a second hide.
        stopAutoHide();
        postDelayed(autoHidden, 5000);
    }

    private void stopAutoHide() {
        removeCallbacks(autoHidden);
    }

    public void setListener(ConfToolbarListener listener) {
        mListener = listener;
    }

    @SuppressLint("WrongViewCast")
    private void init(Context context) {
        // The order of these calls matters. initConfDetailLayout binds mConfLockArea before
        // initTopBar calls updateLockImageVisibility, and configConfDetailLayoutParams needs
        // mConfDetailExpand, which is bound earlier.
        mContext = context;
        inflateLayout(context);
        initConfDetailLayout();
        initTopBar(context);
        initBottomBar();
        initSpeakerLayout();
        // The slide animations are loaded once from the application context and reused for every
        // detail-panel show and hide.
        enterTopAnim = AnimationUtils.loadAnimation(Utils.getApp(), R.anim.enter_top);
        exitTopAnim = AnimationUtils.loadAnimation(Utils.getApp(), R.anim.exit_top);
        enterRightAnim = AnimationUtils.loadAnimation(Utils.getApp(), R.anim.enter_right);
        exitRightAnim = AnimationUtils.loadAnimation(Utils.getApp(), R.anim.exit_right);
        orientation = context.getResources().getConfiguration().orientation;
        configConfDetailLayoutParams(orientation);
    }

    void inflateLayout(Context context) {
        // Inflated with attachToRoot false and then added explicitly, so the layout's root becomes
        // the single child of this view.
        mContextView = LayoutInflater.from(context)
                .inflate(R.layout.conf_toolbar_layout, this, false);
        addView(mContextView);
    }

    private void initSpeakerLayout() {
        mSpeakerArea = findViewById(R.id.conf_toolbar_speaker_area);
        mBtnSpeaker = findViewById(R.id.btn_speaker);
        if (mBtnSpeaker != null) {
            mBtnSpeaker.setOnClickListener(this);
        }
    }

    // Binds the top bar, adds any extra title-bar views supplied by ConfUI, and sets the initial
    // top-bar height, the exit margin, the lock icon and a placeholder title.
    private void initTopBar(Context context) {
        mTopBar = findViewById(R.id.top_bar);
        mBtnConfDetail = findViewById(R.id.conf_detail_area);
        mBtnExit = findViewById(R.id.btn_exit);
        mBtnLeave = findViewById(R.id.btn_leave_meeting);
        mLeaveButton = findViewById(R.id.btn_leave_meeting_text);
        mExtTitleBarMenuArea = findViewById(R.id.conf_ext_area);
        if (ConfUI.getInMeetingTitleBarMenu() != null) {
            // Views returned by the configured title-bar menu are appended in the order given.
            // Nothing is added when no title-bar menu is configured.
            for (View view : ConfUI.getInMeetingTitleBarMenu().getOtherExtMenu(context)) {
                mExtTitleBarMenuArea.addView(view);
            }
        }
        mSignalImg = findViewById(R.id.signal_image);
        if (mBtnConfDetail != null) {
            mBtnConfDetail.setOnClickListener(this);
        }
        if (mBtnExit != null) {
            mBtnExit.setOnClickListener(this);
        }
        if (mBtnLeave != null) {
            mBtnLeave.setOnClickListener(this);
        }
        // The cast assumes the top bar sits in a RelativeLayout in conf_toolbar_layout.
        RelativeLayout.LayoutParams topBarLayoutParams =
                (RelativeLayout.LayoutParams) mTopBar.getLayoutParams();
        if (getResources() != null && context instanceof Activity) {
            int rotation = LayoutUtil.getRotation((Activity) context);
            // The bar reserves room for the status bar when the activity rotation is 0 or 2, or in
            // an audio-only conference. Example: if conf_dp_50 is 150 px and the status bar is 72
            // px, the height becomes 222 px. In any other rotation the inflated height stays, and
            // only the exit margin may change.
            if (rotation == 0 || rotation == 2 || isAudioConf()) {
                topBarLayoutParams.height = getResources()
                        .getDimensionPixelSize(R.dimen.conf_dp_50)
                        + LayoutUtil.getStatusBarHeight(context);
            } else if (LayoutUtil.isMatePad()) {
                // MatePad in landscape: give the exit button a left margin
                if (mBtnExit != null) {
                    // Applies only when LayoutUtil's device check passes in a rotation other than
                    // 0 or 2. The exit button then gets the conf_dp_10 left margin that
                    // onOrientationChanged also gives it in landscape.
                    MarginLayoutParams btnExitLayoutParams = (MarginLayoutParams)mBtnExit.getLayoutParams();
                    btnExitLayoutParams.leftMargin = getResources()
                        .getDimensionPixelSize(R.dimen.conf_dp_10);
                }
            }
        }
        mTopBar.setLayoutParams(topBarLayoutParams);
        mConfLockImg = findViewById(R.id.conf_lock_image);
        // The lock icon starts from the locked flag held in ConfUIConfig, so a toolbar built
        // mid-meeting shows the current lock state without waiting for an update.
        if (ConfUIConfig.getInstance().isConfLocked()) {
            updateLockImageVisibility(VISIBLE);
        } else {
            updateLockImageVisibility(GONE);
        }
        mTitle = findViewById(R.id.conf_title);
        // Until updateConfInfo supplies an ID, the title format string is filled with an empty
        // string.
        mTitle.setText(String.format(Utils.getApp().getString(R.string.hwmconf_tool_bar_conf_id), ""));
        mEncryptionImg = findViewById(R.id.conf_encryption_image);
    }

    void initConfDetailLayout() {
        mConfDetailExpand = findViewById(R.id.toolbar_conf_detail);
        titlebarPopwindow = findViewById(R.id.conf_titlebar_popwindow_content);
        // The popup content is padded by the status-bar height, so in portrait it starts below the
        // status bar. onOrientationChanged drops this padding in landscape.
        titlebarPopwindow.setPadding(0, LayoutUtil.getStatusBarHeight(Utils.getApp()), 0, 0);
        mConfSubject = findViewById(R.id.conf_subject);
        // The subject's text size can only be computed once the view has a width. This listener
        // therefore re-runs calculateTextSize on each layout pass and removes itself only after a
        // pass succeeds, which needs both a non-zero width and a non-empty subject.
        mConfSubject.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                boolean isRemoveListener = calculateTextSize();
                if (isRemoveListener) {
                    mConfSubject.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
        mConfSubjectArea = findViewById(R.id.conf_subject_layout);
        mConfEncryptionArea = findViewById(R.id.conf_encryption_layout);

        mConfPicEnhancedArea = findViewById(R.id.conf_pic_enhanced_layout);
        // Runs once here, and again on each updateConfInfo, because video mode and the
        // super-resolution setting can change after inflation.
        showOrHidePicEnhancedArea();

        mConfIdArea = findViewById(R.id.conf_id_layout);
        mConfId = findViewById(R.id.conf_id);
        mConfBtnCopy = (ImageView) findViewById(R.id.conf_btn_copy);
        mConfBtnCopy.setOnClickListener(this);
        mConfChairPwd = findViewById(R.id.conf_chairman_pwd);

        mConfChairPwdShowSwitch = findViewById(R.id.conf_chairman_pwd_show);
        mConfChairPwdShowSwitch.setOnClickListener(this);
        mChairManPwdArea = findViewById(R.id.conf_chairman_pwd_layout);
        mConfGuestPwd = findViewById(R.id.conf_pwd);
        mConfGuestPwdArea = findViewById(R.id.conf_pwd_layout);
        mConfLockArea = findViewById(R.id.conf_lock_layout);
        mBtnShowQos = findViewById(R.id.conf_signal_layout);
        if (mBtnShowQos != null) {
            mBtnShowQos.setOnClickListener(this);
        }
        mSignalImg2 = findViewById(R.id.signal_image_2);
    }

    void initBottomBar() {
        mConfMenuContainer = findViewById(R.id.bottom_bar);
        // True marks the first build. getConfMenuList may then pick the call-video menu when no
        // conference exists yet.
        addMenu(true);
    }

    // The area is visible only when the conference is a video conference and the super-resolution
    // setting returns 1. Any other value, or an audio conference, hides it.
    private void showOrHidePicEnhancedArea() {
        HCLog.i(TAG, "getEnableSuperResolution: " + HwmConfInterface.getInstance().getEnableSuperResolution());
        int isShowSuperResolution = 0;
        boolean isInVideoConf = HWMConf.getInstance().getConfSdkApi().getConfApi().isVideoConf();
        if (isInVideoConf && HwmConfInterface.getInstance().getEnableSuperResolution() == 1) {
            isShowSuperResolution = 1;
        }
        mConfPicEnhancedArea.setVisibility(isShowSuperResolution == 1 ? VISIBLE : GONE);
    }

    // Picks 22 sp or 16 sp for the subject by estimating how many lines it would take at 22 sp.
    // Example: bounds 900 px wide in a 400 px view gives ceil(2.25) = 3 lines, which is more than
    // 2, so 16 sp is used; 700 px gives 2 lines and keeps 22 sp. It returns false without changing
    // anything while the width is 0 or no subject is set, and the global-layout listener relies on
    // that result.
    private boolean calculateTextSize() {
        if (mConfSubject.getWidth() == 0 || TextUtils.isEmpty(confSubject)) {
            return false;
        }
        Rect bounds = new Rect();
        Paint paint = new Paint();
        // The bounds are always measured at 22 sp, whatever size was set last, so the result does
        // not depend on earlier calls.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 22f,
            mContext.getResources().getDisplayMetrics()));
        paint.getTextBounds(confSubject, 0, confSubject.length(), bounds);
        float textWidth = bounds.width() * 1.0f;
        int height = (int) Math.ceil(textWidth / mConfSubject.getWidth());
        HCLog.i(TAG, "max lines: " + height + " width: " + mConfSubject.getWidth() + " bounds: " + bounds.width());
        mConfSubject.setTextSize(TypedValue.COMPLEX_UNIT_SP, height > 2 ? 16 : 22);
        return true;
    }

    // True only while a conference exists and is not video. A video call with no conference is not
    // counted as audio.
    private boolean isAudioConf() {
        ConfApi confApi = HWMConf.getInstance().getConfSdkApi().getConfApi();
        return confApi.isConfExist() && !confApi.isVideoConf();
    }

    // Last non-empty subject from updateConfInfo, kept so calculateTextSize can measure it again
    // after layout.
    private String confSubject;

    // Every menu button is built here. The menu's ID becomes the view ID, and onClick dispatches
    // on that ID.
    private ConfToolbarButton buildToolBarBtn(int id, int imgResId, int strResId) {
        ConfToolbarButton btn = new ConfToolbarButton(getContext());
        btn.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        btn.setFocusable(true);
        btn.setId(id);
        btn.setImageResource(imgResId);
        btn.setText(strResId);
        return btn;
    }

    // Showing re-arms the auto-hide timer; hiding cancels it. The menu row fades over 250 ms in
    // and 200 ms out, and its GONE state is set only when the fade-out ends.
    private void showOrHideToolbar(boolean isShow) {
        if (isShow) {
            startAutoHide();
            isToolbarShow = true;
            if (mTopBar != null) {
                mTopBar.setVisibility(VISIBLE);
            }
            if (mConfMenuContainer != null) {
                mConfMenuContainer.setVisibility(VISIBLE);
                // Clearing the listener stops the fade-in from reusing the fade-out's end
                // listener, which would otherwise set the row to GONE right after it reappears.
                mConfMenuContainer.animate().alpha(1f).setDuration(250).setListener(null);
            }
            // The speaker area is shown again only in a video call or video conference, but it is
            // hidden in every case.
            if (isToolCallingMode()) {
                if (mSpeakerArea != null) {
                    mSpeakerArea.setVisibility(View.VISIBLE);
                }
            }
        } else {
            stopAutoHide();
            isToolbarShow = false;
            if (mTopBar != null) {
                mTopBar.setVisibility(GONE);
            }
            if (mConfMenuContainer != null) {
                mConfMenuContainer.animate()
                        .alpha(0f)
                        .setDuration(200)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                mConfMenuContainer.setVisibility(GONE);
                            }
                        });
            }
            if (mSpeakerArea != null) {
                mSpeakerArea.setVisibility(View.GONE);
            }
        }

        // The listener hears every visibility change, whether from an auto timer, a tap or a
        // direct call.
        if (mListener != null) {
            mListener.onToolbarVisibilityChanged(isShow);
        }
    }

    // True for a video call or a video conference. It controls only whether the speaker area
    // reappears with the toolbar.
    private boolean isToolCallingMode() {
        return HWMConf.getInstance().getConfSdkApi().getCallApi().isVideoCall()
            || HWMConf.getInstance().getConfSdkApi().getConfApi().isVideoConf();
    }

    public boolean isToolbarShow() {
        return isToolbarShow;
    }

    // The judge is created lazily with an interval of 600 and shared by all buttons, so a quick
    // tap on one button can block a tap on another.
    boolean isFastClick() {
        if (fastClickJudge == null) {
            fastClickJudge = new FastClickJudge();
            fastClickJudge.setInterval(600);
        }

        return fastClickJudge.isFastClick();
    }

    public void hideToolbar() {
        showOrHideToolbar(false);
    }

    public void showToolbar() {
        // A finishing activity gets no toolbar. This also keeps the show from arming a new
        // auto-hide on a closing screen.
        if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
            HCLog.i(TAG, "showToolbar activity isFinishing return");
            return;
        }
        CallApi callApi = HWMConf.getInstance().getConfSdkApi().getCallApi();
        // A connected audio-only call never shows the toolbar through this path. A connected video
        // call, or no connected call at all, shows it.
        if (callApi.isCallConnected()) {
            if (callApi.isVideoCall()) {
                showOrHideToolbar(true);
            } else {
                HCLog.i(TAG, "is audio call");
            }
        } else {
            showOrHideToolbar(true);
        }
    }

    // Tap-to-toggle entry point. If the detail panel is open, the tap closes it with the
    // orientation's exit animation and then always shows the toolbar. Otherwise it flips the
    // current toolbar state.
    public void showOrHideToolbar() {
        if (mConfDetailExpand.getVisibility() == View.VISIBLE) {
            Animation showAnim = getConfDetailAnimation(orientation, View.GONE);
            showAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mConfDetailExpand.setVisibility(View.GONE);
                    showOrHideToolbar(true);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            mConfDetailExpand.startAnimation(showAnim);
        } else {
            showOrHideToolbar(!isToolbarShow);
        }
    }

    // Only the share icon changes with the lock state; the label is reset to the plain share text
    // either way.
    public void setShareLockStatus(boolean lockStatus) {
        ConfToolbarButton menuShare = findViewById(R.id.conf_menu_share);
        if (menuShare != null) {
            menuShare.setImageResource(lockStatus ?
                R.drawable.conf_toolbar_btn_sharing_locked : R.drawable.conf_toolbar_btn_share);
            menuShare.setText(R.string.hwmconf_toolbar_btn_share_str);
        }
    }

    public void updateShareBtn(boolean isSharing) {
        ConfToolbarButton menuShare = findViewById(R.id.conf_menu_share);
        if (menuShare == null) {
            return;
        }

        if (isSharing) {
            menuShare.setImageResource(R.drawable.conf_toolbar_btn_sharing);
            menuShare.setText(R.string.hwmconf_toolbar_btn_stop_share_str);
        } else {
            menuShare.setImageResource(R.drawable.conf_toolbar_btn_share);
            menuShare.setText(R.string.hwmconf_toolbar_btn_share_str);
        }
    }

    public void setShareBtnVisibility(int visibility) {
        // The visibility request is ignored entirely when TupConfig reports that screen sharing is
        // not needed.
        if (!TupConfig.isNeedScreenShare()) {
            return;
        }
        ConfToolbarButton btn = findViewById(R.id.conf_menu_share);
        if (btn != null) {
            btn.setVisibility(visibility);
        }
    }

    // This setter and the similar ones below look the button up by ID on each call. They do
    // nothing when the current menu set does not contain that button, for example after reloadMenu
    // built a different menu.
    public void setShareBtnEnable(boolean enabled) {
        ConfToolbarButton btn = findViewById(R.id.conf_menu_share);
        if (btn != null) btn.setEnabled(enabled);
    }

    // Maps the signal level to an icon for both signal images: 0 to 4 select one to five bars, and
    // any other value uses the five-bar icon.
    public void updateSignalImg(int level) {
        int resId;
        if (level == 0) {
            resId = R.drawable.conf_topbar_img_signal_one;
        } else if (level == 1) {
            resId = R.drawable.conf_topbar_img_signal_two;
        } else if (level == 2) {
            resId = R.drawable.conf_topbar_img_signal_three;
        } else if (level == 3) {
            resId = R.drawable.conf_topbar_img_signal_four;
        } else if (level == 4) {
            resId = R.drawable.conf_topbar_img_signal_five;
        } else {
            resId = R.drawable.conf_topbar_img_signal_five;
        }
        if (mSignalImg != null) {
            mSignalImg.setImageDrawable(getResources().getDrawable(resId));
        }
        if (mSignalImg2 != null) {
            mSignalImg2.setImageDrawable(getResources().getDrawable(resId));
        }
    }

    public void setCameraBtnEnable(boolean enabled) {
        ConfToolbarButton btn = findViewById(R.id.conf_menu_camera);
        if (btn != null) btn.setEnabled(enabled);
    }

    public void setInviteBtnEnable(boolean enabled) {
        ConfToolbarButton btn = findViewById(R.id.conf_menu_invite);
        if (btn != null) btn.setEnabled(enabled);
    }

    public void setCameraBtnVisibility(int visibility) {
        ConfToolbarButton btn = findViewById(R.id.conf_menu_camera);
        if (btn != null) btn.setVisibility(visibility);
    }

    public void setParticipantBtnEnable(boolean enabled) {
        View btn = findViewById(R.id.conf_menu_participant);
        if (btn != null) btn.setEnabled(enabled);
    }

    public void setParticipantBtnVisibility(int visibility) {
        ConfToolbarButton btn = findViewById(R.id.conf_menu_participant);
        if (btn != null) btn.setVisibility(visibility);
    }

    public void setParticipantBtnImg(int drawableId) {
        ConfToolbarButton btn = findViewById(R.id.conf_menu_participant);
        if (btn != null) btn.setImageResource(drawableId);
    }

    public void setParticipantBtnText(String text) {
        ConfToolbarButton btn = findViewById(R.id.conf_menu_participant);
        if (btn != null) btn.setText(text);
    }

    // Unlike most setters here, this one has no null check; it relies on btn_leave_meeting_text
    // being in the layout.
    public void setLeaveBtnText(String text) {
        mLeaveButton.setText(text);
    }

    public void setMoreBtnEnable(boolean enabled) {
        View btn = findViewById(R.id.conf_menu_more);
        if (btn != null) btn.setEnabled(enabled);
    }

    public void showMoreRedPoint(boolean isShow) {
        ConfToolbarButton btn = findViewById(R.id.conf_menu_more);
        if (btn != null) {
            btn.showRedPoint(isShow);
        }
    }

    public void setMicBtnEnable(boolean enabled) {
        ConfToolbarButton btn = findViewById(R.id.conf_menu_mic);
        if (btn != null) btn.setEnabled(enabled);
    }

    public void setSpeakerBtnEnable(boolean enabled) {
        if (mBtnSpeaker != null) mBtnSpeaker.setEnabled(enabled);
    }

    public void setSpeakerAreaVisibility(int visibility) {
        if (mSpeakerArea != null) {
            mSpeakerArea.setVisibility(visibility);
        }
    }

    public void setSpeakerMenuVisibility(int visibility) {
        ConfToolbarButton btn = findViewById(R.id.conf_menu_speaker);
        if (btn != null) btn.setVisibility(visibility);
    }

    public void setLeaveBtnEnable(boolean enabled) {
        if (mBtnLeave != null) mBtnLeave.setEnabled(enabled);
    }

    public void setExitBtnEnable(boolean enabled) {
        if (mBtnExit != null) mBtnExit.setEnabled(enabled);
    }

    public void setChatBtnEnable(boolean enabled) {
        View btn = findViewById(R.id.conf_menu_chat);
        if (btn != null) btn.setEnabled(enabled);
    }

    public void setExitBtnVisibility(int visibility) {
        if (mBtnExit != null) mBtnExit.setVisibility(visibility);
    }

    // Speaker output takes precedence, then bluetooth, then earpiece. The same choice sets the
    // top-bar button, the menu button, the label and the accessibility descriptions.
    public void updateSpeakerBtn(boolean isSpeakerOn, boolean isBluetoothOn) {
        if (mBtnSpeaker != null) {
            mBtnSpeaker.setImageResource(isSpeakerOn ?
                R.drawable.conf_topbar_btn_speaker : (isBluetoothOn ?
                R.drawable.conf_topbar_btn_bluetooth : R.drawable.conf_topbar_btn_earpiece));
            mBtnSpeaker.setContentDescription(isSpeakerOn ? "speaker" : (isBluetoothOn ? "bluetooth" : "earpiece"));
        }

        ConfToolbarButton menuSpeaker = findViewById(R.id.conf_menu_speaker);
        if (menuSpeaker != null) {
            menuSpeaker.setImageResource(isSpeakerOn ?
                R.drawable.conf_topbar_btn_speaker : (isBluetoothOn ?
                R.drawable.conf_topbar_btn_bluetooth : R.drawable.conf_topbar_btn_earpiece));
            menuSpeaker.setText(isSpeakerOn ? R.string.hwmconf_speaker : (isBluetoothOn ?
                R.string.hwmconf_bluetooth : R.string.hwmconf_earpiece));
            menuSpeaker.setImageContentDescription(isSpeakerOn ? "speaker" : (isBluetoothOn ? "bluetooth" : "earpiece"));
        }
    }

    /**
     * update camera btn
     *
     * @param isOpen whether the camera is open
     */
    public void updateCameraBtn(boolean isOpen) {
        ConfToolbarButton menuCamera = findViewById(R.id.conf_menu_camera);
        if (menuCamera != null) {
            menuCamera.setImageResource(isOpen ?
                R.drawable.conf_toolbar_btn_camera : R.drawable.conf_toolbar_btn_camera_close);
            menuCamera.setImageContentDescription(isOpen ? "openCamera" : "closeCamera");
        }
    }

    /**
     * update hands btn
     *
     * @param isDown for judging is hands down
     */
    public void updateHandsBtn(boolean isDown) {
        ConfToolbarButton menuHands = findViewById(R.id.conf_menu_hands);
        if (menuHands != null) {
            menuHands.setImageResource(isDown ?
                R.drawable.conf_toolbar_btn_hands_down : R.drawable.conf_toolbar_btn_hands_up);
            menuHands.setImageContentDescription(isDown ? "HandsUp" : "HandsDown");
            menuHands.setText(isDown ? R.string.hwmconf_put_hands_down : R.string.hwmconf_handup);
        }
    }

    // Records the mute state before updating the icon, so later updateMicImage calls know whether
    // to animate. Unmuting resets to the level-0 static icon until the next level update swaps in
    // the drawable.
    public void updateMicBtn(boolean isSelfMute) {
        HCLog.i(TAG, "conf tool mute:" + isSelfMute);
        this.isSelfMute = isSelfMute;
        ConfToolbarButton menuMic = findViewById(R.id.conf_menu_mic);
        if (menuMic != null) {
            menuMic.setImageResource(isSelfMute ?
                R.drawable.conf_toolbar_btn_mic_mute : R.drawable.conf_toolbar_btn_mic_voice_0);
            menuMic.setImageContentDescription(isSelfMute ? "mute" : "unMute");
        }
    }

    public void updateParticipantBtn(boolean isLock) {
        HCLog.i(TAG, "conf tool participant lock : " + isLock);
        ConfToolbarButton button = findViewById(R.id.conf_menu_participant);
        if (button != null) {
            button.setImageResource(isLock ? R.drawable.conf_toolbar_btn_participan_lock
                : R.drawable.conf_toolbar_btn_participant);
        }
    }

    // The lock icon, the lock row in the detail panel and the participant button's lock variant
    // all follow this one visibility. Only VISIBLE counts as locked; INVISIBLE and GONE both count
    // as unlocked.
    public void updateLockImageVisibility(int visibility) {
        HCLog.i(TAG, "updateLockImageVisibility  visibility : " + visibility);
        if (mConfLockImg != null) {
            mConfLockImg.setVisibility(visibility);
        }
        if (mConfLockArea != null) {
            mConfLockArea.setVisibility(visibility);
        }
        updateParticipantBtn(visibility == View.VISIBLE);
    }

    // A null model is ignored. Empty conference ID and subject fields are skipped, so the earlier
    // title, ID and subject stay. Passwords and encryption are always rewritten: an empty guest
    // password shows the no-password text, and an empty chair password hides its row.
    public void updateConfInfo(ConfInfoModel confInfo) {
        if (confInfo == null) {
            return;
        }
        if (!TextUtils.isEmpty(confInfo.getConfId())) {
            mTitle.setText(String.format(Utils.getApp().getString(R.string.hwmconf_tool_bar_conf_id),
                StringUtil.formatConfId(confInfo.getConfId())));

            // set conf id
            mConfId.setText(StringUtil.formatConfId(confInfo.getConfId()));
            mTitle.requestLayout();
        }

        if (!TextUtils.isEmpty(confInfo.getConfSubject())) {
            confSubject = confInfo.getConfSubject();
            mConfSubject.setText(confSubject);
            // The size is recomputed right after the text changes. If the view has no width yet,
            // the global-layout listener set up in initConfDetailLayout applies it later.
            calculateTextSize();
            if (mConfSubjectArea != null) {
                mConfSubjectArea.setVisibility(VISIBLE);
            }
        }

        if (!TextUtils.isEmpty(confInfo.getConfGuestPwd())) {
            mConfGuestPwd.setText(confInfo.getConfGuestPwd());
        } else {
            mConfGuestPwd.setText(R.string.hwmconf_no_pwd);
        }
        if (mConfGuestPwdArea != null) {
            mConfGuestPwdArea.setVisibility(VISIBLE);
        }

        if (!TextUtils.isEmpty(confInfo.getConfChairPwd())) {
            mChairManPwdArea.setVisibility(VISIBLE);
            mConfChairPwd.setText(confInfo.getConfChairPwd());
        } else {
            mChairManPwdArea.setVisibility(GONE);
        }

        if (mConfEncryptionArea != null) {
            mConfEncryptionArea.setVisibility(confInfo.isConfEncryption() ? VISIBLE : GONE);
        }
        if (mEncryptionImg != null) {
            mEncryptionImg.setVisibility(confInfo.isConfEncryption() ? VISIBLE : GONE);
        }

        if (mConfPicEnhancedArea != null) {
            showOrHidePicEnhancedArea();
        }
    }

    // Switches the toolbar into call mode. The title uses the connected or calling-out format only
    // when a call name is present, the leave button becomes hang-up, and the conference-only
    // detail rows are hidden. callInfo must not be null, because it is dereferenced without a
    // check.
    public void updateCallInfo(CallInfoModel callInfo) {
        if (!TextUtils.isEmpty(callInfo.getCallName())) {
            int strResId = callInfo.isCallConnected() ?
                    R.string.hwmconf_call_title : R.string.hwmconf_call_title_callout;
            String title = String.format(Utils.getApp().getString(strResId), callInfo.getCallName());
            mTitle.setText(title);
            mTitle.requestLayout();
        }
        mLeaveButton.setText(R.string.hwmconf_hang_up);
        if (mConfSubjectArea != null) {
            mConfSubjectArea.setVisibility(GONE);
        }
        if (mConfGuestPwdArea != null) {
            mConfGuestPwdArea.setVisibility(GONE);
        }
        if (mChairManPwdArea != null) {
            mChairManPwdArea.setVisibility(GONE);
        }
        if (mConfLockArea != null) {
            mConfLockArea.setVisibility(GONE);
        }
        if (mConfIdArea != null) {
            mConfIdArea.setVisibility(GONE);
        }
        if (mConfEncryptionArea != null) {
            mConfEncryptionArea.setVisibility(GONE);
        }
        if (mEncryptionImg != null) {
            mEncryptionImg.setVisibility(GONE);
        }
    }

    // Level updates are dropped while muted, while the toolbar is hidden, or when no mic button
    // exists. Otherwise the shared drawable replaces any static icon on the mic button, and the
    // level is set on it.
    public void updateMicImage(int level) {
        ConfToolbarButton btn = findViewById(R.id.conf_menu_mic);
        if (btn != null) {
            if (isSelfMute || !isToolbarShow) {
                return;
            }

            if (micImageDrawable != null) {
                btn.setImageDrawable(micImageDrawable);
                micImageDrawable.setCurrentLevel(level);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The auto-hide timer restarts before the fast-click check, so even a tap that is dropped
        // as too quick keeps the toolbar on screen for another 5000 ms.
        startAutoHide();
        if (isFastClick()) {
            return;
        }
        final int id = v.getId();
        // With no listener, built-in buttons do nothing, and custom menus do not reach ConfUI's
        // menu listener either.
        if (mListener == null) {
            return;
        }
        if (id == R.id.conf_menu_mic) {
            mListener.onClickMic();
        } else if (id == R.id.conf_menu_speaker) {
            mListener.onClickSpeaker();
        } else if (id == R.id.conf_menu_camera) {
            mListener.onClickCamera();
        } else if (id == R.id.conf_menu_share) {
            mListener.onClickShare();
        } else if (id == R.id.conf_menu_participant) {
            mListener.onClickParticipant();
        } else if (id == R.id.conf_menu_invite) {
            mListener.onClickInvite();
        } else if (id == R.id.conf_menu_more) {
            // The more button's own view is passed so the listener can anchor its menu to it.
            mListener.showMoreMenu(findViewById(R.id.conf_menu_more));
        } else if (id == R.id.conf_detail_area) {
            mListener.onClickConfDetail();
        } else if (id == R.id.btn_exit) {
            mListener.onClickExit();
        } else if (id == R.id.conf_signal_layout) {
            mListener.onClickQos();
        } else if (id == R.id.btn_leave_meeting) {
            mListener.onClickLeave();
        } else if (id == R.id.btn_speaker) {
            mListener.onClickSpeaker();
        } else if (id == R.id.conf_chairman_pwd_show) {
            HCLog.i(TAG, " userClick conf_chairman_pwd_show");
            // The switch's selected state means the password is currently shown. The listener is
            // asked for the opposite, and setChairPwdShow is what updates the switch.
            boolean isCurrentShow = v.isSelected();
            mListener.onClickShowOrHideChairmanPwd(!isCurrentShow);
        } else if (id == R.id.conf_btn_copy) {
            mListener.onClickCopy();
        } else if (id == R.id.conf_menu_chat) {
            mListener.onClickChat();
        } else if (id == R.id.conf_menu_hands) {
            mListener.onClickHands();
        } else if (id == R.id.conf_menu_share_conf_link) {
            mListener.onClickShareConfLink();
        } else {
            // Any ID not matched above is treated as a custom menu. It is forwarded with the
            // current ConfInfo only when the clicked view implements IConfMenu and ConfUI has a
            // menu listener.
            ConfInfo confInfo = HWMConf.getInstance().getConfSdkApi().getConfApi().getConfInfo();
            OnMenuItemClickListener onMenuItemClickListener = ConfUI.getOnMenuItemClickListener();
            if (onMenuItemClickListener != null && v instanceof IConfMenu) {
                onMenuItemClickListener.onCustomMenuItemClick((IConfMenu) v, confInfo);
            }
        }
    }

    // A show makes the panel visible when its slide-in starts, and a hide applies the visibility
    // only when the slide-out ends, so the panel stays visible for the whole animation either way.
    public void setConfDetailVisibility(int visibility) {
        if (mConfDetailExpand != null) {
            Animation alphaAnimation = getConfDetailAnimation(orientation, visibility);
            alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    if (visibility == View.VISIBLE) {
                        mConfDetailExpand.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (visibility != View.VISIBLE) {
                        mConfDetailExpand.setVisibility(visibility);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            mConfDetailExpand.startAnimation(alphaAnimation);
            // Each time the panel is shown, the popup content is handed to the configured handle
            // to be built, if one exists.
            if (visibility == View.VISIBLE && ConfUI.getConfTitlePopwindowHandle() != null) {
                ConfUI.getConfTitlePopwindowHandle().buildConfTitleBarPopwindow(titlebarPopwindow);
            }
        }
    }

    // Landscape uses the slide-from-right pair, because the panel is docked to the right half of
    // the screen there. Every other orientation uses the slide-from-top pair.
    private Animation getConfDetailAnimation(int orientationMode, int visibility) {
        if (visibility == View.VISIBLE) {
            return orientationMode == Configuration.ORIENTATION_LANDSCAPE
                ? enterRightAnim : enterTopAnim;
        } else {
            return orientationMode == Configuration.ORIENTATION_LANDSCAPE
                ? exitRightAnim : exitTopAnim;
        }
    }

    // Re-applies every orientation-dependent size: the top-bar height, the exit margin on flagged
    // devices, the detail panel's size and alignment, and the popup's top padding.
    public void onOrientationChanged(int orientation) {
        if (getResources() == null || mContext == null) {
            return;
        }

        this.orientation = orientation;
        if (mTopBar != null) {
            ViewGroup.LayoutParams topBarLayoutParams = mTopBar.getLayoutParams();
            int topBarHeight = getResources().getDimensionPixelSize(R.dimen.conf_dp_50);
            // Unlike initTopBar, which tests rotation, this uses the configuration orientation.
            // Portrait or an audio conference adds the status-bar height; landscape video uses
            // conf_dp_50 alone.
            topBarLayoutParams.height = (orientation == Configuration.ORIENTATION_PORTRAIT || isAudioConf())
                    ? (topBarHeight + LayoutUtil.getStatusBarHeight(mContext)) : topBarHeight;
            mTopBar.setLayoutParams(topBarLayoutParams);
        }

        // On MatePad, adjust the exit button margin to the orientation
        if (mBtnExit != null && LayoutUtil.isMatePad()) {
            MarginLayoutParams btnExitLayoutParams = (MarginLayoutParams)mBtnExit.getLayoutParams();
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                btnExitLayoutParams.leftMargin = getResources()
                    .getDimensionPixelSize(R.dimen.conf_dp_10);
            } else {
                btnExitLayoutParams.leftMargin = 0;
            }
        }

        if (mConfDetailExpand != null) {
            configConfDetailLayoutParams(orientation);
        }

        if (titlebarPopwindow != null) {
            int paddingTop = orientation == Configuration.ORIENTATION_LANDSCAPE
                    ? 0 : LayoutUtil.getStatusBarHeight(Utils.getApp());
            titlebarPopwindow.setPadding(0, paddingTop, 0, 0);
        }
    }

    // Landscape makes the panel full height and half the screen wide, aligned right. Example: a
    // 2400 px wide screen gives 1200 px. Portrait makes it full width and wrap-content high,
    // aligned left. The opposite alignment rule is removed first so the two rules are never both
    // set.
    private void configConfDetailLayoutParams(int orientation) {
        boolean isLandscape = orientation == Configuration.ORIENTATION_LANDSCAPE;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mConfDetailExpand.getLayoutParams();
        params.height = isLandscape ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT;
        params.width = isLandscape
            ? LayoutUtil.getScreenWidth(Utils.getApp()) / 2 : LayoutParams.MATCH_PARENT;
        params.removeRule(isLandscape ? RelativeLayout.ALIGN_PARENT_LEFT : RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(isLandscape ? RelativeLayout.ALIGN_PARENT_RIGHT : RelativeLayout.ALIGN_PARENT_LEFT);
        mConfDetailExpand.setLayoutParams(params);
    }

    // Replaces the invite button with a participant button at the same index, keeping the menu
    // order. If no invite button exists, nothing matches and the row is unchanged. The replacement
    // keeps the child count the same, so the loop bound stays valid.
    public void transInviteToParticipantMenu() {
        int childCount = mConfMenuContainer.getChildCount();
        View lastButton = findViewById(R.id.conf_menu_invite);
        for (int index = 0; index < childCount; index++) {
            if (lastButton == mConfMenuContainer.getChildAt(index)) {
                mConfMenuContainer.removeViewAt(index);
                IConfMenu participantMenu = new ParticipantMenu();
                ConfToolbarButton btnParticipantMenu = buildToolBarBtn(participantMenu.getId(),
                        participantMenu.getImage(), participantMenu.getTextRes());
                btnParticipantMenu.setOnClickListener(this);
                btnParticipantMenu.setClickable(true);
                mConfMenuContainer.addView(btnParticipantMenu, index);
            }
        }
    }

    // Showing uses plain text input, and hiding adds the password variation to mask the
    // characters. The switch's selected state is kept in step so the next tap asks for the
    // opposite.
    public void setChairPwdShow(boolean isShow) {
        if (mConfChairPwdShowSwitch != null) {
            mConfChairPwdShowSwitch.setSelected(isShow);
        }
        if (mConfChairPwd != null) {
            mConfChairPwd.setInputType(isShow
                ? InputType.TYPE_CLASS_TEXT
                : (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD));
            mConfChairPwd.requestFocus();
        }
    }

    @SuppressWarnings("NoEmptyLineAfterExceptButNonEmptyLineAfterReturn")
    public void setGuestPwdShow(boolean isShow) {
        HCLog.d(TAG, " setGuestPwdShow do nothing ");
    }

    // Rebuilds every menu button. It passes false, so when a menu proxy exists this always uses
    // the conference menu list, even if no conference exists.
    public void reloadMenu() {
        mConfMenuContainer.removeAllViews();
        addMenu(false);
    }

    // An empty or null list leaves the container empty. Each menu becomes a clickable button
    // routed back to onClick.
    private void addMenu(boolean isConfCreateAddMenu) {
        List<IConfMenu> menuItems = getConfMenuList(isConfCreateAddMenu);
        if (menuItems != null && menuItems.size() > 0) {
            for (IConfMenu menu : menuItems) {
                ConfToolbarButton btn = buildToolBarBtn(menu.getId(), menu.getImage(), menu.getTextRes());
                btn.setOnClickListener(this);
                btn.setClickable(true);
                mConfMenuContainer.addView(btn);
            }
        }
    }

    // With no proxy configured the result is an empty list. On the first build with no conference,
    // the proxy's call-video toolbar items are used; in every other case its conference items are
    // used.
    List<IConfMenu> getConfMenuList(boolean isConfCreateAddMenu) {
        if (ConfUI.getToolBarMenuProxy() != null) {
            boolean isInConf = HWMConf.getInstance().getConfSdkApi().getConfApi().isConfExist();
            if (isConfCreateAddMenu && !isInConf) {
                return ConfUI.getToolBarMenuProxy().getCallVideoToolbarHandle().buildMenuItems();
            } else {
                return ConfUI.getToolBarMenuProxy().buildMenuItems();
            }
        } else {
            return Collections.emptyList();
        }
    }

}
