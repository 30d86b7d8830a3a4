/*
 * Declares the meeting API and two ways of joining by id, each taking the join model and answering
 * through the callback with the join result or a failure.
 */
package com.huawei.hwmconf.presentation.interactor;

import com.huawei.hwmconf.presentation.model.JoinConfModel;
import com.huawei.hwmconf.sdk.ConfApi;
import com.huawei.hwmconf.sdk.model.conf.entity.JoinConfReturnParam;
import com.huawei.hwmfoundation.callback.HwmCallback;

/**
 * Joining a meeting by its id, logged in or anonymously.
 */
public interface JoinConfInteractor {
    ConfApi getConfApi();

    void enterConfById(JoinConfModel model, HwmCallback<JoinConfReturnParam> callback);

    void enterAnonymousConf(JoinConfModel model, HwmCallback<JoinConfReturnParam> callback);
}
