package com.huawei.hwmbiz.eventbus;

/**
 * The head portrait of a user was downloaded to a file. (EventBus event)
 */
public class HeadPortraitUpdateState {
    private final String uuid;

    private final String filePath;

    public HeadPortraitUpdateState(String uuid, String filePath) {
        this.uuid = uuid;
        this.filePath = filePath;
    }
}
