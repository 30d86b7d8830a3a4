/*
 * Asks the conference SDK for a fresh slider captcha, using the conference API it gets from the
 * phone-verification interactor.
 */
package com.huawei.hwmconf.presentation.interactor;

import com.huawei.conflogic.HwmConfOnCheckNeedSliderAuthNotify;
import com.huawei.hwmfoundation.callback.HwmCallback;

/**
 * SliderCaptchaInteractor over the conference SDK.
 */
public class SliderCaptchaInteractorImpl extends PhoneVerificationInteractorImpl implements SliderCaptchaInteractor {
    @Override
    public void refreshSlider(HwmCallback<HwmConfOnCheckNeedSliderAuthNotify.Param> callback) {
        // The SDK reports the refreshed slider or the failure to the callback, and nothing is kept
        // here.
        getConfApi().refreshSlider(callback);
    }
}
