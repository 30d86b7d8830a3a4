package com.drarezo.im.api.events;

import com.drarezo.im.api.model.FileStateInfo;

/**
 * Posted on the EventBus as a file of a message moves (before it starts).
 */
public class FileTransFileInfoEvent {
    private final String taskId;
    private final FileStateInfo fileStateInfo;

    public FileTransFileInfoEvent(String taskId, FileStateInfo fileStateInfo) {
        this.taskId = taskId;
        this.fileStateInfo = fileStateInfo;
    }

    public String getTaskId() {
        return taskId;
    }

    public FileStateInfo getFileStateInfo() {
        return fileStateInfo;
    }
}
