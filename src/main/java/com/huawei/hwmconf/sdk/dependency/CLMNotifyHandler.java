package com.huawei.hwmconf.sdk.dependency;

import com.huawei.hwmconf.sdk.model.conf.entity.ConfInfo;

/**
 * The host's handler of meeting events: the user left a meeting (with its result code), the
 * meeting details changed.
 */
public interface CLMNotifyHandler {
    void onLeaveConf(int result);

    void onConfDetailNotify(ConfInfo confInfo);
}
