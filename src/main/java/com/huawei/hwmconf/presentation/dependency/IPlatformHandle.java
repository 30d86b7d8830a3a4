package com.huawei.hwmconf.presentation.dependency;

/**
 * Which platform the hosting app is (reported to the meeting service).
 */
public interface IPlatformHandle {
    int getPlatform();
}
