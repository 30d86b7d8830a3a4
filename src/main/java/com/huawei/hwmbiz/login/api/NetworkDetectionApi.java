package com.huawei.hwmbiz.login.api;

import com.huawei.hwmbiz.login.api.impl.NetworkDetectionApiImpl.NetworkDetectionResultSet;
import com.huawei.hwmfoundation.callback.HwmCallback;

/**
 * Network detection: checks the internet and the meeting server and reports their quality.
 */
public interface NetworkDetectionApi {
    void startDetecting(int entrance, String confId, HwmCallback<NetworkDetectionResultSet> callback);

    void cancelDetecting();
}
