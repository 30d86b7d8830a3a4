/*
 * Both getters look their API up through the HWMConf singleton on every call and cache nothing, so
 * each returns what the SDK holds at that moment.
 */
package com.huawei.hwmconf.presentation.interactor;

import com.huawei.hwmconf.sdk.CallApi;
import com.huawei.hwmconf.sdk.ConfApi;
import com.huawei.hwmconf.sdk.HWMConf;

/**
 * ParticipantInteractor over the conference SDK.
 */
public class ParticipantInteractorImpl implements ParticipantInteractor {
    @Override
    public ConfApi getConfApi() {
        return HWMConf.getInstance().getConfSdkApi().getConfApi();
    }

    @Override
    public CallApi getCallApi() {
        return HWMConf.getInstance().getConfSdkApi().getCallApi();
    }
}
