package com.huawei.hwmconf.sdk.common;

public class GlobalHandlerAdapter {
}
