/*
 * Carries the editable state of an existing conference: subject, timing, ids, passwords, media
 * type, attendee list, notification switches and server type. It is a plain mutable bean whose
 * setters store values as given and whose getters return them unchanged. The only derived value is
 * isVideo, which reads bits of mediaType. toString builds a log line from a subset of the fields
 * and sends the subject through StringUtil.formatName.
 */
package com.huawei.hwmconf.presentation.model;

import com.huawei.hwmbiz.login.model.ConfServerType;
import com.huawei.hwmconf.sdk.model.conf.entity.AttendeeModel;
import com.huawei.hwmfoundation.utils.StringUtil;

import java.util.List;

/**
 *
 * edit conf filter model
 */

public class EditConfModel {
    private int numOfAttendees;
    private String confSubject;
    /**
     * startTime, duration and endTime are independent fields, so a caller that changes one must
     * update the others; nothing here recomputes endTime from startTime plus duration.
     */
    private String startTime;
    private int duration;
    private String endTime;
    private String confId;
    /**
     * Both passwords are kept as plain Strings and returned as stored; null is allowed and is the
     * default.
     */
    private String chairmanPwd;
    private String generalPwd;
    /**
     * Read as a bit set by isVideo, so a change to the bit layout must be matched there.
     */
    private int mediaType;
    /**
     * The setter keeps the caller's list reference and the getter hands that same reference back,
     * so any change made to the list outside this object shows here too.
     */
    private List<AttendeeModel> attendeeModels;
    private String accessCode;
    private String vmrId;
    private int confType;
    private boolean isSmsOn;
    private boolean isMailOn;
    private boolean isEmailCalendarOn;
    private boolean isNeedConfPwd;
    /**
     * Capitalised field name, reached only through getTimeZone and setTimeZone.
     */
    private int TimeZone;
    private boolean isRecordOn;
    private int callInRestrictionType;
    /**
     * vmrFlag, vmrId and vmrConferenceId are set separately, and none of them is checked against
     * another.
     */
    private int vmrFlag;
    private String vmrConferenceId;

    /**
     * Typed as ConfServerType rather than an int, so it may be null until setConfServerType is
     * called.
     */
    private ConfServerType confServerType;

    private boolean isSupportHardTerminal;

    public int getNumOfAttendees() {
        return numOfAttendees;
    }

    public void setNumOfAttendees(int numOfAttendees) {
        this.numOfAttendees = numOfAttendees;
    }

    public String getConfSubject() {
        return confSubject;
    }

    public void setConfSubject(String confSubject) {
        this.confSubject = confSubject;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getConfId() {
        return confId;
    }

    public void setConfId(String confId) {
        this.confId = confId;
    }

    public String getChairmanPwd() {
        return chairmanPwd;
    }

    public void setChairmanPwd(String chairmanPwd) {
        this.chairmanPwd = chairmanPwd;
    }

    public String getGeneralPwd() {
        return generalPwd;
    }

    public void setGeneralPwd(String generalPwd) {
        this.generalPwd = generalPwd;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public List<AttendeeModel> getAttendeeModels() {
        return attendeeModels;
    }

    public void setAttendeeModels(List<AttendeeModel> attendeeModels) {
        this.attendeeModels = attendeeModels;
    }

    public String getAccessCode() {
        return accessCode;
    }

    public void setAccessCode(String accessCode) {
        this.accessCode = accessCode;
    }

    /**
     * True when bit 2 or bit 4 of mediaType is set, whatever the other bits are. For example,
     * mediaType 6 (bits 2 and 4) gives true, 4 gives true, and 1 or 0 gives false.
     */
    public boolean isVideo() {
        return (mediaType & 2) != 0
                || (mediaType & 4) != 0;
    }

    public String getVmrId() {
        return vmrId;
    }

    public void setVmrId(String vmrId) {
        this.vmrId = vmrId;
    }

    public int getConfType() {
        return confType;
    }

    public void setConfType(int confType) {
        this.confType = confType;
    }

    public boolean isSmsOn() {
        return isSmsOn;
    }

    public void setSmsOn(boolean smsOn) {
        isSmsOn = smsOn;
    }

    public boolean isMailOn() {
        return isMailOn;
    }

    public void setMailOn(boolean mailOn) {
        isMailOn = mailOn;
    }

    public boolean isEmailCalendarOn() {
        return isEmailCalendarOn;
    }

    public void setEmailCalendarOn(boolean emailCalendarOn) {
        isEmailCalendarOn = emailCalendarOn;
    }

    public boolean isNeedConfPwd() {
        return isNeedConfPwd;
    }

    public void setNeedConfPwd(boolean needConfPwd) {
        isNeedConfPwd = needConfPwd;
    }

    public int getTimeZone() {
        return TimeZone;
    }

    public void setTimeZone(int timeZone) {
        TimeZone = timeZone;
    }

    public boolean isRecordOn() {
        return isRecordOn;
    }

    public void setRecordOn(boolean recordOn) {
        isRecordOn = recordOn;
    }

    /**
     * Stored with no range check, like the copy in CreateConfModel.
     */
    public void setCallInRestrictionType(int callInRestrictionType) {
        this.callInRestrictionType = callInRestrictionType;
    }

    public int getCallInRestrictionType() {
        return callInRestrictionType;
    }

    public int getVmrFlag() {
        return vmrFlag;
    }

    public void setVmrFlag(int vmrFlag) {
        this.vmrFlag = vmrFlag;
    }

    public String getVmrConferenceId() {
        return vmrConferenceId;
    }

    public void setVmrConferenceId(String vmrConferenceId) {
        this.vmrConferenceId = vmrConferenceId;
    }

    public ConfServerType getConfServerType() {
        return confServerType;
    }

    public void setConfServerType(ConfServerType confServerType) {
        this.confServerType = confServerType;
    }

    public boolean isSupportHardTerminal() {
        return isSupportHardTerminal;
    }

    public void setSupportHardTerminal(boolean supportHardTerminal) {
        isSupportHardTerminal = supportHardTerminal;
    }

    @Override
    public String toString() {
        // Prints the subject through StringUtil.formatName and the remaining listed fields as
        // stored. The passwords, accessCode, confId, vmrId and attendee list are not part of the
        // output.
        return "EditConfModel{" +
                ", confSubject='" + StringUtil.formatName(confSubject) + '\'' +
                ", confType=" + confType +
                ", duration=" + duration +
                ", isSmsOn=" + isSmsOn +
                ", isMailOn=" + isMailOn +
                ", isNeedConfPwd=" + isNeedConfPwd +
                ", TimeZone=" + TimeZone +
                ", startTime='" + startTime + '\'' +
                ", callInRestrictionType=" + callInRestrictionType +
                ", vmrFlag=" + vmrFlag +
                ", confServerType=" + confServerType +
                ", isSupportHardTerminal=" + isSupportHardTerminal +
                '}';
    }
}
