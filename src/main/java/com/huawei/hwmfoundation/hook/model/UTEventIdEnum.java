package com.huawei.hwmfoundation.hook.model;

/**
 * Kinds of user-track events: UI actions, SDK API calls, business API calls, system faults.
 */
public enum UTEventIdEnum {
    UT_UI(1),
    UT_API(2),
    UT_BIZ_API(3),
    UT_SYSTEM_BROKEN(4);

    private final int eventId;

    UTEventIdEnum(int eventId) {
        this.eventId = eventId;
    }

    public int getEventId() {
        return eventId;
    }
}
