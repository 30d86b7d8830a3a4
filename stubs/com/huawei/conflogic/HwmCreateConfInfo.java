/* Stand-in for a data type of the native conference SDK binding (conflogic); the native SDK is not rebuilt. */
package com.huawei.conflogic;

import java.util.List;

public class HwmCreateConfInfo {
    private List<HwmAttendeeInfo> attendee;
    private int callInRestrictionType;
    private HwmCameraDeviceSet camDeviceSet;
    private HwmEncryptMode confEncryptMode;
    private HwmExtraConfigInfo exConfigInfo;
    private String groupUri;
    private int isMicClose;
    private HwmLanguageType language;
    private int mediaType;
    private HwmMediaxConfType mediaxConfType;
    private int multiStreamFlag;
    private int noPassword;
    private int numOfAttendee;
    private int recordAuxStream;
    private int recordType;
    private String subject;
    private String timeZone;
    public int getMediaType() {
        return mediaType;
    }
    public String getSubject() {
        return subject;
    }
    public void setAttendee(List<HwmAttendeeInfo> arg0) {
        this.attendee = arg0;
    }
    public void setCallInRestrictionType(int arg0) {
        this.callInRestrictionType = arg0;
    }
    public void setCamDeviceSet(HwmCameraDeviceSet arg0) {
        this.camDeviceSet = arg0;
    }
    public void setConfEncryptMode(HwmEncryptMode arg0) {
        this.confEncryptMode = arg0;
    }
    public void setExConfigInfo(HwmExtraConfigInfo arg0) {
        this.exConfigInfo = arg0;
    }
    public void setGroupUri(String arg0) {
        this.groupUri = arg0;
    }
    public void setIsMicClose(int arg0) {
        this.isMicClose = arg0;
    }
    public void setLanguage(HwmLanguageType arg0) {
        this.language = arg0;
    }
    public void setMediaType(int arg0) {
        this.mediaType = arg0;
    }
    public void setMediaxConfType(HwmMediaxConfType arg0) {
        this.mediaxConfType = arg0;
    }
    public void setMultiStreamFlag(int arg0) {
        this.multiStreamFlag = arg0;
    }
    public void setNoPassword(int arg0) {
        this.noPassword = arg0;
    }
    public void setNumOfAttendee(int arg0) {
        this.numOfAttendee = arg0;
    }
    public void setRecordAuxStream(int arg0) {
        this.recordAuxStream = arg0;
    }
    public void setRecordType(int arg0) {
        this.recordType = arg0;
    }
    public void setSubject(String arg0) {
        this.subject = arg0;
    }
    public void setTimeZone(String arg0) {
        this.timeZone = arg0;
    }
}
