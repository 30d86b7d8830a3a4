package com.huawei.hwmfoundation.utils.network;

/**
 * Told when the device gets or loses its network.
 */
public interface NetworkChangeObserver {
    void onNetworkConnected(NetworkType networkType);

    void onNetworkDisconnected();
}
