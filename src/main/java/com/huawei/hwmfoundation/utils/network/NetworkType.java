package com.huawei.hwmfoundation.utils.network;

/**
 * Kind of the active network.
 */
public enum NetworkType {
    NETWORK_WIFI,
    NETWORK_5G,
    NETWORK_4G,
    NETWORK_3G,
    NETWORK_2G,
    NETWORK_UNKNOWN,
    NETWORK_NO
}
