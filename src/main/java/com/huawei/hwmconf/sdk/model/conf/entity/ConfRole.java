package com.huawei.hwmconf.sdk.model.conf.entity;

import com.huawei.conflogic.HwmConfRole;

/**
 * The role of the user in a meeting, as the conference SDK numbers it (0 attendee, 1 host,
 * 2 webinar audience).
 */
public enum ConfRole {
    ATTENDEE(0),
    HOST(1),
    AUDIENCE(2);

    private final int role;

    ConfRole(int role) {
        this.role = role;
    }

    public static ConfRole valueOf(int role) {
        for (ConfRole confRole : values()) {
            if (confRole.role == role) {
                return confRole;
            }
        }
        return ATTENDEE;
    }

    HwmConfRole toHwmConfRole() {
        return this == HOST ? HwmConfRole.CONF_ROLE_CHAIRMAN : HwmConfRole.CONF_ROLE_ATTENDEE;
    }
}
