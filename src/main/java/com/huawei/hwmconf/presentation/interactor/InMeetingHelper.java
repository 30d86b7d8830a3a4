/*
 * Declares one getter per helper; the implementation builds each helper once, so repeated calls
 * return the same instances.
 */
package com.huawei.hwmconf.presentation.interactor;

/**
 * The meeting screen's helpers, one per concern.
 */
public interface InMeetingHelper {
    ConfHelper getConfHelper();

    CallHelper getCallHelper();

    DeviceHelper getDeviceHelper();

    ShareHelper getShareHelper();

    DataConfHelper getDataConfHelper();

    CommonHelper getCommonHelper();

    ChatHelper getChatHelper();
}
