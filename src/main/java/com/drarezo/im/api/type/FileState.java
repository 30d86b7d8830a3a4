package com.drarezo.im.api.type;

/**
 * State of a file transfer.
 */
public enum FileState {
    NONE, PROCESS, DONE, ERROR, ERROR_EXPIRE, ERROR_BUCKET
}
