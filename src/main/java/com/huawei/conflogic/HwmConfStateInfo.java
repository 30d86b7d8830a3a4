/*
 * Holds a snapshot of one conference's state as plain mutable fields, each with a getter and
 * setter, built either empty or through a long positional constructor. Role and record type are
 * stored as int indexes: the constructor and the enum-taking setters convert with getIndex(), the
 * int overloads store a raw value unchecked, and the getters return that int. No method validates,
 * copies or synchronizes anything; each setter overwrites its field directly.
 */
package com.huawei.conflogic;

public class HwmConfStateInfo {
    //用户角色
    private int confRole;
    //录制类型
    private int recordType;
    //会议剩余时间
    private int remainningTime;
    //会议key
    private String confKey;
    //锁定状态
    private int lockState;
    //音频人数
    private int audioMemCount;
    //录制状态
    private int recordStatus;
    //个人会议号
    private String vmrId;
    //与会者数量
    private int numOfParticipant;
    //会议主题
    private String subject;
    //来宾入会链接
    private String guestJoinUri;
    //普通密码
    private String generalPwd;
    //主持人密码
    private String chairmanPwd;
    //媒体类型
    private int mediaType;
    //是否全员静音
    private int isAllMute;
    //与会者数量
    private int size;
    //自己举手状态
    private int selfHandState;
    //是否有主持人
    private int hasChairman;
    //举手人数
    private int handsupCount;
    //自己是否静音
    private int isSelfMute;
    //主持人入会链接
    private String chairJoinUri;
    //开始时间
    private String startTime;
    //视频人数
    private int videoMemCount;
    //会议ID
    private String confId;
    //结束时间
    private String endTime;
    //举手人名称
    private String handsupName;
    //会议创建者
    private String createor;
    //允许解除静音
    private int allowUnmute;
    //AI录制状态
    private int aiRecState;
    //共享锁定状态
    private int lockShareState;
    //OrgId
    private String orgId;
    //ConfIMGroupID
    private String confIMGroupId;
    //禁言状态
    private int forbiddenChat;
    //直播码（研讨会密码）
    private String audiencePwd;
    //直播链接（研讨会链接）
    private String audienceJoinUri;
    //旁听人数
    private int audienceCount;
    //是否为研讨会
    private int isWebinar;
    /**
     * Leaves every int field 0 and every String null, so a caller building state through setters
     * sees 0 for role and record type until one of their setters runs.
     */
    public HwmConfStateInfo(){

    }
    /**
     * Arguments are positional and do not follow the field order: orgId comes first and
     * lockShareState sits right after lockState, so swapping two int arguments still compiles.
     * role and type must be non-null because getIndex() is called on them first; a null throws
     * NullPointerException before any field is set. audiencePwd, audienceJoinUri, audienceCount
     * and isWebinar have no parameter and stay null or 0 until their setters run.
     */
    public HwmConfStateInfo(String orgId, HwmConfRole role, HwmConfRecordType type, int remainningTime,
                            String confKey, int lockState,int lockShareState, int audioMemCount, int recordStatus, String vmrId,
                            int numOfParticipant, String subject, String guestJoinUri,
                            String generalPwd, String chairmanPwd, int mediaType, int isAllMute,
                            int size, int selfHandState, int hasChairman, int handsupCount,
                            int isSelfMute, String chairJoinUri, String startTime, int videoMemCount,
                            String confId, String endTime, String handsupName, String createor,
                            int allowUnmute, int aiRecState, String confIMGroupId, int forbiddenChat) {
        // Only the enum's index is kept; the HwmConfRole object itself is not stored, which is why
        // getConfRole() returns an int.
        this.confRole = role.getIndex();
        this.recordType = type.getIndex();
        this.remainningTime = remainningTime;
        this.confKey = confKey;
        this.lockState = lockState;
        this.audioMemCount = audioMemCount;
        this.recordStatus = recordStatus;
        this.vmrId = vmrId;
        this.numOfParticipant = numOfParticipant;
        this.subject = subject;
        this.guestJoinUri = guestJoinUri;
        this.generalPwd = generalPwd;
        this.chairmanPwd = chairmanPwd;
        this.mediaType = mediaType;
        this.isAllMute = isAllMute;
        // size and numOfParticipant are assigned independently and nothing keeps them equal;
        // passing 5 and 6 stores exactly 5 and 6.
        this.size = size;
        this.selfHandState = selfHandState;
        this.hasChairman = hasChairman;
        this.handsupCount = handsupCount;
        this.isSelfMute = isSelfMute;
        this.chairJoinUri = chairJoinUri;
        this.startTime = startTime;
        this.videoMemCount = videoMemCount;
        this.confId = confId;
        this.endTime = endTime;
        this.handsupName = handsupName;
        this.createor = createor;
        this.allowUnmute = allowUnmute;
        this.aiRecState = aiRecState;
        this.lockShareState = lockShareState;
        this.orgId = orgId;
        this.confIMGroupId = confIMGroupId;
        this.forbiddenChat = forbiddenChat;
    }

    /**
     * lockShareState is set by the constructor's seventh argument, right after lockState.
     */
    public int getLockShareState() {
        return lockShareState;
    }

    public void setLockShareState(int lockShareState) {
        this.lockShareState = lockShareState;
    }

    /**
     * Returns whichever int was stored last: an index from HwmConfRole.getIndex() or the raw value
     * given to setConfRole(int).
     */
    public int getConfRole() {
        return confRole;
    }

    /**
     * Converts through getIndex(), so a null argument throws NullPointerException and the previous
     * role stays in place.
     */
    public void setConfRole(HwmConfRole confRole) {
        this.confRole = confRole.getIndex();
    }

    /**
     * Returns an int, not a HwmConfRecordType; it is either an enum index or the raw value from
     * setRecordType(int).
     */
    public int getRecordType() {
        return recordType;
    }

    /**
     * A null argument throws NullPointerException from getIndex() and leaves recordType unchanged.
     */
    public void setRecordType(HwmConfRecordType confRecordType) {
        this.recordType = confRecordType.getIndex();
    }

    public int getRemainningTime() {
        return remainningTime;
    }

    public void setRemainningTime(int remainningTime) {
        this.remainningTime = remainningTime;
    }

    public String getConfKey() {
        return confKey;
    }

    public void setConfKey(String confKey) {
        this.confKey = confKey;
    }

    public int getLockState() {
        return lockState;
    }

    public void setLockState(int lockState) {
        this.lockState = lockState;
    }

    public int getAudioMemCount() {
        return audioMemCount;
    }

    public void setAudioMemCount(int audioMemCount) {
        this.audioMemCount = audioMemCount;
    }

    public int getRecordStatus() {
        return recordStatus;
    }

    public void setRecordStatus(int recordStatus) {
        this.recordStatus = recordStatus;
    }

    public String getVmrId() {
        return vmrId;
    }

    public void setVmrId(String vmrId) {
        this.vmrId = vmrId;
    }

    public int getNumOfParticipant() {
        return numOfParticipant;
    }

    public void setNumOfParticipant(int numOfParticipant) {
        this.numOfParticipant = numOfParticipant;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getGuestJoinUri() {
        return guestJoinUri;
    }

    public void setGuestJoinUri(String guestJoinUri) {
        this.guestJoinUri = guestJoinUri;
    }

    public String getGeneralPwd() {
        return generalPwd;
    }

    public void setGeneralPwd(String generalPwd) {
        this.generalPwd = generalPwd;
    }

    public String getChairmanPwd() {
        return chairmanPwd;
    }

    public void setChairmanPwd(String chairmanPwd) {
        this.chairmanPwd = chairmanPwd;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public int getIsAllMute() {
        return isAllMute;
    }

    public void setIsAllMute(int isAllMute) {
        this.isAllMute = isAllMute;
    }

    /**
     * Independent of getNumOfParticipant(); each getter returns only what its own setter or
     * constructor argument stored.
     */
    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getSelfHandState() {
        return selfHandState;
    }

    public void setSelfHandState(int selfHandState) {
        this.selfHandState = selfHandState;
    }

    public int getHasChairman() {
        return hasChairman;
    }

    public void setHasChairman(int hasChairman) {
        this.hasChairman = hasChairman;
    }

    public int getHandsupCount() {
        return handsupCount;
    }

    public void setHandsupCount(int handsupCount) {
        this.handsupCount = handsupCount;
    }

    public int getIsSelfMute() {
        return isSelfMute;
    }

    public void setIsSelfMute(int isSelfMute) {
        this.isSelfMute = isSelfMute;
    }

    public String getChairJoinUri() {
        return chairJoinUri;
    }

    public void setChairJoinUri(String chairJoinUri) {
        this.chairJoinUri = chairJoinUri;
    }

    /**
     * startTime and endTime are returned exactly as stored; no parsing or format check happens in
     * this class.
     */
    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public int getVideoMemCount() {
        return videoMemCount;
    }

    public void setVideoMemCount(int videoMemCount) {
        this.videoMemCount = videoMemCount;
    }

    public String getConfId() {
        return confId;
    }

    public void setConfId(String confId) {
        this.confId = confId;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getHandsupName() {
        return handsupName;
    }

    public void setHandsupName(String handsupName) {
        this.handsupName = handsupName;
    }

    public String getCreateor() {
        return createor;
    }

    public void setCreateor(String createor) {
        this.createor = createor;
    }

    public int getAllowUnmute() {
        return allowUnmute;
    }

    public void setAllowUnmute(int allowUnmute) {
        this.allowUnmute = allowUnmute;
    }

    public int getAiRecState() {
        return aiRecState;
    }

    public void setAiRecState(int aiRecState) {
        this.aiRecState = aiRecState;
    }

    /**
     * orgId is the first constructor argument, ahead of the role, unlike its place among the
     * fields.
     */
    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getConfIMGroupId() {
        return confIMGroupId;
    }

    public void setConfIMGroupId(String confIMGroupId) {
        this.confIMGroupId = confIMGroupId;
    }

    public int getForbiddenChat() {
        return forbiddenChat;
    }

    public void setForbiddenChat(int forbiddenChat) {
        this.forbiddenChat = forbiddenChat;
    }

    /**
     * Overload that takes the int directly, so any value is accepted, including one no HwmConfRole
     * index maps to; a call with an int argument picks this one and a HwmConfRole argument picks
     * the converting one.
     */
    public void setConfRole(int confRole) {
        this.confRole = confRole;
    }

    /**
     * Stores the raw int with no check against HwmConfRecordType, so getRecordType() returns it
     * unchanged.
     */
    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }

    /**
     * Not set by the long constructor, so this returns null after either constructor until
     * setAudienceJoinUri runs.
     */
    public String getAudienceJoinUri() {
        return audienceJoinUri;
    }

    public void setAudienceJoinUri(String audienceJoinUri) {
        this.audienceJoinUri = audienceJoinUri;
    }

    /**
     * Like the audience join URI, this has no constructor parameter and is null until set.
     */
    public String getAudiencePwd() {
        return audiencePwd;
    }

    public void setAudiencePwd(String audiencePwd) {
        this.audiencePwd = audiencePwd;
    }

    /**
     * Reads 0 after either constructor until setAudienceCount is called.
     */
    public int getAudienceCount() {
        return audienceCount;
    }

    public void setAudienceCount(int audienceCount) {
        this.audienceCount = audienceCount;
    }

    /**
     * isWebinar has no constructor parameter either, so it reads 0 unless setIsWebinar was called.
     */
    public int getIsWebinar() {
        return isWebinar;
    }

    public void setIsWebinar(int isWebinar) {
        this.isWebinar = isWebinar;
    }
}
