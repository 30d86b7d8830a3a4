/*
 * Lists the calls a presenter makes on the slider captcha screen: placing the slider and shadow
 * images, driving the seek bar and its result picture and text, the time and send-code texts, the
 * confirm button, dialogs and toasts, and routing to the join or phone-verification screens.
 */
package com.huawei.hwmconf.presentation.view;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import com.huawei.hwmcommonui.ui.popup.dialog.base.ButtonParams;
import com.huawei.hwmcommonui.ui.popup.dialog.base.ButtonParams.OnDialogButtonClick;

/**
 * The slider captcha screen of an anonymous join as its presenter drives it.
 */
public interface SliderCaptchaView {
    String getPhoneVerifyCode();

    /**
     * Takes no conference code, unlike PhoneVerificationView's route of the same name.
     */
    void goRouteAnonymousJoinConfActivity();

    void goRoutePhoneVerificationActivity();

    void hideLoadingDialog();

    /**
     * Sets a thumb drawable resource id and the enabled state together; setSeekbarThumb and
     * setSeekbarThumbEnable each set one alone.
     */
    void resetSeekbar(int thumbResId, boolean enable);

    void setConfDivideLineVisibility(int visibility);

    void setPhoneVerifyHintText(String text);

    void setPhoneVerifyTextEnabled(boolean isEnable);

    void setPhoneVerifyUnderlineBackground(boolean isBackground);

    void setPointY(int y);

    void setSeekbarThumb(Drawable drawable);

    void setSeekbarThumbEnable(boolean isEnable);

    void setSendVerifyTextColor(int color);

    void setShadowImage(Bitmap shadowImageBitmap);

    /**
     * Unlike setShadowImage, this takes a float scale along with the bitmap.
     */
    void setSliderImage(Bitmap sliderImageBitmap, float scale);

    void setSliderSeekbarContentVisibility(int visibility);

    void setSliderVerifyResultImage(Drawable drawable);

    void setSliderVerifyResultImageVisibility(int visibility);

    void setSliderVerifyResultText(String text);

    void setSliderWidth(int width);

    void setSureBtnEnable(boolean isEnable);

    void setTextClickable(boolean isClick);

    void setVerifySendPhoneText(String countryCode, String phoneNumber);

    void setVerifySendRemindVisibility(int visibility);

    void setVerifyTimeText(String time);

    void setVerifyTimeVisibility(int visibility);

    void showAlertDialog(String message, ButtonParams.OnDialogButtonClick onDialogButtonClick);

    void showLoadingDialog();

    void showToast(String content, int duration, int gravity);

    void showToast(String toast, int duration, int gravity, int maxTextWidth, boolean singleLine, TextUtils.TruncateAt truncateAt);
}
