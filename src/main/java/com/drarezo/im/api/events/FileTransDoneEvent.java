package com.drarezo.im.api.events;

import com.drarezo.im.api.model.FileStateInfo;

/**
 * Posted on the EventBus as a file of a message moves (it is done).
 */
public class FileTransDoneEvent {
    private final String taskId;
    private final FileStateInfo fileStateInfo;

    public FileTransDoneEvent(String taskId, FileStateInfo fileStateInfo) {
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
