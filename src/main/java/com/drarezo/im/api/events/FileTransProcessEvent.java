package com.drarezo.im.api.events;

import com.drarezo.im.api.model.FileStateInfo;

/**
 * Posted on the EventBus as a file of a message moves (progress).
 */
public class FileTransProcessEvent {
    private final String taskId;
    private final FileStateInfo fileStateInfo;
    private final float process;

    public FileTransProcessEvent(String taskId, FileStateInfo fileStateInfo, float process) {
        this.taskId = taskId;
        this.fileStateInfo = fileStateInfo;
        this.process = process;
    }

    /** How much has moved, 0 to 1. */
    public float getProcess() {
        return process;
    }

    public String getTaskId() {
        return taskId;
    }

    public FileStateInfo getFileStateInfo() {
        return fileStateInfo;
    }
}
