package com.huawei.hwmbiz.eventbus;

/**
 * Whether the server supports application sharing. (EventBus event)
 */
public class IsSupportASState {
    private final boolean supportAs;

    public IsSupportASState(boolean supportAs) {
        this.supportAs = supportAs;
    }

    public boolean isSupportAs() {
        return supportAs;
    }
}
