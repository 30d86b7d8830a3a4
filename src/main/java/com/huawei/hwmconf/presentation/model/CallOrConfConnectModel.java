package com.huawei.hwmconf.presentation.model;

/**
 * The call or meeting that is connected now: its subject (or the other party), whether it has
 * video and whether it is a meeting.
 */
public class CallOrConfConnectModel {
    private final String subject;
    private boolean video;
    private final boolean conf;

    public CallOrConfConnectModel(String subject, boolean video, boolean conf) {
        this.subject = subject;
        this.video = video;
        this.conf = conf;
    }

    public String getSubject() {
        return subject;
    }

    public boolean isVideo() {
        return video;
    }

    public void setVideo(boolean video) {
        this.video = video;
    }

    public boolean isConf() {
        return conf;
    }
}
