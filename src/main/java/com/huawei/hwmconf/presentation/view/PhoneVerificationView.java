/*
 * Lists the calls a presenter makes on the SMS verification screen: reading the typed country
 * code, number and code, switching between the verification and country-code pages, driving the
 * send-code text and the next button, dialogs and toasts, and routing on to the captcha or the
 * join page.
 */
package com.huawei.hwmconf.presentation.view;

import android.text.TextUtils;
import com.huawei.hwmcommonui.ui.popup.dialog.base.ButtonParams;
import com.huawei.hwmcommonui.ui.popup.dialog.base.ButtonParams.OnDialogButtonClick;

/**
 * The SMS verification screen of an anonymous join as its presenter drives it.
 */
public interface PhoneVerificationView {
    String getCountryCode();

    void getCountryList();

    String getPhoneNumber();

    String getPhoneVerifyCode();

    /**
     * Takes the conference code, while the captcha screen's route of the same name takes none.
     */
    void goRouteAnonymousJoinConfActivity(String confCode);

    /**
     * Passes a point Y and two image names; SliderCaptchaView has matching setPointY,
     * setSliderImage and setShadowImage calls.
     */
    void goRouteSliderCaptchaActivity(int pointY, String sliderImageName, String shadowImageName);

    void hideLoadingDialog();

    void hideSoftInput();

    void justFinish();

    void setCountryCode(String countryCode);

    void setCountryCodePageVisibility(int visibility);

    void setNextBtnEnable(boolean enable);

    void setPhoneNumber(String phoneNumber);

    void setPhoneNumberUnderlineBackground(boolean selected);

    void setPhoneVerificationPageVisibility(int visibility);

    void setPhoneVerifyUnderlineBackground(boolean selected);

    void setSendVerifyText(String text);

    void setSendVerifyTextColor(int color);

    void setTextClickable(boolean clickable);

    void setVerifySendPhoneText(String countryCode, String phoneNumber);

    void setVerifySendRemindVisibility(int visibility);

    void showAlertDialog(String content, ButtonParams.OnDialogButtonClick buttonClick);

    void showLoadingDialog();

    void showToast(String msg, int duration, int gravity);

    void showToast(String toast, int duration, int gravity, int maxTextWidth, boolean singleLine, TextUtils.TruncateAt truncateAt);
}
