package com.huawei.hwmbiz.eventbus;

/**
 * A failure the user may report with one tap: message, scene and description. (EventBus event)
 */
public class QuickFeedbackState {
    private final String message;

    private final String scene;

    private final String description;

    public QuickFeedbackState(String message, String scene, String description) {
        this.message = message;
        this.scene = scene;
        this.description = description;
    }
}
