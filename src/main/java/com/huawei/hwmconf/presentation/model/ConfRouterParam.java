/*
 * Mutable bundle of what the meeting screen is opened with. The fields are filled one at a time
 * through setters, and until then the strings and enums read null and the flags false.
 */
package com.huawei.hwmconf.presentation.model;

import com.huawei.hwmconf.sdk.model.conf.entity.ConfRole;
import com.huawei.hwmconf.sdk.model.conf.entity.ConfType;

/**
 * What the meeting screen is opened with after a join: meeting id and subject, its type, this
 * user's role, and whether camera and microphone start on.
 */
public class ConfRouterParam {
    private String confId;
    private String subject;
    /**
     * The type and role are SDK enums and stay null until set.
     */
    private ConfType confType;
    private ConfRole confRole;
    /**
     * Kept apart from openCamera, so a meeting flagged as video can still start with the camera
     * off.
     */
    private boolean video;
    private boolean openCamera;
    /**
     * Whether the microphone starts on. It is independent of both video flags.
     */
    private boolean openMic;

    public String getConfId() {
        return confId;
    }

    public void setConfId(String confId) {
        this.confId = confId;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public ConfType getConfType() {
        return confType;
    }

    public void setConfType(ConfType confType) {
        this.confType = confType;
    }

    public ConfRole getConfRole() {
        return confRole;
    }

    public void setConfRole(ConfRole confRole) {
        this.confRole = confRole;
    }

    public boolean isVideo() {
        return video;
    }

    public void setVideo(boolean video) {
        this.video = video;
    }

    public boolean isOpenCamera() {
        return openCamera;
    }

    public void setOpenCamera(boolean openCamera) {
        this.openCamera = openCamera;
    }

    public boolean isOpenMic() {
        return openMic;
    }

    public void setOpenMic(boolean openMic) {
        this.openMic = openMic;
    }
}
