/*
 * Collects the settings of a meeting to book, through chained setters that each return this, and
 * gives them back through getters. Defaults are a video meeting, needConfPwd true and
 * RESTRICTION_CALL_IN_ALL; the other flags start false. The package-private copy constructor lets
 * a subclass start from a caller's settings. setVmrId keeps the room id and its flag in step.
 */
package com.huawei.hwmconf.sdk.model.conf.entity;

import java.util.List;

/**
 * What to book: subject, start (ms) and duration (min), media, time zone, attendees, the personal
 * meeting room to use, and which notices and options to set.
 */
public class BookConfParam {
    private String confSubject;

    private long startTime;

    private int duration;

    private MeetingType confType = MeetingType.CONF_VIDEO;

    private int timeZone;

    private List<AttendeeModel> attendees;

    private boolean needConfPwd = true;

    private boolean mailOn;

    private boolean smsOn;

    private boolean emailCalenderOn;

    private boolean supportHardTerminal;

    private boolean recordOn;

    /**
     * Has no setter of its own; only setVmrId and the copy constructor change it. It therefore
     * always matches whether vmrId is non-empty, and both start as false and null.
     */
    private boolean vmrIdFlag;

    private String vmrId;

    private JoinConfRestrictionType joinConfRestrictionType = JoinConfRestrictionType.RESTRICTION_CALL_IN_ALL;

    public BookConfParam() {
    }

    /**
     * Field-by-field copy. attendees is the same list object in both instances, so adding to it
     * after the copy shows in both.
     */
    BookConfParam(BookConfParam copy) {
        confSubject = copy.confSubject;
        startTime = copy.startTime;
        duration = copy.duration;
        confType = copy.confType;
        timeZone = copy.timeZone;
        attendees = copy.attendees;
        needConfPwd = copy.needConfPwd;
        mailOn = copy.mailOn;
        smsOn = copy.smsOn;
        emailCalenderOn = copy.emailCalenderOn;
        supportHardTerminal = copy.supportHardTerminal;
        recordOn = copy.recordOn;
        vmrIdFlag = copy.vmrIdFlag;
        vmrId = copy.vmrId;
        joinConfRestrictionType = copy.joinConfRestrictionType;
    }

    public String getConfSubject() {
        return confSubject;
    }

    public BookConfParam setConfSubject(String confSubject) {
        this.confSubject = confSubject;
        return this;
    }

    public long getStartTime() {
        return startTime;
    }

    public BookConfParam setStartTime(long startTime) {
        this.startTime = startTime;
        return this;
    }

    public int getDuration() {
        return duration;
    }

    public BookConfParam setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public MeetingType getConfType() {
        return confType;
    }

    public BookConfParam setConfType(MeetingType confType) {
        this.confType = confType;
        return this;
    }

    public int getTimeZone() {
        return timeZone;
    }

    public BookConfParam setTimeZone(int timeZone) {
        this.timeZone = timeZone;
        return this;
    }

    public List<AttendeeModel> getAttendees() {
        return attendees;
    }

    /**
     * Stores the list as given, null included; nothing here checks it.
     */
    public BookConfParam setAttendees(List<AttendeeModel> attendees) {
        this.attendees = attendees;
        return this;
    }

    public boolean isNeedConfPwd() {
        return needConfPwd;
    }

    public BookConfParam setNeedConfPwd(boolean needConfPwd) {
        this.needConfPwd = needConfPwd;
        return this;
    }

    public boolean isMailOn() {
        return mailOn;
    }

    public BookConfParam setMailOn(boolean mailOn) {
        this.mailOn = mailOn;
        return this;
    }

    public boolean isSmsOn() {
        return smsOn;
    }

    public BookConfParam setSmsOn(boolean smsOn) {
        this.smsOn = smsOn;
        return this;
    }

    public boolean isEmailCalenderOn() {
        return emailCalenderOn;
    }

    public BookConfParam setEmailCalenderOn(boolean emailCalenderOn) {
        this.emailCalenderOn = emailCalenderOn;
        return this;
    }

    public boolean isSupportHardTerminal() {
        return supportHardTerminal;
    }

    public BookConfParam setSupportHardTerminal(boolean supportHardTerminal) {
        this.supportHardTerminal = supportHardTerminal;
        return this;
    }

    public boolean isRecordOn() {
        return recordOn;
    }

    public BookConfParam setRecordOn(boolean recordOn) {
        this.recordOn = recordOn;
        return this;
    }

    public boolean isVmrIdFlag() {
        return vmrIdFlag;
    }

    public String getVmrId() {
        return vmrId;
    }

    /**
     * Books the meeting in the given personal meeting room.
     */
    public BookConfParam setVmrId(String vmrId) {
        // The flag follows the id: null or "" gives false, and "123" gives true. Only isEmpty is
        // checked, so a string of spaces also gives true.
        this.vmrId = vmrId;
        this.vmrIdFlag = vmrId != null && !vmrId.isEmpty();
        return this;
    }

    public JoinConfRestrictionType getJoinConfRestrictionType() {
        return joinConfRestrictionType;
    }

    public BookConfParam setJoinConfRestrictionType(JoinConfRestrictionType joinConfRestrictionType) {
        this.joinConfRestrictionType = joinConfRestrictionType;
        return this;
    }
}
