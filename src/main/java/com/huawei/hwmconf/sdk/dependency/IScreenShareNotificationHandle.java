package com.huawei.hwmconf.sdk.dependency;

import com.huawei.hwmfoundation.foregroundservice.entity.Message;

/**
 * Builds the notification shown while the own screen is shared.
 */
public interface IScreenShareNotificationHandle {
    Message configNotification();
}
