package com.huawei.hwmconf.presentation.interactor;

import com.huawei.hwmconf.sdk.CallApi;
import com.huawei.hwmconf.sdk.ConfApi;
import com.huawei.hwmconf.sdk.DeviceApi;

/**
 * The meeting, call and device APIs the settings screen works with.
 */
public interface ConfSettingInteractor {
    ConfApi getConfApi();

    CallApi getCallApi();

    DeviceApi getDeviceApi();
}
