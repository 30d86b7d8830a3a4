package com.huawei.hwmconf.presentation.interactor;

import com.huawei.conflogic.HwmConfOnCheckNeedSliderAuthNotify;
import com.huawei.hwmfoundation.callback.HwmCallback;

/**
 * The slider captcha of an anonymous join: as the SMS verification, plus a new slider picture.
 */
public interface SliderCaptchaInteractor extends PhoneVerificationInteractor {
    void refreshSlider(HwmCallback<HwmConfOnCheckNeedSliderAuthNotify.Param> callback);
}
