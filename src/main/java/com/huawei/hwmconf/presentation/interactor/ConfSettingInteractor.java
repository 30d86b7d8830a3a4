package com.huawei.hwmconf.presentation.interactor;

import com.huawei.hwmconf.sdk.CallApi;
import com.huawei.hwmconf.sdk.ConfApi;

/**
 * The meeting and call APIs the settings screen works with.
 */
public interface ConfSettingInteractor {
    ConfApi getConfApi();

    CallApi getCallApi();
}
