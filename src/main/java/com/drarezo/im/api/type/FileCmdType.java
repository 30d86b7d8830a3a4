package com.drarezo.im.api.type;

/**
 * Commands of the file channel; the code goes into the frame header.
 */
public enum FileCmdType {
    UPLOAD_START(1), UPLOAD_DATA(2), UPLOAD_END(3), DOWNLOAD(4), DOWNLOAD_DATA(5), ERROR(6);

    private final int code;

    FileCmdType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public static FileCmdType valueOf(int code) {
        for (FileCmdType type : values()) {
            if (type.code == code) {
                return type;
            }
        }
        return ERROR;
    }
}
