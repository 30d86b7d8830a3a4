package com.huawei.cloudlink.tup.callback;

/**
 * Receives one reply or notification of the native layer: the module it came from and its JSON.
 */
public interface TupCallback {
    void onCallback(int module, String param);
}
