/*
 * Passes each request straight to the meeting API, which is fetched from the HWMConf singleton on
 * every call. Results and failures come back only through the caller's callback, and nothing is
 * stored here.
 */
package com.huawei.hwmconf.presentation.interactor;

import com.huawei.conflogic.HwmConfOnCheckNeedSliderAuthNotify;
import com.huawei.hwmconf.sdk.ConfApi;
import com.huawei.hwmconf.sdk.HWMConf;
import com.huawei.hwmconf.sdk.model.conf.entity.JoinConfReturnParam;
import com.huawei.hwmfoundation.callback.HwmCallback;

/**
 * PhoneVerificationInteractor over the conference SDK.
 */
public class PhoneVerificationInteractorImpl implements PhoneVerificationInteractor {
    @Override
    public ConfApi getConfApi() {
        return HWMConf.getInstance().getConfSdkApi().getConfApi();
    }

    @Override
    public void checkNeedSliderAuth(String phoneNumber, String countryCode,
            HwmCallback<HwmConfOnCheckNeedSliderAuthNotify.Param> callback) {
        getConfApi().checkNeedSliderAuth(phoneNumber, countryCode, callback);
    }

    @Override
    public void joinAnonymousConfByVerifyCode(String verifyCode, HwmCallback<JoinConfReturnParam> callback) {
        // Only the code is passed; nothing else of the join is given here.
        getConfApi().joinAnonymousConfByVerifyCode(verifyCode, callback);
    }
}
