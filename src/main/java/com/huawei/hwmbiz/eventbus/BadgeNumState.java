package com.huawei.hwmbiz.eventbus;

/**
 * The badge number last set on the launcher icon. (EventBus event)
 */
public class BadgeNumState {
    private final int badgeNum;

    public BadgeNumState(int badgeNum) {
        this.badgeNum = badgeNum;
    }
}
