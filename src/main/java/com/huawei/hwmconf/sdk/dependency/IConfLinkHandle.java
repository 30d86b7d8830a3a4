package com.huawei.hwmconf.sdk.dependency;

public interface IConfLinkHandle {
}
