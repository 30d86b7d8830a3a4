package com.huawei.hwmfoundation.hook;

import com.huawei.hwmfoundation.hook.model.Api;

/**
 * Told when a hooked SDK API starts and how it ends, with the time it took in milliseconds.
 */
public interface ApiHookListener {
    void onStart(Api api);

    void onSuccess(Api api, long time, Object result);

    void onFailed(Api api, long time, Object result);
}
