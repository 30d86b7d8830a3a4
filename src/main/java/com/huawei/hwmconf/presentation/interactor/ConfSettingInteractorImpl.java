/*
 * Each getter looks its API up again through the HWMConf singleton on every call and caches
 * nothing, so it returns whatever the SDK holds at that moment.
 */
package com.huawei.hwmconf.presentation.interactor;

import com.huawei.hwmconf.sdk.CallApi;
import com.huawei.hwmconf.sdk.ConfApi;
import com.huawei.hwmconf.sdk.DeviceApi;
import com.huawei.hwmconf.sdk.HWMConf;

/**
 * ConfSettingInteractor over the conference SDK.
 */
public class ConfSettingInteractorImpl implements ConfSettingInteractor {
    @Override
    public ConfApi getConfApi() {
        return HWMConf.getInstance().getConfSdkApi().getConfApi();
    }

    @Override
    public CallApi getCallApi() {
        return HWMConf.getInstance().getConfSdkApi().getCallApi();
    }

    @Override
    public DeviceApi getDeviceApi() {
        return HWMConf.getInstance().getConfSdkApi().getDeviceApi();
    }
}
