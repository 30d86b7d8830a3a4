package com.huawei.hwmconf.sdk.dependency;

public interface CLMNotifyHandler {
}
