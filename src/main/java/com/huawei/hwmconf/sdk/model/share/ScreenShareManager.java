package com.huawei.hwmconf.sdk.model.share;

public class ScreenShareManager {
}
