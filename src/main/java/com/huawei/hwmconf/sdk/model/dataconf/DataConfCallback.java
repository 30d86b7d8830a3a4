package com.huawei.hwmconf.sdk.model.dataconf;

public interface DataConfCallback {
}
