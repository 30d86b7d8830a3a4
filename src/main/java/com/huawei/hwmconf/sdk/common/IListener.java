package com.huawei.hwmconf.sdk.common;

/**
 * Marks the listener interfaces the app registers with the conference APIs.
 */
public interface IListener {
}
