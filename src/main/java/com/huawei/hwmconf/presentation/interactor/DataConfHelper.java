package com.huawei.hwmconf.presentation.interactor;

import com.huawei.hwmconf.sdk.DataConfApi;

/**
 * The meeting screen's shared-content (data conference) logic.
 */
public interface DataConfHelper {
    DataConfApi getDataConfApi();

    void addListener();

    void removeListener();

    void destroy();
}
