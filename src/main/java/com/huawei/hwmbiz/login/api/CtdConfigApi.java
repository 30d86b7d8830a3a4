package com.huawei.hwmbiz.login.api;

import com.huawei.hwmbiz.setting.cache.model.CtdConfigModel;

import io.reactivex.Observable;

/**
 * Click-to-dial settings of the user (call type and call-back number), kept in the private
 * database.
 */
public interface CtdConfigApi {
    Observable<Boolean> saveCTDConfig(CtdConfigModel ctdConfig);

    Observable<CtdConfigModel> queryCtdConfig();

    Observable<Integer> getCallType();

    Observable<Boolean> setCallType(int callType);

    Observable<String> getCallbackNumber();

    Observable<Boolean> setCallbackNumber(String callbackNumber);
}
