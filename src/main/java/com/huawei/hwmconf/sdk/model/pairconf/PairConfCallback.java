package com.huawei.hwmconf.sdk.model.pairconf;

public interface PairConfCallback {
}
