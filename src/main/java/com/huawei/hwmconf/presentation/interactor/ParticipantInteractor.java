package com.huawei.hwmconf.presentation.interactor;

import com.huawei.hwmconf.sdk.CallApi;
import com.huawei.hwmconf.sdk.ConfApi;

/**
 * The meeting and call APIs the participants screens works with.
 */
public interface ParticipantInteractor {
    ConfApi getConfApi();

    CallApi getCallApi();
}
