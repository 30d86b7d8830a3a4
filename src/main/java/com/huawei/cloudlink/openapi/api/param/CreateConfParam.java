/*
 * A mutable, builder-style holder: each setter stores its value and returns the same object, so a
 * meeting can be described in one chain and then handed to createConf. By default the meeting is
 * video with data, has no password, and has camera, microphone and recording off. Both attendee
 * lists start null. No value is checked, so setConfType(null) is stored as given. The lists are
 * held by reference, so later changes the caller makes to them show through here.
 */
package com.huawei.cloudlink.openapi.api.param;

import com.huawei.conflogic.HwmAttendeeInfo;
import com.huawei.hwmconf.sdk.model.conf.entity.AttendeeModel;

import java.util.List;

/**
 * A meeting to create: subject, kind, password or not, camera, microphone, recording and attendees.
 */
public class CreateConfParam {
    private String subject;
    /**
     * The only field with a non-null, non-false default; a caller who never sets the kind gets a
     * video meeting with data sharing.
     */
    private ConfType confType = ConfType.CONF_VIDEO_AND_DATA;
    private boolean needPassword;
    private boolean cameraOn;
    private boolean micOn;
    private boolean recordOn;
    /**
     * Two attendee lists of different element types are held side by side. Nothing here ties them
     * together or requires either one.
     */
    private List<HwmAttendeeInfo> members;
    private List<AttendeeModel> attendeeMembers;

    public String getSubject() {
        return subject;
    }

    public CreateConfParam setSubject(String subject) {
        this.subject = subject;
        return this;
    }

    public ConfType getConfType() {
        return confType;
    }

    public CreateConfParam setConfType(ConfType confType) {
        this.confType = confType;
        return this;
    }

    public boolean isNeedPassword() {
        return needPassword;
    }

    public CreateConfParam setNeedPassword(boolean needPassword) {
        this.needPassword = needPassword;
        return this;
    }

    public boolean isCameraOn() {
        return cameraOn;
    }

    public CreateConfParam setCameraOn(boolean cameraOn) {
        this.cameraOn = cameraOn;
        return this;
    }

    public boolean isMicOn() {
        return micOn;
    }

    public CreateConfParam setMicOn(boolean micOn) {
        this.micOn = micOn;
        return this;
    }

    public boolean isRecordOn() {
        return recordOn;
    }

    public CreateConfParam setRecordOn(boolean recordOn) {
        this.recordOn = recordOn;
        return this;
    }

    public List<HwmAttendeeInfo> getMembers() {
        return members;
    }

    public CreateConfParam setMembers(List<HwmAttendeeInfo> members) {
        this.members = members;
        return this;
    }

    public List<AttendeeModel> getAttendeeMembers() {
        return attendeeMembers;
    }

    public CreateConfParam setAttendeeMembers(List<AttendeeModel> attendeeMembers) {
        this.attendeeMembers = attendeeMembers;
        return this;
    }
}
