package com.huawei.hwmconf.sdk.dependency;

import com.huawei.hwmconf.sdk.model.conf.entity.ConfInfo;

/**
 * The host's way of building the link by which guests join a meeting.
 */
public interface IConfLinkHandle {
    String buildConfLink(ConfInfo confInfo);
}
