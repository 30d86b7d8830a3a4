/*
 * Shows the incoming-conference screen and reports the user's accept or reject choice through a
 * Listener. On creation it inflates its layout, looks up its views and tints the backgrounds with
 * colours extracted in the background from a bundled image. setIncomingPage then fills in the
 * title and description and stores whether the call is video. That flag decides the accept icon,
 * whether the audio-only accept area is shown, and which mode the main accept button reports. Taps
 * are dropped until setListener supplies a listener.
 */
package com.huawei.hwmconf.presentation.view.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.graphics.Palette;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.hwmcommonui.utils.TextViewUtil;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmmobileconfui.R;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class ConfIncoming extends FrameLayout implements View.OnClickListener {
    private ConfBottomBackgroundView mBottomBackgroundView;
    private ImageView mTransBackgroundOneView;
    private ImageView mTransBackgroundTwoView;

    /**
     * Whether the incoming call is video; false until setIncomingPage sets it, and read by the
     * click handler and the accept-button setters.
     */
    private boolean mIsVideo;

    private TextView mTittle;
    private TextView mDesc;

    /**
     * Holds the audio-only accept control; after setIncomingPage it is visible only for video
     * calls.
     */
    private View mAudioAcceptLayout;
    private View mAudioAccept;
    private ImageView mAcceptBtn;
    private ImageView mRejectBtn;

    private Listener mListener;

    public ConfIncoming(@NonNull Context context) {
        super(context);
        init(context);
    }

    public ConfIncoming(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ConfIncoming(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public ConfIncoming(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * getMainColor starts before the buttons are looked up; its palette callback runs later and
     * touches only the background views found above.
     */
    private void init(Context context) {
        addView(LayoutInflater.from(context).inflate(R.layout.conf_incoming_layout, this, false));
        mBottomBackgroundView = (ConfBottomBackgroundView)findViewById(R.id.conf_bottom_background);
        mTransBackgroundOneView = (ImageView)findViewById(R.id.conf_transparent_background_one);
        mTransBackgroundTwoView = (ImageView)findViewById(R.id.conf_transparent_background_two);
        mTittle = (TextView)findViewById(R.id.conf_incoming_title);
        mDesc = (TextView)findViewById(R.id.conf_incoming_desc);
        getMainColor();

        mAudioAcceptLayout = findViewById(R.id.transfer_layer);
        // mIsVideo is still false at this point, so the layer is shown during init;
        // setIncomingPage later hides it for audio calls.
        if (null != mAudioAcceptLayout && !mIsVideo) {
            mAudioAcceptLayout.setVisibility(View.VISIBLE);
        }

        mAudioAccept = findViewById(R.id.conf_btn_call_access);
        if (null != mAudioAccept) {
            mAudioAccept.setOnClickListener(this);
        }
        mAcceptBtn = (ImageView)findViewById(R.id.conf_accept_btn);
        if (mAcceptBtn != null) {
            mAcceptBtn.setOnClickListener(this);
        }
        mRejectBtn = (ImageView)findViewById(R.id.conf_reject_btn);
        if (mRejectBtn != null) {
            mRejectBtn.setOnClickListener(this);
        }
    }

    /**
     * With no listener set, every tap does nothing.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.conf_reject_btn) {
            if (null != mListener) {
                mListener.onClickReject();
            }
        } else if (id == R.id.conf_accept_btn) {
            if (null != mListener) {
                // The main accept button reports the stored mode, so a video call is accepted as
                // video.
                mListener.onClickAccept(mIsVideo);
            }
        } else if (id == R.id.conf_btn_call_access) {
            // The audio-only control always reports a non-video accept, even when the incoming
            // call is video.
            if (null != mListener) {
                mListener.onClickAccept(false);
            }
        }
    }

    // Replaces the alpha channel of baseColor; alpha is a fraction, clamped to 0..255 after scaling.
    public int getColorWithAlpha(float alpha, int baseColor) {
        // Alpha 0 puts 0 in the top byte and gives a fully transparent baseColor; 255 scales to
        // 65025, is clamped to 255 and gives a fully opaque one.
        int a = Math.min(255, Math.max(0, (int) (alpha * 255))) << 24;
        int rgb = 0x00ffffff & baseColor;
        return a + rgb;
    }

    /**
     * Receives the user's decision; onClickAccept carries whether to join with video.
     */
    public interface Listener {
        void onClickReject();
        void onClickAccept(boolean isVideo);
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    /**
     * Unlike the title setter in ConfAudioPage, empty text is also written here before the
     * TextViewUtil.ellipsizeEmoji call.
     */
    private void setTitle(String conferenceTitle) {
        if (mTittle != null) {
            mTittle.setText(conferenceTitle);
            TextViewUtil.ellipsizeEmoji(mTittle, conferenceTitle);
        }
    }

    private void setDesc(String incomingTitle) {
        if (mDesc != null) {
            mDesc.setText(incomingTitle);
        }
    }

    /**
     * Video calls get the conf_btn_call_accept icon and audio calls conf_btn_audio_accept, so
     * mIsVideo must be set first.
     */
    private void setAcceptBtnImg() {
        if (mAcceptBtn != null) {
            int resId = mIsVideo ? R.drawable.conf_btn_call_accept : R.drawable.conf_btn_audio_accept;
            mAcceptBtn.setImageResource(resId);
        }
    }

    private void setAudioAcceptBtnVisibility() {
        if (null != mAudioAcceptLayout) {
            int visibility = mIsVideo ? View.VISIBLE : View.GONE;
            mAudioAcceptLayout.setVisibility(visibility);
        }
    }

    /**
     * mIsVideo is assigned before the two helpers that read it; otherwise they would use the value
     * from the previous call or the default false.
     */
    public void setIncomingPage(String conferenceTitle, String incomingTitle, boolean isVideo) {
        setTitle(conferenceTitle);
        setDesc(incomingTitle);
        mIsVideo = isVideo;
        setAcceptBtnImg();
        setAudioAcceptBtnVisibility();
    }

    /**
     * Decodes the bundled conf_background and derives top and bottom colours the same way
     * ConfAudioPage.setAvatarBackground does, including reusing a lone swatch and the
     * conf_black_50 and conf_black_80 fallbacks. Returns without tinting if decoding fails.
     */
    public void getMainColor() {
        Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeResource(this.getResources(), R.drawable.conf_background);
        if (bitmap == null) {
            return;
        }
        Palette.Builder mBuilder = new Palette.Builder(bitmap);

        mBuilder.maximumColorCount(2);
        mBuilder.generate(palette -> {
            // Ensures two entries exist before indexes 0 and 1 are read; with no swatches, the
            // added dark vibrant or dominant swatch may be null.
            List<Palette.Swatch> list = new ArrayList<>(palette.getSwatches());
            if (list.size() == 1) {
                list.add(palette.getSwatches().get(0));
            } else if (palette.getSwatches().size() == 0) {
                list.add(palette.getDarkVibrantSwatch());
                list.add(palette.getDominantSwatch());
            }
            Palette.Swatch north = list.get(0);
            Palette.Swatch south = list.get(1);
            int topColor = (north == null) ? ContextCompat.getColor(getContext(), R.color.conf_black_50) : north.getRgb();
            int bottomColor = (south == null) ? ContextCompat.getColor(getContext(), R.color.conf_black_80) : south.getRgb();
            mBottomBackgroundView.setGradient(bottomColor, topColor, Utils.getApp());

            // The bottom overlay fades upward from opaque bottomColor to transparent, and the top
            // overlay fades downward from opaque topColor.
            int[] bottomColors = new int[]{bottomColor, getColorWithAlpha(0, bottomColor)};
            GradientDrawable bottomGradientDrawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, bottomColors);
            mTransBackgroundTwoView.setBackground(bottomGradientDrawable);

            int [] topColors = {getColorWithAlpha(255, topColor), getColorWithAlpha(0, topColor)};
            GradientDrawable topGradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, topColors);
            mTransBackgroundOneView.setBackground(topGradientDrawable);
        });
    }
}
