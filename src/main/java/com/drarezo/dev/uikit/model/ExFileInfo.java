package com.drarezo.dev.uikit.model;

/**
 * Payload of the developer demo's custom file message, sent as JSON: the file, a text field and
 * the placeholder that the file sender replaces with the transfer's task id.
 */
public class ExFileInfo {
    private String fileName;
    private String filePath;
    private long fileSize;
    private String textField;
    private String taskId;

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setTextField(String textField) {
        this.textField = textField;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }
}
