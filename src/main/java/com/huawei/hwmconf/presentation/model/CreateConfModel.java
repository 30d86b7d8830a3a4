/*
 * Holds the options chosen when creating a conference as a mutable bean: camera, microphone and
 * recording switches, conference type, password and fixed-ID choices, VMR id, subject, call-in
 * restriction, time zone and hard-terminal support. Callers fill it through the setters in any
 * order and read it back through the matching getters. No setter checks or derives anything, so a
 * field that is never set keeps the Java default: false, 0 or null.
 */
package com.huawei.hwmconf.presentation.model;

import com.huawei.hwmfoundation.utils.StringUtil;

/**
 *
 * create conf filter model
 */

public class CreateConfModel {
    private boolean isCameraOn;
    private boolean isMicOn;
    private boolean isRecordOn;
    private int confType;
    private boolean isNeedConfPwd;

    /**
     * This flag and vmrId are stored separately, and nothing in this class makes one depend on the
     * other.
     */
    private boolean isUsePersonalFixedId;

    private String vmrId;

    private String subject;
    /**
     * Stored as a bare int with no range check, so whoever reads it decides what each value means.
     */
    private int callInRestrictionType;

    /**
     * The field name is capitalised, but getTimeZone and setTimeZone are its accessors like any
     * other field.
     */
    private int TimeZone;

    private boolean isSupportHardTerminal;

    public boolean isCameraOn() {
        return isCameraOn;
    }

    public void setCameraOn(boolean cameraOn) {
        isCameraOn = cameraOn;
    }

    public boolean isMicOn() {
        return isMicOn;
    }

    public void setMicOn(boolean micOn) {
        isMicOn = micOn;
    }

    public boolean isRecordOn() {
        return isRecordOn;
    }

    public void setRecordOn(boolean recordOn) {
        isRecordOn = recordOn;
    }

    public int getConfType() {
        return confType;
    }

    public void setConfType(int confType) {
        this.confType = confType;
    }

    public boolean isNeedConfPwd() {
        return isNeedConfPwd;
    }

    public void setNeedConfPwd(boolean needConfPwd) {
        isNeedConfPwd = needConfPwd;
    }

    public boolean isUsePersonalFixedId() {
        return isUsePersonalFixedId;
    }

    public void setUsePersonalFixedId(boolean usePersonalFixedId) {
        isUsePersonalFixedId = usePersonalFixedId;
    }

    public String getVmrId() {
        return vmrId;
    }

    public void setVmrId(String vmrId) {
        this.vmrId = vmrId;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setCallInRestrictionType(int callInRestrictionType) {
        this.callInRestrictionType = callInRestrictionType;
    }

    public int getCallInRestrictionType() {
        return callInRestrictionType;
    }

    /**
     * Returns whatever int was last set, or 0 if setTimeZone was never called; no unit or offset
     * rule is applied here.
     */
    public int getTimeZone() {
        return TimeZone;
    }

    public void setTimeZone(int timeZone) {
        TimeZone = timeZone;
    }

    public boolean isSupportHardTerminal() {
        return isSupportHardTerminal;
    }

    public void setSupportHardTerminal(boolean supportHardTerminal) {
        isSupportHardTerminal = supportHardTerminal;
    }

    @Override
    public String toString() {
        // Only the subject goes through StringUtil.formatName; vmrId, the flags and the integer
        // fields are appended as stored.
        return "CreateConfModel{" +
                "isCameraOn=" + isCameraOn +
                ", isMicOn=" + isMicOn +
                ", isRecordOn=" + isRecordOn +
                ", confType=" + confType +
                ", isNeedConfPwd=" + isNeedConfPwd +
                ", isUsePersonalFixedId=" + isUsePersonalFixedId +
                ", vmrId='" + vmrId + '\'' +
                ", subject='" + StringUtil.formatName(subject) + '\'' +
                ", callInRestrictionType=" + callInRestrictionType +
                ", isSupportHardTerminal=" + isSupportHardTerminal +
                '}';
    }
}
