/*
 * Holds the descriptive data of one meeting as mutable fields with plain getters and setters, and
 * newInstance makes an independent copy. ConfService owns one instance and writes into it, and
 * ConfDetailModel carries one built from SDK data. Times are kept as strings as given, and
 * mediaType is an int code like ConfService's.
 */
package com.huawei.hwmconf.sdk.model.conf.entity;

/**
 * What a meeting is: id, passwords, subject, start and end, access number, guest and audience
 * links, scheduler and media type.
 */
public class ConfInfo {
    private String confId;

    private String confPwd;

    private String confChairPwd;

    private String confSubject;

    private String vmrConferenceId;

    private String confAccessNum;

    private String confGuestUri;

    /**
     * Start and end are strings. Nothing here parses or checks them, so their format is whatever
     * the setter was given.
     */
    private String confStartTime;

    private String confEndTime;

    private String confScheduserName;

    private String audienceJoinUri;

    private String audienceJoinPwd;

    /**
     * Starts at 0, while ConfService's mediaType starts at 17. The two match only once
     * ConfService.setMediaType has run.
     */
    private int mediaType;

    /**
     * Defaults to NORMAL, and newInstance(null) keeps this default.
     */
    private ConfType confType = ConfType.NORMAL;

    private String confOrgId;

    /**
     * Copies all fifteen fields one by one. A null argument gives a fresh ConfInfo with default
     * values instead of throwing. Setting a field on the copy afterwards leaves the source
     * unchanged, and the other way round.
     */
    public static ConfInfo newInstance(ConfInfo copy) {
        ConfInfo confInfo = new ConfInfo();
        if (copy == null) {
            return confInfo;
        }
        confInfo.confId = copy.confId;
        confInfo.confPwd = copy.confPwd;
        confInfo.confChairPwd = copy.confChairPwd;
        confInfo.confSubject = copy.confSubject;
        confInfo.vmrConferenceId = copy.vmrConferenceId;
        confInfo.confAccessNum = copy.confAccessNum;
        confInfo.confGuestUri = copy.confGuestUri;
        confInfo.confStartTime = copy.confStartTime;
        confInfo.confEndTime = copy.confEndTime;
        confInfo.confScheduserName = copy.confScheduserName;
        confInfo.audienceJoinUri = copy.audienceJoinUri;
        confInfo.audienceJoinPwd = copy.audienceJoinPwd;
        confInfo.mediaType = copy.mediaType;
        confInfo.confType = copy.confType;
        confInfo.confOrgId = copy.confOrgId;
        return confInfo;
    }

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

    public String getConfChairPwd() {
        return confChairPwd;
    }

    public void setConfChairPwd(String confChairPwd) {
        this.confChairPwd = confChairPwd;
    }

    public String getConfSubject() {
        return confSubject;
    }

    public void setConfSubject(String confSubject) {
        this.confSubject = confSubject;
    }

    public String getVmrConferenceId() {
        return vmrConferenceId;
    }

    public void setVmrConferenceId(String vmrConferenceId) {
        this.vmrConferenceId = vmrConferenceId;
    }

    public String getConfAccessNum() {
        return confAccessNum;
    }

    public void setConfAccessNum(String confAccessNum) {
        this.confAccessNum = confAccessNum;
    }

    public String getConfGuestUri() {
        return confGuestUri;
    }

    public void setConfGuestUri(String confGuestUri) {
        this.confGuestUri = confGuestUri;
    }

    public String getConfStartTime() {
        return confStartTime;
    }

    public void setConfStartTime(String confStartTime) {
        this.confStartTime = confStartTime;
    }

    public String getConfEndTime() {
        return confEndTime;
    }

    public void setConfEndTime(String confEndTime) {
        this.confEndTime = confEndTime;
    }

    public String getConfScheduserName() {
        return confScheduserName;
    }

    public void setConfScheduserName(String confScheduserName) {
        this.confScheduserName = confScheduserName;
    }

    public String getAudienceJoinUri() {
        return audienceJoinUri;
    }

    public void setAudienceJoinUri(String audienceJoinUri) {
        this.audienceJoinUri = audienceJoinUri;
    }

    public String getAudienceJoinPwd() {
        return audienceJoinPwd;
    }

    public void setAudienceJoinPwd(String audienceJoinPwd) {
        this.audienceJoinPwd = audienceJoinPwd;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public ConfType getConfType() {
        return confType;
    }

    public void setConfType(ConfType confType) {
        this.confType = confType;
    }

    public String getConfOrgId() {
        return confOrgId;
    }

    public void setConfOrgId(String confOrgId) {
        this.confOrgId = confOrgId;
    }
}
