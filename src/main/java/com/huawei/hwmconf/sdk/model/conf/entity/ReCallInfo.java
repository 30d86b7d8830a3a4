package com.huawei.hwmconf.sdk.model.conf.entity;

/**
 * What rejoining the meeting after being dropped needs: id, access number, password, media, and
 * whether mic and camera were on.
 */
public class ReCallInfo {
    private String confId;

    private String confAccessNum;

    private String confPwd;

    private boolean video;

    private boolean openMic;

    private boolean openCam;

    public void setConfId(String confId) {
        this.confId = confId;
    }

    public void setConfAccessNum(String confAccessNum) {
        this.confAccessNum = confAccessNum;
    }

    public void setConfPwd(String confPwd) {
        this.confPwd = confPwd;
    }

    public void setVideo(boolean video) {
        this.video = video;
    }

    public void setOpenMic(boolean openMic) {
        this.openMic = openMic;
    }

    public void setOpenCam(boolean openCam) {
        this.openCam = openCam;
    }
}
