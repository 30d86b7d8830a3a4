/*
 * Mutable holder of what an anonymous join needs. The meeting is named by its id with a password,
 * or by an access code. The camera choice also decides whether the join counts as video.
 */
package com.huawei.hwmconf.presentation.model;

/**
 * An anonymous join: meeting id, password or access code, nickname, and camera and microphone.
 */
public class JoinConfModel {
    private String confId;
    private String confPwd;
    /**
     * An alternative to id and password for naming the meeting. Nothing here checks that either
     * one is set.
     */
    private String accessCode;
    /**
     * The name shown for this anonymous user in the meeting.
     */
    private String nickName;
    private boolean openCamera;
    private boolean openMic;

    public String getConfId() {
        return confId;
    }

    public void setConfId(String confId) {
        this.confId = confId;
    }

    public String getConfPwd() {
        return confPwd;
    }

    public void setConfPwd(String confPwd) {
        this.confPwd = confPwd;
    }

    public String getAccessCode() {
        return accessCode;
    }

    public void setAccessCode(String accessCode) {
        this.accessCode = accessCode;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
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

    /**
     * A meeting joined with the camera on is a video meeting.
     */
    public boolean isVideo() {
        // Derived, not stored. openCamera true gives a video join and false an audio one, so
        // setOpenCamera changes both at once.
        return openCamera;
    }
}
