/*
 * Holds the settings for joining a conference: id, nickname, password, and whether camera and mic
 * start on. Each setter returns this so calls can be chained, and no value is checked.
 */
package com.huawei.cloudlink.openapi.api.param;

public class JoinConfParam {
    private String confId;
    private String nickname;
    private String password;
    /**
     * Both flags default to false, so the camera and mic start off unless set.
     */
    private boolean isCameraOn;
    private boolean isMicOn;

    public String getConfId() {
        return confId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPassword() {
        return password;
    }

    public boolean isCameraOn() {
        return isCameraOn;
    }

    public boolean isMicOn() {
        return isMicOn;
    }

    public JoinConfParam setCameraOn(boolean cameraOn) {
        isCameraOn = cameraOn;
        return this;
    }

    public JoinConfParam setConfId(String confId) {
        this.confId = confId;
        return this;
    }

    public JoinConfParam setMicOn(boolean micOn) {
        isMicOn = micOn;
        return this;
    }

    public JoinConfParam setNickname(String nickname) {
        this.nickname = nickname;
        return this;
    }

    public JoinConfParam setPassword(String password) {
        this.password = password;
        return this;
    }
}
