package com.huawei.hwmconf.sdk.model.conf.entity;

/**
 * The outcome of a successful join: audio or video, the user's role and the kind of meeting.
 */
public class JoinConfReturnParam {
    private boolean video;

    private ConfRole confRole = ConfRole.ATTENDEE;

    private ConfType confType = ConfType.NORMAL;

    public boolean isVideo() {
        return video;
    }

    public void setVideo(boolean video) {
        this.video = video;
    }

    public ConfRole getConfRole() {
        return confRole;
    }

    public void setConfRole(ConfRole confRole) {
        this.confRole = confRole;
    }

    public ConfType getConfType() {
        return confType;
    }

    public void setConfType(ConfType confType) {
        this.confType = confType;
    }
}
