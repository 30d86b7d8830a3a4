package com.drarezo.im.api.events;

import com.drarezo.im.api.model.FileStateInfo;

/**
 * Posted on the EventBus when a file of a message could not be moved.
 */
public class FileErrorEvent {
    private final String taskId;
    private final int code;
    private final FileStateInfo fileStateInfo;

    public FileErrorEvent(String taskId, int code, FileStateInfo fileStateInfo) {
        this.taskId = taskId;
        this.code = code;
        this.fileStateInfo = fileStateInfo;
    }

    public String getTaskId() {
        return taskId;
    }

    public int getCode() {
        return code;
    }

    public FileStateInfo getFileStateInfo() {
        return fileStateInfo;
    }
}
