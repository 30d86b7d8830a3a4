package com.huawei.hwmconf.presentation.model;

/**
 * An incoming call or meeting invitation not yet answered: subject (or caller), video or not,
 * meeting or call.
 */
public class InComingCallModel {
    private final String subject;
    private final boolean video;
    private final boolean conf;

    public InComingCallModel(String subject, boolean video, boolean conf) {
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

    public boolean isConf() {
        return conf;
    }
}
