package com.huawei.hwmconf.sdk.model.conf.entity;

/**
 * Who may join a booked meeting by calling in; the code is what the conference SDK takes.
 */
public enum JoinConfRestrictionType {
    RESTRICTION_CALL_IN_ALL(0),
    RESTRICTION_CALL_IN_ENTERPRISE(1),
    RESTRICTION_CALL_IN_INVITED(2);

    private final int callTypeCode;

    JoinConfRestrictionType(int callTypeCode) {
        this.callTypeCode = callTypeCode;
    }

    public int getCallTypeCode() {
        return callTypeCode;
    }
}
