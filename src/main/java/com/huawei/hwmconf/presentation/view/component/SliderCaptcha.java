/*
 * A FrameLayout that combines a drag-to-fit image puzzle with entry of a verification code, a
 * confirm button and a resend countdown text. init inflates the layout, binds each child view, and
 * loads the stored phone number and country code asynchronously; those values are passed to the
 * listener when the countdown text is clicked. Seek bar progress drives PictureVertifyView through
 * down, move and loose, and a drag is followed only if it starts near the origin. The presenter
 * changes visibility, text and enabled state through the setters, and user focus, edits and clicks
 * go to the single Listener set by setListener.
 */
package com.huawei.hwmconf.presentation.view.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.huawei.hwmcommonui.ui.view.ComponentHelper;
import com.huawei.hwmcommonui.utils.DensityUtil;
import com.huawei.hwmconf.sdk.dao.impl.ConfSysDaoImpl;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmmobileconfui.R;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * 滑动验证组件
 */
@NBSInstrumented
public class SliderCaptcha extends FrameLayout implements View.OnClickListener {
    private static final String TAG = SliderCaptcha.class.getSimpleName();
    /**
     * Built at field initialisation with this view; getComponentHelper exposes it, and its
     * getTitle returns the localized phone-verify title.
     */
    private ComponentHelper componentHelper = new ActualHelper(this);
    /**
     * Both start empty and are filled only by the subscriptions in init, so a resend click before
     * they emit passes empty strings to the listener.
     */
    private String mPhoneNumber = "";
    private String mCountryCode = "";
    private LinearLayout llVertifyView;
    private PictureVertifyView mPictureVertifyView;
    private LinearLayout mSliderSeerbarContent;
    private TextView mVertificationTime;
    private AutoCompleteTextView mPhoneVerifyText;
    private ImageView mSliderVerifyResultImage;
    private TextView mSliderVerifyResultText;
    private SeekBar mSeekBar;
    private ImageView mConfDivideLine;

    private ImageView mPhoneVerifyUnderline;
    private TextView mRefreshImage;
    private TextView mSureBtn;

    private LinearLayout mHasSendVerify;

    TextView mVerifySendPhoneText;

    public SliderCaptcha(@NonNull Context context) {
        super(context);
        init(context);
    }

    public SliderCaptcha(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SliderCaptcha(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public SliderCaptcha(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr,
                         int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(final Context context) {
        // attachToRoot is false and the result is added by hand, so the inflated root becomes a
        // child of this view; every findViewById below depends on this running first.
        addView(LayoutInflater.from(context).inflate(R.layout.conf_verify_slider_layout, this, false));

        // 获取手机号和国家码
        ConfSysDaoImpl.getInstance(Utils.getApp())
                .getPhoneNumber()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(phoneNumber -> {
                    // Observed on the main thread, so the field is written on the same thread
                    // where onClick later reads it.
                    mPhoneNumber = phoneNumber;
                }, throwable -> {
                    // A failure is only logged, and the field keeps its empty default.
                    HCLog.e(TAG, throwable.toString());
                });
        ConfSysDaoImpl.getInstance(Utils.getApp())
                .getCountryCode()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(countryCode -> {
                    mCountryCode = countryCode;
                }, throwable -> {
                    HCLog.e(TAG, throwable.toString());
                });

        // 绑定滑动验证图像相关组件
        llVertifyView = findViewById(R.id.ll_vertifyView);

        mPictureVertifyView = findViewById(R.id.conf_vertifyView);
        mSliderSeerbarContent = findViewById(R.id.conf_slider_seekbar_content);
        mSeekBar = findViewById(R.id.conf_seekbar);
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // The first progress change after a touch decides whether this drag is followed.
                // Example: progress 5 gives isResponse true and resets the puzzle with down(0);
                // progress 40, such as a tap far along the track, gives isResponse false.
                if (isDown) {
                    isDown = false;
                    if (progress > 10) {
                        isResponse = false;
                    } else {
                        isResponse = true;
                        mPictureVertifyView.down(0);
                    }
                }

                if (isResponse) {
                    mPictureVertifyView.move(progress);
                    // The hint row is hidden as soon as the puzzle piece follows the thumb.
                    mSliderSeerbarContent.setVisibility(View.GONE);
                } else {
                    // A drag that was not followed stays pinned at the start position on every
                    // change.
                    seekBar.setProgress(0);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Arms the start check in onProgressChanged and puts the thumb back at 0, so each
                // attempt is measured from the origin.
                isDown = true;
                seekBar.setProgress(0);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (isResponse) {
                    // Only a followed drag is released to the puzzle view; an ignored drag never
                    // reached it.
                    mPictureVertifyView.loose();
                }
            }
        });

        // 绑定分割线
        mConfDivideLine = findViewById(R.id.conf_dividing_line);
        if (mConfDivideLine != null) {
            mConfDivideLine.setVisibility(View.GONE);
        }

        // 绑定重新获取验证码时间
        mVertificationTime = findViewById(R.id.conf_get_verification_time);
        if (mVertificationTime != null) {
            mVertificationTime.setOnClickListener(this);
            // INVISIBLE rather than GONE, so the countdown keeps its layout space until it is
            // shown.
            mVertificationTime.setVisibility(View.INVISIBLE);
        }

        // 绑定刷新验证图片
        mRefreshImage = findViewById(R.id.conf_refresh_image);
        if (mRefreshImage != null) {
            mRefreshImage.setOnClickListener(this);
        }

        // 绑定滑动验证结果图像
        mSliderVerifyResultImage = findViewById(R.id.conf_slider_verify_result_image);

        // 绑定滑动验证结果说明
        mSliderVerifyResultText = findViewById(R.id.conf_slider_verify_result_text);
        if (mSliderVerifyResultText != null) {
            mSliderVerifyResultText.setText(
                    com.huawei.cloudlink.permission.R.string.hwmconf_drag_the_slider);
        }

        // 绑定输入手机验证码
        mPhoneVerifyText = findViewById(R.id.conf_enter_verification_code);
        mPhoneVerifyText.setHint(com.huawei.cloudlink.permission.R.string.hwmconf_finish_slider_verification);
        // Code entry starts disabled, and the hint asks the user to finish the slider first;
        // setPhoneVerifyTextEnabled enables it later.
        mPhoneVerifyText.setEnabled(false);
        mPhoneVerifyText.setOnFocusChangeListener((view, b) -> {
            if (mListener != null) {
                // The presenter can respond to focus, for example by recolouring the underline
                // with setPhoneVerifyUnderlineBackground.
                mListener.onPhoneVerifyTextFocusChangeListener(mPhoneVerifyText, b);
            }
        });
        mPhoneVerifyText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1,
                                          int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (mListener != null) {
                    // Called on every edit, so the listener can check the entered code and call
                    // setSureBtnEnable.
                    mListener.onPhoneVerifyEditTextChanged(mPhoneVerifyText);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // 绑定输入手机验证码下划线
        mPhoneVerifyUnderline = findViewById(R.id.conf_include_phone_verify_underline);

        // 绑定确定按钮
        mSureBtn = findViewById(R.id.conf_btn_one);
        // The confirm button starts disabled until setSureBtnEnable(true) is called.
        mSureBtn.setEnabled(false);
        if (mSureBtn != null) {
            mSureBtn.setOnClickListener(this);
            mSureBtn.setText(com.huawei.cloudlink.permission.R.string.hwmconf_dialog_confirm_btn_str);
        }

        // 绑定验证码已下发提示
        mHasSendVerify = findViewById(R.id.conf_phone_verify_has_send);

        // 绑定下发验证码的手机号
        mVerifySendPhoneText = findViewById(R.id.conf_verify_send_phone);
    }

    /**
     * Swaps the underline between two colour resources depending on whether the input is selected;
     * nothing happens if the view is absent.
     */
    public void setPhoneVerifyUnderlineBackground(boolean isSelect) {
        if (mPhoneVerifyUnderline != null) {
            if (isSelect) {
                mPhoneVerifyUnderline.setImageDrawable(
                        Utils.getApp().getDrawable(R.color.conf_color_0d94ff));
            } else {
                mPhoneVerifyUnderline.setImageDrawable(
                        Utils.getApp().getDrawable(R.color.conf_color_e9e9e9));
            }
        }
    }

    public void setSureBtnEnable(boolean enable) {
        if (mSureBtn != null) {
            mSureBtn.setEnabled(enable);
        }
    }

    public void setVerifySendRemindVisibility(int visibility) {
        if (mHasSendVerify != null) {
            mHasSendVerify.setVisibility(visibility);
        }
    }

    /**
     * Shared between the seek bar callbacks; both start false and are set again on each touch.
     */
    private boolean isResponse;//本次拖动是否从起点开始并被响应
    private boolean isDown;//是否刚按下滑块

    /**
     * 设置阴影图片
     */
    public void setShadowImage(Bitmap bitmap) {
        if (mPictureVertifyView != null) {
            mPictureVertifyView.setImageBitmap(bitmap);
        }
    }

    /**
     * 设置滑动图片
     */
    public void setSliderImage(Bitmap bitmap, float scale) {
        if (mPictureVertifyView != null) {
            mPictureVertifyView.setSliderBitmap(bitmap, scale);
        }
    }

    /**
     * Forwards the vertical position of the puzzle piece to the puzzle view.
     */
    public void setPointY(int y) {
        if (mPictureVertifyView != null) {
            mPictureVertifyView.setPointY(y);
        }
    }

    /**
     * 设置校验结果图片
     */
    public void setSliderVerifyResultImage(Drawable drawable) {
        if (mSliderVerifyResultImage != null) {
            mSliderVerifyResultImage.setImageDrawable(drawable);
        }
    }

    public void setSliderVerifyResultImageVisibility(int visibility) {
        if (mSliderVerifyResultImage != null) {
            mSliderVerifyResultImage.setVisibility(visibility);
        }
    }

    /**
     * 设置图形校验结果文本
     */
    public void setSliderVerifyResultText(String text) {
        if (mSliderVerifyResultText != null) {
            mSliderVerifyResultText.setText(text);
        }
    }

    /**
     * 设置输入框默认文字
     */
    public void setPhoneVerifyHintText(String text) {
        if (mPhoneVerifyText != null) {
            mPhoneVerifyText.setHint(text);
        }
    }

    /**
     * 获取手机校验码
     */
    public String getPhoneVerifyCode() {
        // Returns the raw text with no trimming; returns an empty string when the input view is
        // absent.
        if (mPhoneVerifyText != null) {
            return mPhoneVerifyText.getText().toString();
        }
        return "";
    }

    /**
     * 设置分割线显/隐
     */
    public void setConfDivideLineVisibility(int visibility) {
        if (mConfDivideLine != null) {
            mConfDivideLine.setVisibility(visibility);
        }
    }

    /**
     * 设置验证码倒计时
     */
    public void setVerifyTimeText(String text) {
        if (mVertificationTime != null) {
            mVertificationTime.setText(text);
        }
    }

    public void setVerifyTimeVisibility(int visibility) {
        if (mVertificationTime != null) {
            mVertificationTime.setVisibility(visibility);
        }
    }

    /**
     * Controls whether clicks on the countdown text reach onClick and so onClickSendVerification.
     */
    public void setTextClickable(boolean clickable) {
        if (mVertificationTime != null) {
            mVertificationTime.setClickable(clickable);
        }
    }

    public void setSendVerifyTextColor(int color) {
        if (mVertificationTime != null) {
            mVertificationTime.setTextColor(color);
        }
    }

    /**
     * Fills the localized sent-to template with the country code and the phone number as formatted
     * by StringUtil.
     */
    public void setVerifySendPhoneText(String countryCode, String phoneNumber) {
        if (mVerifySendPhoneText != null) {
            mVerifySendPhoneText.setText(String.format(
                    Utils.getApp().getString(
                            com.huawei.cloudlink.permission.R.string.hwmconf_verification_code_has_send),
                    countryCode, StringUtil.formatPhoneNumber(phoneNumber)));
        }
    }

    public void setSliderSeekbarContentVisibility(int visibility) {
        if (mSliderSeerbarContent != null) {
            mSliderSeerbarContent.setVisibility(visibility);
        }
    }

    public void setSeekbarThumb(Drawable drawable) {
        if (mSeekBar != null) {
            mSeekBar.setThumb(drawable);
        }
    }

    public void setSeekbarThumbEnable(boolean enable) {
        if (mSeekBar != null) {
            mSeekBar.setEnabled(enable);
        }
    }

    public void setPhoneVerifyTextEnabled(boolean enabled) {
        if (mPhoneVerifyText != null) {
            mPhoneVerifyText.setEnabled(enabled);
        }
    }

    /**
     * 重置Seekbar
     */
    public void resetSeekbar(int id, boolean enable) {
        // Runs only when all three views exist. It sets the thumb drawable, sets enabled, sets
        // progress to 0, sets a 16dp thumb offset converted to pixels, hides the result icon,
        // restores the drag hint and shows the hint row again.
        if (mSeekBar != null && mSliderVerifyResultImage != null && mSliderVerifyResultText != null) {
            mSeekBar.setThumb(getResources().getDrawable(id));
            mSeekBar.setEnabled(enable);
            mSeekBar.setProgress(0);
            mSeekBar.setThumbOffset(DensityUtil.dp2px(16));
            mSliderVerifyResultImage.setVisibility(View.GONE);
            mSliderVerifyResultText.setText(
                    com.huawei.cloudlink.permission.R.string.hwmconf_drag_the_slider);
            mSliderSeerbarContent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Receives all user interaction from this view; the calls come on the UI thread from the view
     * callbacks.
     */
    public interface Listener {
        void onPhoneVerifyTextFocusChangeListener(EditText view, boolean isSelect);

        void onPhoneVerifyEditTextChanged(EditText view);

        void onClickSureBtn();

        void onClickRefreshImage();

        void onClickSendVerification(String phoneNumber, String countryCode);
    }

    /**
     * Null until setListener is called; while it is null, focus, edit and click events are
     * dropped.
     */
    private Listener mListener;

    public void setListener(Listener listener) {
        this.mListener = listener;
    }

    public ComponentHelper getComponentHelper() {
        return componentHelper;
    }

    @Override
    public void onClick(View view) {
        // Routes the click by view id to one of three listener calls; other ids are ignored.
        int id = view.getId();
        if (mListener == null) {
            return;
        }
        if (id == R.id.conf_refresh_image) {
            mListener.onClickRefreshImage();
        } else if (id == R.id.conf_get_verification_time) {
            // Passes the number and code loaded in init, which can still be empty strings.
            mListener.onClickSendVerification(mPhoneNumber, mCountryCode);
        } else if (id == R.id.conf_btn_one) {
            mListener.onClickSureBtn();
        }
    }

    /**
     * Supplies ComponentHelper with a title read from the enclosing view's context.
     */
    class ActualHelper extends ComponentHelper {
        public ActualHelper(@NonNull View view) {
            super(view);
        }

        @Override
        public String getTitle() {
            return SliderCaptcha.this.getContext()
                    .getString(com.huawei.cloudlink.permission.R.string.hwmconf_phone_vertify);
        }
    }

    /**
     * Replaces the seek bar's layout params with the given width in pixels and a fixed height of
     * 48dp.
     */
    public void setSliderWidth(int width) {
        if (mSeekBar != null) {
            mSeekBar.setLayoutParams(new LayoutParams(width, DensityUtil.dp2px(48)));
        }
    }
}
