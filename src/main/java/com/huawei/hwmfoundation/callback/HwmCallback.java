package com.huawei.hwmfoundation.callback;

/**
 * Result of an asynchronous SDK call: the value, or an error code with its description.
 */
public interface HwmCallback<T> {
    void onSuccess(T result);

    void onFailed(int retCode, String desc);
}
