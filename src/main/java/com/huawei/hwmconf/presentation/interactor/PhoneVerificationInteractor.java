package com.huawei.hwmconf.presentation.interactor;

import com.huawei.conflogic.HwmConfOnCheckNeedSliderAuthNotify;
import com.huawei.hwmconf.sdk.ConfApi;
import com.huawei.hwmconf.sdk.model.conf.entity.JoinConfReturnParam;
import com.huawei.hwmfoundation.callback.HwmCallback;

/**
 * The SMS verification of an anonymous join: whether a slider captcha comes first, then joining
 * with the code.
 */
public interface PhoneVerificationInteractor {
    ConfApi getConfApi();

    void checkNeedSliderAuth(String phoneNumber, String countryCode,
            HwmCallback<HwmConfOnCheckNeedSliderAuthNotify.Param> callback);

    void joinAnonymousConfByVerifyCode(String verifyCode, HwmCallback<JoinConfReturnParam> callback);
}
