package com.huawei.hwmconf.sdk.model.device;

public interface DeviceCallback {
}
