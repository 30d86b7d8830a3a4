package com.huawei.hwmcommonui.media;

import java.util.List;

/**
 * Posted on the EventBus by TakeCameraActivity with the pictures it took (empty when none).
 */
public class CameraEvent {
    private final List<MediaModel> models;

    public CameraEvent(List<MediaModel> models) {
        this.models = models;
    }

    public List<MediaModel> getModels() {
        return models;
    }
}
