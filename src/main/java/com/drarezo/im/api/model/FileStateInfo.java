/*
 * Persists the transfer record of a message file through ORMLite in the FileStateInfo table, one
 * row per task id; the path, transfer state and error code can change after construction, while
 * task id, file key and size are fixed once built.
 */
package com.drarezo.im.api.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Where a file of a message stands: its task id on the file server, the local path and the
 * transfer state.
 */
@DatabaseTable(tableName = "FileStateInfo")
public class FileStateInfo {

    /**
     * ORMLite stores enum columns by constant name by default, so renaming a constant leaves older
     * rows unreadable.
     */
    public enum TRANS_STATE {
        NONE, PROCESS, DONE, ERROR
    }

    /**
     * The task id is the primary key and is supplied by the caller, not generated.
     */
    @DatabaseField(id = true)
    private String taskId;
    @DatabaseField
    private String fileKey;
    @DatabaseField
    private String filePath;
    @DatabaseField
    private long fileSize;
    @DatabaseField
    private TRANS_STATE transState = TRANS_STATE.NONE;
    @DatabaseField
    private int error_code;

    /**
     * ORMLite needs this no-argument constructor to build objects from query rows.
     */
    public FileStateInfo() {
    }

    public FileStateInfo(String taskId, String fileKey, String filePath, long fileSize, TRANS_STATE transState) {
        this.taskId = taskId;
        this.fileKey = fileKey;
        this.filePath = filePath;
        this.fileSize = fileSize;
        this.transState = transState;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getFileKey() {
        return fileKey;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getFileSize() {
        return fileSize;
    }

    public TRANS_STATE getTransState() {
        return transState;
    }

    public void setTransState(TRANS_STATE transState) {
        this.transState = transState;
    }

    public int getError_code() {
        return error_code;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }
}
