package com.branoro.course.model;

/** States of a course file's download, by the number kept in its extra JSON. */
public enum DownloadStateType {
    START(0), DOWNLOADING(1), PAUSE(2), DONE(3);

    private final int type;

    DownloadStateType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /** The state of the number; START for an unknown one. */
    public static DownloadStateType getType(int type) {
        for (DownloadStateType value : values()) {
            if (value.type == type) {
                return value;
            }
        }
        return START;
    }
}
