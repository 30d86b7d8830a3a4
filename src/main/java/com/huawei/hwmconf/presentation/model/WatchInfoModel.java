package com.huawei.hwmconf.presentation.model;

/**
 * Whom to watch in the large video: mode 1 a chosen participant (by user id), 0 back to the
 * automatic choice.
 */
public class WatchInfoModel {
    private int userId;
    private int mode;

    public WatchInfoModel() {
    }

    public WatchInfoModel(int userId, int mode) {
        this.userId = userId;
        this.mode = mode;
    }

    public int getUserId() {
        return userId;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
