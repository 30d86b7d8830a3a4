/*
 * Builds a phone-verification form from a layout, with a country code, a phone number, a send-code
 * text, a verification-code field and a next button. Text watchers on the country code and the
 * phone number keep several things in step with what is typed: the input length limit, the
 * visibility of the code section, and whether the send and next controls are enabled. Clicks,
 * focus changes and code-text changes are forwarded to the one Listener given to setListener, and
 * are dropped while none is set. Callers fill and read the fields through setters and getters that
 * do nothing, or return an empty string, when a view is missing.
 */
package com.huawei.hwmconf.presentation.view.component;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hwmcommonui.ui.view.ComponentHelper;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmmobileconfui.R;

/**
 * 手机号校验界面组件
 */
public class PhoneVerification extends FrameLayout implements View.OnClickListener {
    private static final String TAG = PhoneVerification.class.getSimpleName();

    /**
     * Receives every user action from this form; null until setListener is called, and may be set
     * back to null.
     */
    private Listener mListener;

    LinearLayout mSelectCountryCode;

    ImageView mPhoneNumberUnderline;

    ImageView mPhoneVerifyUnderline;

    LinearLayout mSendMessageVerifyLayout;

    /**
     * Hint shown after a code has been sent; under a Chinese code it is made invisible, so it
     * keeps its space, and under any other code it is gone.
     */
    LinearLayout mHasSendVerify;

    TextView mNextBtn;

    TextView mCountryCode;

    /**
     * Send-code text; its clickability and color (blue, or the third-level text color) show
     * whether the current country code and number pass the Chinese number check.
     */
    TextView mVertificationTime;

    AutoCompleteTextView mPhoneNumberText;

    TextView mVerifySendPhoneText;

    TextView mPrivacyService;

    /**
     * Helper returned by getComponentHelper; its title is the phone verification string resource.
     */
    private ComponentHelper componentHelper = new ActualHelper(this);

    /**
     * Supplies this view's title to ComponentHelper, read from the view's own context.
     */
    class ActualHelper extends ComponentHelper {
        public ActualHelper(@android.support.annotation.NonNull View view) {
            super(view);
        }
        @Override
        public String getTitle() {
            return PhoneVerification.this.getContext()
                    .getString(com.huawei.cloudlink.permission.R.string.hwmconf_phone_vertify);
        }
    }

    AutoCompleteTextView mPhoneVerifyText;

    public PhoneVerification(@NonNull Context context) {
        super(context);
        init(context);
    }

    public PhoneVerification(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PhoneVerification(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public PhoneVerification(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context c) {
        LayoutInflater inflater = LayoutInflater.from(c);
        // Inflated with attachToRoot false and then added explicitly, so the layout root becomes a
        // child of this FrameLayout.
        View view = inflater.inflate(R.layout.conf_verify_phone_layout, this, false);
        addView(view);

        mSelectCountryCode = findViewById(R.id.conf_select_country_code);
        if (mSelectCountryCode != null) {
            mSelectCountryCode.setOnClickListener(this);
        }
        mCountryCode = findViewById(R.id.conf_country_code);
        if (mCountryCode != null) {
            // This watcher uses mPhoneNumberText, mPhoneVerifyText, mVertificationTime and the two
            // layouts, which are assigned further down in init; it relies on no country-code
            // change happening before init has finished.
            mCountryCode.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (!StringUtil.isChineseCountryCode(s.toString())) {
                        // Non-Chinese code: typing is capped at 16 characters and the whole
                        // code-entry section is hidden, so only the number is collected.
                        InputFilter[] filters = {new InputFilter. LengthFilter(16)};
                        mPhoneNumberText.setFilters(filters);
                        mSendMessageVerifyLayout.setVisibility(GONE);
                        mHasSendVerify.setVisibility(GONE);
                    } else {
                        InputFilter[] filters = {new InputFilter. LengthFilter(11)};
                        mPhoneNumberText.setFilters(filters);
                        // A length filter only limits new input, so a number already longer than
                        // 11 characters (for example 13 digits typed under another code) is
                        // cleared by hand here.
                        if (mPhoneNumberText.getText().toString().length() > 11) {
                            mPhoneNumberText.setText("");
                        }
                        // Switching to a Chinese code empties any code typed earlier and shows the
                        // code section with the sent hint hidden.
                        mPhoneVerifyText.setText("");
                        mSendMessageVerifyLayout.setVisibility(VISIBLE);
                        mHasSendVerify.setVisibility(INVISIBLE);
                        // The number did not change, so send availability is recomputed here for
                        // the new code rather than by the phone watcher.
                        if (StringUtil.isChinesePhoneNumber(s.toString(), mPhoneNumberText.getText().toString())) {
                            mVertificationTime.setClickable(true);
                            mVertificationTime.setTextColor(getResources().getColor(R.color.color_blue));
                        } else {
                            mVertificationTime.setClickable(false);
                            mVertificationTime.setTextColor(getResources().getColor(R.color.textThirdly));
                        }
                    }
                }
            });
        }

        mNextBtn = findViewById(R.id.conf_btn_one);
        if (mNextBtn != null) {
            mNextBtn.setOnClickListener(this);
            mNextBtn.setText(com.huawei.cloudlink.permission.R.string.hwmconf_next);
        }

        mVertificationTime = findViewById(R.id.conf_get_verification_time);
        mVertificationTime.setTextColor(getResources().getColor(R.color.textThirdly));
        if (mVertificationTime != null) {
            mVertificationTime.setOnClickListener(this);
        }
        mVertificationTime.setClickable(false);

        mPhoneNumberText = findViewById(R.id.conf_phone_number);
        // Focus is only reported; the underline color changes only when the caller calls
        // setPhoneNumberUnderlineBackground.
        mPhoneNumberText.setOnFocusChangeListener((v, hasFocus) -> {
            if (mListener != null) {
                mListener.onPhoneNumberTextFocusChangeListener(mPhoneNumberText, hasFocus);
            }
        });
        mPhoneNumberText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Send is enabled only when the current country code and this number together pass
                // the Chinese number check.
                if (StringUtil.isChinesePhoneNumber(mCountryCode.getText().toString(), s.toString())) {
                    mVertificationTime.setClickable(true);
                    mVertificationTime.setTextColor(getResources().getColor(R.color.color_blue));
                } else {
                    mVertificationTime.setClickable(false);
                    mVertificationTime.setTextColor(getResources().getColor(R.color.textThirdly));
                }
                // Under a non-Chinese code the next button follows length alone: "123" disables it
                // and "1234" enables it. Under a Chinese code this watcher leaves the button
                // unchanged, so the caller decides through setNextBtnEnable.
                if (!StringUtil.isChineseCountryCode(mCountryCode.getText().toString())) {
                    if (s.toString().length() >= 4) {
                        mNextBtn.setEnabled(true);
                    } else {
                        mNextBtn.setEnabled(false);
                    }
                }
            }
        });

        mPhoneVerifyText = findViewById(R.id.conf_enter_verification_code);
        mPhoneVerifyText.setOnFocusChangeListener((v, hasFocus) -> {
            if (mListener != null) {
                mListener.onPhoneVerifyTextFocusChangeListener(mPhoneVerifyText, hasFocus);
            }
        });
        mPhoneVerifyText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires on every change, including the clear done by the country-code watcher, so
                // the listener also sees an empty code.
                if (mListener != null) {
                    mListener.onPhoneVerifyEditTextChanged(mPhoneVerifyText);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mPhoneNumberUnderline = findViewById(R.id.conf_include_phone_number_underline);
        mPhoneVerifyUnderline = findViewById(R.id.conf_include_phone_verify_underline);
        mHasSendVerify = findViewById(R.id.conf_verify_has_send);
        mSendMessageVerifyLayout = findViewById(R.id.conf_input_verification_code_layout);

        mVerifySendPhoneText = findViewById(R.id.conf_verify_send_phone);
    }

    /**
     * 设置手机号码输入框的下划线背景颜色
     *
     * @param isFocused 输入框是否获取焦点
     */
    public void setPhoneNumberUnderlineBackground(boolean isFocused) {
        // Focused draws the 0d94ff color resource and unfocused draws e9e9e9; a missing underline
        // view makes this a no-op.
        if (mPhoneNumberUnderline != null) {
            if (isFocused) {
                mPhoneNumberUnderline.setImageDrawable(Utils.getApp().getDrawable(R.color.conf_color_0d94ff));
            } else {
                mPhoneNumberUnderline.setImageDrawable(Utils.getApp().getDrawable(R.color.conf_color_e9e9e9));
            }
        }
    }

    /**
     * 设置验证码输入框的下划线背景颜色
     *
     * @param isFocused 输入框是否获取焦点
     */
    public void setPhoneVerifyUnderlineBackground(boolean isFocused) {
        if (mPhoneVerifyUnderline != null) {
            if (isFocused) {
                mPhoneVerifyUnderline.setImageDrawable(Utils.getApp().getDrawable(R.color.conf_color_0d94ff));
            } else {
                mPhoneVerifyUnderline.setImageDrawable(Utils.getApp().getDrawable(R.color.conf_color_e9e9e9));
            }
        }
    }

    /**
     * 设置验证码已经下方的提示栏的状态
     *
     * @param visibility  状态
     */
    public void setVerifySendRemindVisibility(int visibility) {
        // Takes a View visibility constant; the country-code watcher overwrites it on the next
        // code change.
        if (mHasSendVerify != null) {
            mHasSendVerify.setVisibility(visibility);
        }
    }

    /**
     * The phone watcher also sets this state, but only under a non-Chinese code; under a Chinese
     * code this is the only way the button changes.
     */
    public void setNextBtnEnable(boolean isEnable) {
        if (mNextBtn != null) {
            mNextBtn.setEnabled(isEnable);
        }
    }

    public void setPhoneNumber(String phoneNumber) {
        // Empty or null input is ignored, so this cannot clear the field. A later setCountryCode
        // with a Chinese code empties a number longer than 11 characters.
        if (!TextUtils.isEmpty(phoneNumber) && mPhoneNumberText != null) {
            mPhoneNumberText.setText(phoneNumber);
        }
    }

    public void setCountryCode(String countryCode) {
        // Setting the text runs the country-code watcher, which resets the length filter, the code
        // field and the section visibility.
        if (!TextUtils.isEmpty(countryCode) && mCountryCode != null) {
            mCountryCode.setText(countryCode);
        }
    }

    public void setSendVerifyText(String text) {
        if (mVertificationTime != null) {
            mVertificationTime.setText(text);
        }
    }

    /**
     * Returns an empty string when the code field is missing.
     */
    public String getPhoneVerifyCode() {
        String verifyCode = "";
        if (mPhoneVerifyText != null) {
            verifyCode = mPhoneVerifyText.getText().toString();
        }
        return verifyCode;
    }

    public String getCountryCode() {
        String countryCode = "";
        if (mCountryCode != null) {
            countryCode = mCountryCode.getText().toString();
        }
        return countryCode;
    }

    public String getPhoneNumber() {
        String phoneNumber = "";
        if (mPhoneNumberText != null) {
            phoneNumber = mPhoneNumberText.getText().toString();
        }
        return phoneNumber;
    }

    /**
     * The phone and country-code watchers overwrite this on the next change to either field.
     */
    public void setTextClickable(boolean isClickable) {
        if (mVertificationTime != null) {
            mVertificationTime.setClickable(isClickable);
        }
    }

    /**
     * The value goes straight to setTextColor, which takes a resolved color value.
     */
    public void setSendVerifyTextColor(int colorId) {
        if (mVertificationTime != null) {
            mVertificationTime.setTextColor(colorId);
        }
    }

    /**
     * The number is passed through formatPhoneNumber and then inserted after the country code into
     * the sent-hint string resource.
     */
    public void setVerifySendPhoneText(String countryCode, String phoneNumber) {
        if (mVerifySendPhoneText != null) {
            mVerifySendPhoneText.setText(String.format(Utils.getApp()
                    .getString(com.huawei.cloudlink.permission.R.string.hwmconf_verification_code_has_send)
                    , countryCode, StringUtil.formatPhoneNumber(phoneNumber)));
        }
    }

    public void setListener(Listener l) {
        mListener = l;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Without a listener every click is dropped.
        if (mListener == null) {
            return;
        }
        if (id == R.id.conf_select_country_code) {
            mListener.onClickSelectCountryCode();
        } else if (id == R.id.conf_get_verification_time) {
            // Arguments are the number first and then the country code, in the order the interface
            // declares.
            mListener.onClickSendVerification(mPhoneNumberText.getText().toString(), mCountryCode.getText().toString());
        } else if (id == R.id.conf_btn_one) {
            mListener.onClickNextBtn();
        }
    }

    public ComponentHelper getComponentHelper() {
        return componentHelper;
    }

    /**
     * Implemented by the host; receives the clicks routed by onClick and the focus and text events
     * set up in init.
     */
    public interface Listener {
        void onClickSelectCountryCode();
        /**
         * 点击获取短信验证码
         * @param phoneStr phoneNumber
         * @param selectCountry selectCountry
         */
        void onClickSendVerification(String phoneStr, String selectCountry);
        void onClickNextBtn();

        void onPhoneNumberTextFocusChangeListener(EditText mPhoneNumberText, boolean hasFocus);

        void onPhoneVerifyEditTextChanged(EditText verifyEdittext);

        void onPhoneVerifyTextFocusChangeListener(EditText mPhoneNumberText, boolean hasFocus);

    }
}
