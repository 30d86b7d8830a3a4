package com.huawei.hwmconf.sdk;

/**
 * Pairing with meeting room terminals.
 */
public interface PairConfApi {
}
