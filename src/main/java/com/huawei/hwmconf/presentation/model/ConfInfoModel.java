/*
 * Mutable holder of the meeting details the screen shows. Each field starts as null or false and
 * is filled by setters, for example by the meeting-info mapper.
 */
package com.huawei.hwmconf.presentation.model;

/**
 * What the meeting screen shows of the meeting: id, subject, passwords, encryption.
 */
public class ConfInfoModel {
    private String confId;
    private String confSubject;
    private String confChairPwd;
    /**
     * The meeting-info mapper fills this from the SDK's plain meeting password.
     */
    private String confGuestPwd;
    /**
     * Kept apart from the guest password, so audience and guests can hold different passwords.
     */
    private String audiencePwd;
    /**
     * Being a primitive, this reads false until some caller sets it.
     */
    private boolean confEncryption;

    public String getConfId() {
        return confId;
    }

    public void setConfId(String confId) {
        this.confId = confId;
    }

    public String getConfSubject() {
        return confSubject;
    }

    public void setConfSubject(String confSubject) {
        this.confSubject = confSubject;
    }

    public String getConfChairPwd() {
        return confChairPwd;
    }

    public void setConfChairPwd(String confChairPwd) {
        this.confChairPwd = confChairPwd;
    }

    public String getConfGuestPwd() {
        return confGuestPwd;
    }

    public void setConfGuestPwd(String confGuestPwd) {
        this.confGuestPwd = confGuestPwd;
    }

    public String getAudiencePwd() {
        return audiencePwd;
    }

    public void setAudiencePwd(String audiencePwd) {
        this.audiencePwd = audiencePwd;
    }

    public boolean isConfEncryption() {
        return confEncryption;
    }

    public void setConfEncryption(boolean confEncryption) {
        this.confEncryption = confEncryption;
    }
}
