package com.huawei.hwmbiz.eventbus;

/**
 * The company id of the logged-in user. (EventBus event)
 */
public class CorpIdState {
    private final String corpId;

    public CorpIdState(String corpId) {
        this.corpId = corpId;
    }

    public String getCorpId() {
        return corpId;
    }
}
