/*
 * Builds the audio-conference screen: it inflates a layout into this LinearLayout, sizes a
 * status-bar spacer to the device status bar, and exposes setters for the title, description and
 * encryption notice. A given bitmap, or a bundled image when none is given, is passed to Palette
 * to pick two colours. Those colours tint the bottom background view and two fading overlay images
 * once the palette is ready, after the call has returned. Taps on the top or bottom background are
 * forwarded as a notice through the ConfMsgHandler singleton.
 */
package com.huawei.hwmconf.presentation.view.component;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.graphics.Palette;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hwmcommonui.utils.TextViewUtil;
import com.huawei.hwmconf.sdk.util.ConfMsgHandler;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.utils.LayoutUtil;
import com.huawei.hwmmobileconfui.R;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class ConfAudioPage extends LinearLayout implements View.OnClickListener {
    private static final String TAG = ConfAudioPage.class.getSimpleName();

    /**
     * Root view inflated from the layout; every other view field is looked up by findViewById
     * after it has been added.
     */
    View mContextView;

    private RelativeLayout mTopBackground;
    private ConfBottomBackgroundView mBottomBackgroundView;
    private TextView mAudioConfTitle;
    private TextView mAudioConfDesc;
    private ImageView mTransBackgroundOneView;
    private ImageView mTransBackgroundTwoView;

    private TextView infoEcryptView;
    private RelativeLayout encryptCall;

    public ConfAudioPage(Context context) {
        super(context);
        init(context);
    }

    public ConfAudioPage(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ConfAudioPage(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public ConfAudioPage(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Every constructor calls this. The layout is inflated with attachToRoot false and then added
     * explicitly, so findViewById can find its children. The final call applies default colours
     * and needs the top, bottom and overlay views to be looked up first.
     */
    void init(Context context) {
        mContextView = LayoutInflater.from(context).inflate(R.layout.conf_audio_conf_layout, this, false);
        addView(mContextView);
        LinearLayout statusBartLayout = (LinearLayout)findViewById(R.id.conf_audio_conf_status_bar_layout);
        if (statusBartLayout != null) {
            ViewGroup.LayoutParams layoutParams = statusBartLayout.getLayoutParams();
            if (null != layoutParams) {
                // Stretches the spacer to the status-bar height so the content below starts under
                // the status bar.
                layoutParams.height = LayoutUtil.getStatusBarHeight(Utils.getApp());
                statusBartLayout.setLayoutParams(layoutParams);
            }
        }

        mTopBackground = (RelativeLayout) findViewById(R.id.conf_top_background);
        if (mTopBackground != null) {
            mTopBackground.setOnClickListener(this);
        }

        mBottomBackgroundView = (ConfBottomBackgroundView)findViewById(R.id.conf_bottom_background);
        if (mBottomBackgroundView != null) {
            mBottomBackgroundView.setOnClickListener(this);
        }
        mTransBackgroundOneView = (ImageView)findViewById(R.id.conf_transparent_background_one);
        mTransBackgroundTwoView = (ImageView)findViewById(R.id.conf_transparent_background_two);
        mAudioConfTitle = (TextView)findViewById(R.id.conf_audio_conf_title);
        mAudioConfDesc = (TextView)findViewById(R.id.conf_audio_conf_desc);
        encryptCall = (RelativeLayout) findViewById(R.id.conf_audio_conf_encryptinfo);
        infoEcryptView = (TextView)findViewById(R.id.conf_encryption_conf_desc);
        setAvatarBackground(null);
    }

    /**
     * Null or empty text is ignored, leaving the previous description shown.
     */
    public void setAudioConfDesc(String str) {
        if (mAudioConfDesc != null) {
            if (!TextUtils.isEmpty(str)) {
                mAudioConfDesc.setText(str);
            }
        }
    }

    /**
     * conferenceMode is passed to setText as a string resource id, not shown as a number.
     */
    public void setAudioConfDesc(int conferenceMode) {
        if (mAudioConfDesc != null) {
            mAudioConfDesc.setText(conferenceMode);
        }
    }

    public void setAudioConfDescVisibility(int visibility) {
        if (mAudioConfDesc != null) {
            mAudioConfDesc.setVisibility(visibility);
        }
    }

    /**
     * Null or empty titles are ignored; otherwise the text is set and then passed with the string
     * to TextViewUtil.ellipsizeEmoji.
     */
    public void setAudioConfTitle(String str) {
        if (mAudioConfTitle != null) {
            if (!TextUtils.isEmpty(str)) {
                mAudioConfTitle.setText(str);
                TextViewUtil.ellipsizeEmoji(mAudioConfTitle, str);
            }
        }
    }

    /**
     * Only asks the bottom background view to lay itself out again after a configuration change.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (mBottomBackgroundView != null) {
            mBottomBackgroundView.requestLayout();
        }
    }

    /**
     * Both background areas share this handler; a tap on either sends notice 900002 with a null
     * payload through ConfMsgHandler, and other ids are ignored.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.conf_top_background || id == R.id.conf_bottom_background) {
            ConfMsgHandler.getInstance().noticeDataChange(900002, null);
        }
    }

    /**
     * With a null bitmap the bundled conf_background is decoded and used only for colour
     * extraction, so mTopBackground keeps its current background; a non-null bitmap also becomes
     * the top background. If decoding the default fails, nothing is changed.
     */
    public void setAvatarBackground(Bitmap bitmap) {
        if (bitmap == null) {
            bitmap = NBSBitmapFactoryInstrumentation.decodeResource(this.getResources(), R.drawable.conf_background);
            if (bitmap == null) {
                return;
            }
        } else {
            BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), bitmap);
            mTopBackground.setBackground(bitmapDrawable);
        }

        Palette.Builder mBuilder = new Palette.Builder(bitmap);
        // Keeps the palette small; only the first two swatches are read below.
        mBuilder.maximumColorCount(2);
        // Palette generation with a listener runs in the background and calls back later, so the
        // views are tinted after this method has returned.
        mBuilder.generate(palette -> {
            List<Palette.Swatch> list = new ArrayList<>(palette.getSwatches());
            // Makes sure indexes 0 and 1 exist. A single swatch is used for both ends. With none,
            // the dark vibrant and dominant swatches are tried, and either may be null. With two
            // or more, the first two are used.
            if (list.size() == 1) {
                list.add(palette.getSwatches().get(0));
            } else if (palette.getSwatches().size() == 0) {
                list.add(palette.getDarkVibrantSwatch());
                list.add(palette.getDominantSwatch());
            }

            Palette.Swatch north = list.get(0);
            Palette.Swatch south = list.get(1);
            // A null swatch falls back to the conf_black_50 colour resource for the top and
            // conf_black_80 for the bottom.
            int topColor = (north == null) ? ContextCompat.getColor(getContext(), R.color.conf_black_50) : north.getRgb();
            int bottomColor = (south == null) ? ContextCompat.getColor(getContext(), R.color.conf_black_80) : south.getRgb();
            mBottomBackgroundView.setGradient(bottomColor, topColor, Utils.getApp());

            // The bottom overlay fades from the full bottomColor at its lower edge to the same
            // colour with alpha 0 at its top.
            int[] bottomColors = new int[]{bottomColor, getColorWithAlpha(0.0f, bottomColor)};
            GradientDrawable bottomGradientDrawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, bottomColors);
            mTransBackgroundTwoView.setBackground(bottomGradientDrawable);

            // An alpha of 255 scales to 65025 and is clamped to 255, so the top overlay runs from
            // opaque topColor to fully transparent.
            int [] topColors = {getColorWithAlpha(255, topColor), getColorWithAlpha(0, topColor)};
            GradientDrawable topGradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, topColors);
            mTransBackgroundOneView.setBackground(topGradientDrawable);
        });
    }

    // Replaces the alpha channel of baseColor; alpha is a fraction, clamped to 0..255 after scaling.
    public static int getColorWithAlpha(float alpha, int baseColor) {
        // Example: alpha 0.5 gives (int) 127.5 = 127, so a is 0x7F000000. The low 24 bits of
        // baseColor are kept, and because the two parts occupy separate bits, adding them equals
        // OR-ing them.
        int a = Math.min(255, Math.max(0, (int) (alpha * 255))) << 24;
        int rgb = 0x00ffffff & baseColor;
        return a + rgb;
    }

    /**
     * An empty string hides the encryption row but still writes the empty text; any other string
     * shows the row with that text. Nothing happens if the row is absent from the layout.
     */
    public void showEncryptCallInfo(String info) {
        if (encryptCall != null) {
            if (info.equals("")) {
                encryptCall.setVisibility(GONE);
            } else {
                encryptCall.setVisibility(VISIBLE);
            }
            if (infoEcryptView != null) {
                infoEcryptView.setText(info);
            }
        }
    }
}
