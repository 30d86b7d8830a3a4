package com.huawei.hwmbiz.eventbus;

/**
 * The upload progress of a feedback, 0 to 100. (EventBus event)
 */
public class FeedbackProgressState {
    private final int progress;

    public FeedbackProgressState(int progress) {
        this.progress = progress;
    }
}
