/*
 * Holds the fields of one join attempt as plain getter and setter pairs, written by whoever
 * handles the join answer and read by its caller; no method checks or derives a value. The server
 * type has only a setter, so it can be written but not read back through this class.
 */
package com.huawei.hwmconf.sdk.model.conf.entity;

import com.huawei.hwmbiz.login.model.ConfServerType;

/**
 * The conference SDK's answer to a join: result code and text, meeting id and access code,
 * whether a password is needed, audio or video, and the server type.
 */
public class JoinConfResult {
    /**
     * Stays 0, like the booleans stay false, until its setter is called.
     */
    private int result;

    private String desc;

    private String confId;

    private String accessCode;

    private boolean needPwd;

    private boolean videoConf;

    /**
     * Holds CONF_SERVER_MCU until setConfServerType replaces it.
     */
    private ConfServerType confServerType = ConfServerType.CONF_SERVER_MCU;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getConfId() {
        return confId;
    }

    public void setConfId(String confId) {
        this.confId = confId;
    }

    public String getAccessCode() {
        return accessCode;
    }

    public void setAccessCode(String accessCode) {
        this.accessCode = accessCode;
    }

    public boolean isNeedPwd() {
        return needPwd;
    }

    public void setNeedPwd(boolean needPwd) {
        this.needPwd = needPwd;
    }

    public boolean isVideoConf() {
        return videoConf;
    }

    public void setVideoConf(boolean videoConf) {
        this.videoConf = videoConf;
    }

    public void setConfServerType(ConfServerType confServerType) {
        this.confServerType = confServerType;
    }
}
