/*
 * Builds the audio-only conference call screen: a top bar with title, meeting ID, lock and signal
 * icons, a description area, a hang-up button, and a bottom toolbar whose buttons come from the
 * toolbar menu proxy in ConfUI. init inflates the layout, wires click handling and fills the
 * toolbar, then callers drive the screen through the public setters and update methods. Toolbar
 * buttons are created at runtime, so each button method looks its target up by id rather than
 * keeping a reference. Every click lands in onClick, which forwards known ids to the
 * ConfToolbarListener and other menu views to the custom menu listener. setAvatarBackground
 * derives the background gradients from an image palette.
 */
package com.huawei.hwmconf.presentation.view.component;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.support.v7.graphics.Palette;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.cloudlink.tup.TupConfig;
import com.huawei.hwmcommonui.utils.TextViewUtil;
import com.huawei.hwmconf.presentation.ConfUI;
import com.huawei.hwmconf.presentation.ConfUIConfig;
import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.ParticipantMenu;
import com.huawei.hwmconf.presentation.dependency.menu.v2.OnMenuItemClickListener;
import com.huawei.hwmconf.presentation.view.drawable.MicImageDrawable;
import com.huawei.hwmconf.sdk.HWMConf;
import com.huawei.hwmconf.sdk.model.conf.entity.ConfInfo;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.utils.LayoutUtil;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmmobileconfui.R;

import java.util.ArrayList;
import java.util.List;

public class AudioCall extends LinearLayout implements View.OnClickListener {
    private static final String TAG = AudioCall.class.getSimpleName();

    /**
     * Secondary line under the title; only the String setter skips empty input.
     */
    private TextView mAudioCallDesc;

    private RelativeLayout mConfAudioCallToolBar;

    /**
     * Holds the toolbar buttons built by addMenu; reloadMenu, transInviteToParticipantMenu and
     * hideCTDMenu change its children.
     */
    private ConfToolbarLayout mConfMenuContainer;

    /**
     * Back arrow image; its click area is the enclosing btn_audio_exit_layout, which reports
     * onClickExit.
     */
    ImageView mExitBtn;

    private TextView mConfCtdNumberHint;

    private LinearLayout mConfCtdHint;

    private ConfBottomBackgroundView mBottomBackgroundView;

    private RelativeLayout mTopBackground;

    /**
     * Fades the palette's first colour from opaque at its top to transparent, over the image area.
     */
    private ImageView mTransBackgroundOneView;

    /**
     * Fades the palette's second colour from its bottom to transparent, forming the lower
     * gradient.
     */
    private ImageView mTransBackgroundTwoView;

    private TextView mAudioCallTitle;

    private ImageView mQosImg;

    private ImageView mLockImage;

    private TextView mIdtitle;

    /**
     * Receives the toolbar and top-bar clicks; when null, onClick ignores every click, including
     * custom menu items.
     */
    ConfToolbarListener mListener;

    private ImageView mLeaveBtn;

    /**
     * Starts true, so updateMicImage ignores volume levels until updateMicBtn(false) reports the
     * user unmuted.
     */
    private boolean isSelfMute = true;

    private RelativeLayout encryptCall;

    private TextView infoEcryptView;

    /**
     * Field initializers run after the super constructor, so getContext() already returns the
     * view's context here; updateMicImage shares this one drawable and sets its level.
     */
    private MicImageDrawable micImageDrawable = new MicImageDrawable(getContext(), 0);

    /**
     * Root of the inflated layout; it is added as the only direct child of this LinearLayout.
     */
    View mContextView;

    public AudioCall(Context context) {
        super(context);
        init(context);
    }

    public AudioCall(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AudioCall(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public AudioCall(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public void setListener(ConfToolbarListener listener) {
        this.mListener = listener;
    }

    /**
     * Every constructor ends here, so views and listeners are set up whatever way the view was
     * created.
     */
    void init(Context context) {
        // Inflating with attachToRoot false and then calling addView keeps the layout's own params
        // and returns the inflated root instead of this view.
        mContextView = LayoutInflater.from(context).inflate(R.layout.conf_audio_call_layout, this,
                false);
        addView(mContextView);
        LinearLayout statusBarLayout = (LinearLayout) findViewById(R.id.conf_audio_status_bar_layout);
        if (statusBarLayout != null) {
            ViewGroup.LayoutParams layoutParams = statusBarLayout.getLayoutParams();
            if (layoutParams != null) {
                // Sizes the spacer to the system status bar height so the top bar is drawn below
                // it.
                layoutParams.height = LayoutUtil.getStatusBarHeight(Utils.getApp());
                statusBarLayout.setLayoutParams(layoutParams);
            }
        }
        View btnAudioExitLayout = findViewById(R.id.btn_audio_exit_layout);
        if (btnAudioExitLayout != null) {
            btnAudioExitLayout.setOnClickListener(this);
        }
        mExitBtn = (ImageView) findViewById(R.id.btn_audio_exit);
        mTopBackground = (RelativeLayout) findViewById(R.id.conf_top_background);
        mBottomBackgroundView = (ConfBottomBackgroundView) findViewById(R.id.conf_bottom_background);
        mTransBackgroundOneView = (ImageView) findViewById(R.id.conf_transparent_background_one);
        mTransBackgroundTwoView = (ImageView) findViewById(R.id.conf_transparent_background_two);
        mAudioCallTitle = (TextView) findViewById(R.id.conf_audio_title);
        mAudioCallDesc = (TextView) findViewById(R.id.conf_audio_desc);
        mLeaveBtn = (ImageView) findViewById(R.id.conf_hang_up_btn);
        mConfMenuContainer = (ConfToolbarLayout) findViewById(R.id.bottom_tool_bar);
        // Must run after mConfMenuContainer is looked up; true picks the call-audio toolbar item
        // set over the general one.
        addMenu(true);
        mConfAudioCallToolBar = (RelativeLayout) findViewById(R.id.conf_audio_call_toolbar);
        mConfCtdHint = (LinearLayout) findViewById(R.id.conf_ctd_hint);
        mConfCtdNumberHint = (TextView) findViewById(R.id.conf_ctd_number_hint);
        mQosImg = (ImageView) findViewById(R.id.conf_audio_signal_image);
        mIdtitle = (TextView) findViewById(R.id.conf_audio_title_id);
        mLockImage = (ImageView) findViewById(R.id.conf_audio_title_lock);
        // Restores the lock icon and the locked participant icon when the conference was already
        // locked before this view existed.
        if (ConfUIConfig.getInstance().isConfLocked()) {
            updateLockImage(View.VISIBLE);
        }
        if (mQosImg != null) {
            mQosImg.setOnClickListener(this);
        }

        encryptCall = (RelativeLayout) findViewById(R.id.conf_audio_call_encryptinfo);
        infoEcryptView = (TextView) findViewById(R.id.conf_encryption_desc);
        // With null, the palette comes from the bundled default background and the top background
        // itself is left as the layout set it.
        setAvatarBackground(null);
        if (mLeaveBtn != null) {
            mLeaveBtn.setOnClickListener(this);
        }
        // Trans-video and invite start hidden; callers show them later through their visibility
        // setters.
        ConfToolbarButton btnTransVideoBtn = (ConfToolbarButton) findViewById(R.id.conf_menu_trans_video);
        if (btnTransVideoBtn != null) {
            btnTransVideoBtn.setVisibility(GONE);
        }
        setInviteBtnVisibility(GONE);
    }

    /**
     * Creates a wrap_content toolbar button from a menu item's id, icon and label; callers attach
     * the click listener.
     */
    private ConfToolbarButton buildToolBarBtn(int id, int image, int text) {
        ConfToolbarButton toolBarBtn = new ConfToolbarButton(getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        toolBarBtn.setLayoutParams(params);
        toolBarBtn.setFocusable(true);
        toolBarBtn.setId(id);
        toolBarBtn.setImageResource(image);
        toolBarBtn.setText(text);
        return toolBarBtn;
    }

    public void setAudioCallTitle(String title) {
        if (mAudioCallTitle != null && !TextUtils.isEmpty(title)) {
            mAudioCallTitle.setText(title);
            // Applies emoji-aware ellipsizing over the text that was just set.
            TextViewUtil.ellipsizeEmoji(mAudioCallTitle, title);
        }
    }

    /**
     * Does nothing when screen sharing is turned off in TupConfig, so the share button keeps its
     * current visibility.
     */
    public void setShareBtnVisibility(int visibility) {
        if (!TupConfig.isNeedScreenShare()) {
            return;
        }
        ConfToolbarButton btnShareBtn = (ConfToolbarButton) findViewById(R.id.conf_menu_share);
        if (btnShareBtn != null) {
            btnShareBtn.setVisibility(visibility);
        }
    }

    public void setTransVideoBtnVisibility(int visibility) {
        ConfToolbarButton btnTransVideoBtn = (ConfToolbarButton) findViewById(R.id.conf_menu_trans_video);
        if (btnTransVideoBtn != null) {
            btnTransVideoBtn.setVisibility(visibility);
        }
    }

    public void setInviteBtnVisibility(int visibility) {
        ConfToolbarButton btnInviteBtn = (ConfToolbarButton) findViewById(R.id.conf_menu_invite);
        if (btnInviteBtn != null) {
            btnInviteBtn.setVisibility(visibility);
        }
    }

    public void setShareBtnEnable(boolean enable) {
        ConfToolbarButton btnShareBtn = (ConfToolbarButton) findViewById(R.id.conf_menu_share);
        if (btnShareBtn != null) {
            btnShareBtn.setEnabled(enable);
        }
    }

    /**
     * Swaps only the icon between the locked and normal share images; the label is always reset to
     * the plain share text.
     */
    public void setShareLockStatus(boolean isLocked) {
        ConfToolbarButton btnShareBtn = (ConfToolbarButton) findViewById(R.id.conf_menu_share);
        if (btnShareBtn != null) {
            btnShareBtn.setImageResource(isLocked ? R.drawable.conf_toolbar_btn_sharing_locked :
                    R.drawable.conf_toolbar_btn_share);
            btnShareBtn.setText(com.huawei.cloudlink.permission.R.string.hwmconf_toolbar_btn_share_str);
        }
    }

    /**
     * Sharing shows the active icon with the stop-share label; otherwise the normal share icon and
     * label.
     */
    public void updateShareBtn(boolean isSharing) {
        ConfToolbarButton btnShareBtn = (ConfToolbarButton) findViewById(R.id.conf_menu_share);
        if (btnShareBtn == null) {
            return;
        } else if (isSharing) {
            btnShareBtn.setImageResource(R.drawable.conf_toolbar_btn_sharing);
            btnShareBtn.setText(com.huawei.cloudlink.permission.R.string.hwmconf_toolbar_btn_stop_share_str);
        } else {
            btnShareBtn.setImageResource(R.drawable.conf_toolbar_btn_share);
            btnShareBtn.setText(com.huawei.cloudlink.permission.R.string.hwmconf_toolbar_btn_share_str);
        }
    }

    /**
     * Takes a View visibility constant, not a boolean; VISIBLE also switches the participant
     * button to its locked icon, and any other value restores the normal one.
     */
    public void updateLockImage(int isLocked) {
        setmLockImageVisibility(isLocked);
        // 锁图标可见时，与会者按钮显示锁定图标
        updateParticipantBtn(isLocked == View.VISIBLE);
    }

    private void updateParticipantBtn(boolean isLocked) {
        ConfToolbarButton btnParticipantBtn = (ConfToolbarButton) findViewById(R.id.conf_menu_participant);
        if (btnParticipantBtn != null) {
            btnParticipantBtn.setImageResource(
                    isLocked ? R.drawable.conf_toolbar_btn_participan_lock : R.drawable.conf_toolbar_btn_participant);

        }
    }

    public void setAudioCallDesc(String desc) {
        if (mAudioCallDesc != null && !TextUtils.isEmpty(desc)) {
            mAudioCallDesc.setText(desc);
        }
    }

    /**
     * Unlike the String overload, this sets the resource text without any empty check.
     */
    public void setAudioCallDesc(int resId) {
        if (mAudioCallDesc != null) {
            mAudioCallDesc.setText(resId);
        }
    }

    public void setExitBtnVisibility(int visibility) {
        if (mExitBtn != null) {
            mExitBtn.setVisibility(visibility);
        }
    }

    public void setAudioCallDescVisibility(int visibility) {
        if (mAudioCallDesc != null) {
            mAudioCallDesc.setVisibility(visibility);
        }
    }

    public void setQosImgVisibility(int visibility) {
        if (mQosImg != null) {
            mQosImg.setVisibility(visibility);
        }
    }

    public void setConfAudioCallToolBarVisibility(int visibility) {
        if (mConfAudioCallToolBar != null) {
            mConfAudioCallToolBar.setVisibility(visibility);
        }
    }

    public void setLeaveBtnVisibility(int visibility) {
        if (mLeaveBtn != null) {
            mLeaveBtn.setVisibility(visibility);
        }
    }

    /**
     * Shows or hides the whole click-to-dial hint row; the argument is a View visibility constant.
     */
    public void seConfCtdHintVisibility(int isShow) {
        if (mConfCtdHint != null) {
            mConfCtdHint.setVisibility(isShow);

        }
    }

    private void setmLockImageVisibility(int visibility) {
        if (mLockImage != null) {
            mLockImage.setVisibility(visibility);

        }
    }


    /**
     * Inserts the number into the localized hint template through String.format.
     */
    public void setConfCtdNumberHint(String number) {
        if (mConfCtdNumberHint != null) {
            mConfCtdNumberHint.setText(String.format(
                    getResources().getString(com.huawei.cloudlink.permission.R.string.hwmconf_ctd_number_hint), number));
        }
    }

    /**
     * Replaces the alpha byte of baseColor with alpha times 255, clamped to 0..255. For alpha 0.5
     * the byte is 127, giving 0x7F plus the RGB bits; for alpha 255 the product is 65025 and
     * clamps to 255, so the color is fully opaque. Because rgb has its top byte cleared, adding
     * the shifted alpha equals OR-ing it in.
     */
    public static int getColorWithAlpha(float alpha, int baseColor) {
        int a = Math.min(255, Math.max(0, (int) (alpha * 255))) << 24;
        int rgb = 0x00ffffff & baseColor;
        return a + rgb;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (mBottomBackgroundView != null) {
            mBottomBackgroundView.requestLayout();
        }
    }

    /**
     * Maps qos 0 to 4 onto the one-to-five bar icons; any other value, negative or larger, keeps
     * the five-bar default.
     */
    public void updateSignalImg(int qos) {
        int imageId = R.drawable.conf_topbar_img_signal_five;
        if (qos == 0) {
            imageId = R.drawable.conf_topbar_img_signal_one;
        } else if (qos == 1) {
            imageId = R.drawable.conf_topbar_img_signal_two;
        } else if (qos == 2) {
            imageId = R.drawable.conf_topbar_img_signal_three;
        } else if (qos == 3) {
            imageId = R.drawable.conf_topbar_img_signal_four;
        } else if (qos == 4) {
            imageId =  R.drawable.conf_topbar_img_signal_five;
        }
        if (mQosImg != null) {
            mQosImg.setImageDrawable(getResources().getDrawable(imageId));
        }
    }

    /**
     * Volume is drawn only while unmuted; the shared MicImageDrawable is installed and its level
     * set to the volume on each call.
     */
    public void updateMicImage(int volume) {
        ConfToolbarButton btnMicBtn = (ConfToolbarButton) findViewById(R.id.conf_menu_mic);
        if (btnMicBtn != null && !isSelfMute) {
            if (micImageDrawable != null) {
                btnMicBtn.setImageDrawable(micImageDrawable);
                micImageDrawable.setCurrentLevel(volume);
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Without a listener even custom menu clicks are dropped, because this return comes before
        // the fallback branch.
        if (mListener == null) {
            return;
        }
        if (id == R.id.conf_hang_up_btn) {
            mListener.onClickLeave();
        } else if (id == R.id.conf_menu_share) {
            mListener.onClickShare();
        } else if (id == R.id.conf_menu_participant) {
            mListener.onClickParticipant();
        } else if (id == R.id.conf_menu_invite) {
            mListener.onClickInvite();
        } else if (id == R.id.conf_menu_mic) {
            mListener.onClickMic();
        } else if (id == R.id.conf_menu_trans_video) {
            mListener.onClickTransVideo();
        } else if (id == R.id.conf_menu_speaker) {
            mListener.onClickSpeaker();
        } else if (id == R.id.conf_audio_signal_image) {
            mListener.onClickQos();
        } else if (id == R.id.btn_audio_exit_layout) {
            mListener.onClickExit();
        } else {
            // Any other id is treated as a custom menu item: the current ConfInfo from the SDK is
            // passed with the clicked view, but only when ConfUI has a custom listener and the
            // view implements IConfMenu.
            ConfInfo conf = HWMConf.getInstance().getConfSdkApi().getConfApi().getConfInfo();
            OnMenuItemClickListener customMenuItemClickListener = ConfUI.getOnMenuItemClickListener();
            if (customMenuItemClickListener != null && view instanceof IConfMenu) {
                customMenuItemClickListener.onCustomMenuItemClick((IConfMenu) view, conf);
            }
        }

    }

    public void setAvatarBackground(Bitmap avatarBitmap) {
        // A null avatar falls back to the bundled background bitmap for colour sampling; if that
        // decode also fails, nothing is changed.
        if (avatarBitmap == null) {
            avatarBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.conf_background);
            if (avatarBitmap == null) {
                return;
            }
        } else {
            BitmapDrawable background = new BitmapDrawable(getResources(), avatarBitmap);
            mTopBackground.setBackground(background);
        }
        // Samples at most two colours; generate runs asynchronously and the lambda below updates
        // the three background views when it completes.
        Palette.Builder builder = new Palette.Builder(avatarBitmap);
        builder.maximumColorCount(2);
        builder.generate(palette -> {
            List<Palette.Swatch> swatchArrayList = new ArrayList<>(palette.getSwatches());
            // Pads the list to two entries: a single swatch is used twice (one swatch gives c1
            // equal to c2), and with no swatches the dark-vibrant and dominant swatches are added,
            // which may be null.
            if (swatchArrayList.size() == 1) {
                swatchArrayList.add(palette.getSwatches().get(0));
            } else if (palette.getSwatches().size() == 0) {
                swatchArrayList.add(palette.getDarkVibrantSwatch());
                swatchArrayList.add(palette.getDominantSwatch());
            }
            Palette.Swatch s1 = swatchArrayList.get(0);
            Palette.Swatch s2 = swatchArrayList.get(1);
            // Null swatches fall back to the 50 and 80 percent black resource colours, so c1 and
            // c2 always have a value.
            int c1 = s1 == null ? getResources().getColor(R.color.conf_black_50) : s1.getRgb();
            int c2 = s2 == null ? getResources().getColor(R.color.conf_black_80) : s2.getRgb();
            // The bottom view gets the second colour first and the first colour second.
            mBottomBackgroundView.setGradient(c2, c1, Utils.getApp());

            // c2 as it is, fading to the same RGB with zero alpha, drawn bottom to top.
            int[] colors2 = new int[] {c2, getColorWithAlpha(0, c2)};
            GradientDrawable gradientDrawable2 = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors2);
            mTransBackgroundTwoView.setBackground(gradientDrawable2);

            // getColorWithAlpha(255, c1) clamps to a fully opaque c1, which fades to transparent
            // from top to bottom.
            int[] colors1 = new int[] {getColorWithAlpha(255, c1), getColorWithAlpha(0, c1)};
            GradientDrawable gradientDrawable1 = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors1);
            mTransBackgroundOneView.setBackground(gradientDrawable1);
        });
    }

    /**
     * Speaker output wins over Bluetooth; with neither, the earpiece icon, label and description
     * are shown.
     */
    public void updateSpeakerBtn(boolean isSpeaker, boolean isBluetoothHeadsetOn) {
        ConfToolbarButton btnSpeakerBtn = (ConfToolbarButton) findViewById(R.id.conf_menu_speaker);
        if (btnSpeakerBtn != null) {
            btnSpeakerBtn.setImageResource(isSpeaker ? R.drawable.conf_topbar_btn_speaker
                    : (isBluetoothHeadsetOn ? R.drawable.conf_topbar_btn_bluetooth : R.drawable.conf_topbar_btn_earpiece));
            btnSpeakerBtn.setText(isSpeaker ? com.huawei.cloudlink.permission.R.string.hwmconf_speaker
                    : (isBluetoothHeadsetOn ? com.huawei.cloudlink.permission.R.string.hwmconf_bluetooth
                    : com.huawei.cloudlink.permission.R.string.hwmconf_earpiece));
            btnSpeakerBtn.setImageContentDescription(isSpeaker ? "speaker"
                    : (isBluetoothHeadsetOn ? "bluetooth" : "earpiece"));
        }
    }

    public void showEncryptCallInfo(String infoSecurity) {
        if (encryptCall != null) {
            // An empty string hides the encryption row and any other text shows it; the text is
            // set in both cases.
            if (infoSecurity.equals("")) {
                encryptCall.setVisibility(GONE);
            } else {
                encryptCall.setVisibility(VISIBLE);
            }
            if (infoEcryptView != null) {
                infoEcryptView.setText(infoSecurity);
            }
        }
    }

    /**
     * Records the mute state before the null check, so updateMicImage follows it even when no mic
     * button exists; unmuting resets the icon to the zero-volume image.
     */
    public void updateMicBtn(boolean isMute) {
        ConfToolbarButton btnMicBtn = (ConfToolbarButton) findViewById(R.id.conf_menu_mic);
        isSelfMute = isMute;
        if (btnMicBtn != null) {
            btnMicBtn.setImageResource(isMute ? R.drawable.conf_toolbar_btn_mic_mute : R.drawable.conf_toolbar_btn_mic_voice_0);
            btnMicBtn.setImageContentDescription(isMute ? "mute" : "unMute");
        }
    }

    public void setParticipantBtnVisibility(int visibility) {
        ConfToolbarButton btnParticipantBtn = (ConfToolbarButton) findViewById(R.id.conf_menu_participant);
        if (btnParticipantBtn != null) {
            btnParticipantBtn.setVisibility(visibility);
        }
    }

    public void setParticipantBtnImg(int image) {
        ConfToolbarButton btnParticipantBtn = (ConfToolbarButton) findViewById(R.id.conf_menu_participant);
        if (btnParticipantBtn != null) {
            btnParticipantBtn.setImageResource(image);
        }
    }

    public void setParticipantBtnText(String texts) {
        ConfToolbarButton btnParticipantBtn = (ConfToolbarButton) findViewById(R.id.conf_menu_participant);
        if (btnParticipantBtn != null) {
            btnParticipantBtn.setText(texts);
        }
    }

    /**
     * Empty IDs are ignored; otherwise the ID is formatted by StringUtil and inserted into the
     * localized meeting-ID template.
     */
    public void setAudioConfId(String confId) {
        if (!TextUtils.isEmpty(confId)) {
            String formatConfId = StringUtil.formatConfId(confId);
            mIdtitle.setText(String.format(Utils.getApp().getString(
                    com.huawei.cloudlink.permission.R.string.hwmconf_tool_bar_conf_id), formatConfId));
        }
    }

    public void setMicBtnEnable(boolean enable) {
        ConfToolbarButton btnMicBtn = (ConfToolbarButton) findViewById(R.id.conf_menu_mic);
        if (btnMicBtn != null) {
            btnMicBtn.setEnabled(enable);
        }
    }

    /**
     * Replaces the invite button with a participant button at the same index so the toolbar order
     * is kept. The remove and add leave the child count unchanged, so the loop bound stays valid;
     * if no invite button is found nothing changes.
     */
    public void transInviteToParticipantMenu() {
        int menuCount = mConfMenuContainer.getChildCount();
        ConfToolbarButton menuViewToTransFrom = (ConfToolbarButton) findViewById(R.id.conf_menu_invite);
        for (int menuIndex = 0; menuIndex < menuCount; ++menuIndex) {
            if (menuViewToTransFrom == mConfMenuContainer.getChildAt(menuIndex)) {
                mConfMenuContainer.removeViewAt(menuIndex);

                // The new button gets the participant menu's id, so its clicks reach
                // onClickParticipant through onClick.
                IConfMenu confMenu = new ParticipantMenu();
                ConfToolbarButton menuViewTransTo = buildToolBarBtn(confMenu.getId(), confMenu.getImage(), confMenu.getTextRes());
                menuViewTransTo.setOnClickListener(this);
                menuViewTransTo.setClickable(true);
                mConfMenuContainer.addView(menuViewTransTo, menuIndex);
            }
        }
    }

    /**
     * Removes the trans-video, invite and share buttons from the toolbar for click-to-dial calls.
     */
    public void hideCTDMenu() {
        final ConfToolbarButton menuTransVideo = (ConfToolbarButton) findViewById(R.id.conf_menu_trans_video);
        final ConfToolbarButton menuInvite = (ConfToolbarButton) findViewById(R.id.conf_menu_invite);
        final ConfToolbarButton menuShare = (ConfToolbarButton) findViewById(R.id.conf_menu_share);
        // Walks from the last child down so removing a child does not shift the indices still to
        // be checked.
        int childCount = mConfMenuContainer.getChildCount() - 1;
        while (childCount >= 0) {
            View childView = mConfMenuContainer.getChildAt(childCount);
            
            if (menuTransVideo == childView || menuInvite == childView || menuShare == childView) {
                mConfMenuContainer.removeViewAt(childCount);
            }
            
            childCount--;
        }
    }

    /**
     * Rebuilds the toolbar from the general menu item set rather than the call-audio set used by
     * init; if the proxy is missing or returns no items, the toolbar stays empty.
     */
    public void reloadMenu() {
        mConfMenuContainer.removeAllViews();
        addMenu(false);
    }

    /**
     * Appends one button per menu item, in list order, after any buttons already present; a
     * missing proxy or an empty or null list leaves the container unchanged.
     */
    private void addMenu(boolean isAudioCall) {
        if (ConfUI.getToolBarMenuProxy() == null) {
            return;
        }
        List<IConfMenu> customMenus = isAudioCall
                ? ConfUI.getToolBarMenuProxy().getCallAudioToolbarHandle().buildMenuItems()
                : ConfUI.getToolBarMenuProxy().buildMenuItems();

        if (customMenus == null || customMenus.size() <= 0) {
            return;
        }
        for (IConfMenu customMenu : customMenus) {
            ConfToolbarButton customToolbarButton = buildToolBarBtn(customMenu.getId(), customMenu.getImage(), customMenu.getTextRes());
            // Routes the button's clicks to onClick, which dispatches on the menu item's id.
            customToolbarButton.setOnClickListener(this);
            customToolbarButton.setClickable(true);
            mConfMenuContainer.addView(customToolbarButton);
        }
    }
}
