/*
 * Keeps the client-side state of the single current meeting and sends meeting commands to the
 * conference SDK. The setters only store values and never call the SDK, so changing a field here
 * does not change the meeting; only the command methods do that. The meeting's descriptive data
 * lives in one ConfInfo owned by this object, and the conf setters write into it. Each command
 * method makes one SDK call, and all but multiStreamPageInfoChangeNotify return its int result
 * unchanged. createConf goes to HwmConfInterface, the rest to TupConfSDKManager, and only
 * acceptConf and rejectConf pass the stored confHandle.
 */
package com.huawei.hwmconf.sdk.model.conf;

import com.huawei.conflogic.HwmAddAttendeeInfo;
import com.huawei.conflogic.HwmAnonymousConfInfo;
import com.huawei.conflogic.HwmAudienceInfo;
import com.huawei.conflogic.HwmBookConfInfo;
import com.huawei.conflogic.HwmConfInterface;
import com.huawei.conflogic.HwmCreateConfInfo;
import com.huawei.conflogic.HwmDeviceState;
import com.huawei.conflogic.HwmJoinConfByIdParam;
import com.huawei.conflogic.HwmLinkConfInfo;
import com.huawei.conflogic.HwmMobileWatchInfo;
import com.huawei.conflogic.HwmModifyConfInfo;
import com.huawei.conflogic.HwmOneKeyEnterConfParamEx;
import com.huawei.conflogic.HwmParticipantInfo;
import com.huawei.conflogic.HwmSpeakerInfo;
import com.huawei.hwmbiz.login.model.ConfServerType;
import com.huawei.hwmconf.sdk.model.conf.entity.ConfInfo;
import com.huawei.hwmconf.sdk.model.conf.entity.ConfRole;
import com.huawei.hwmconf.tup.TupConfSDKManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The meeting the user is in (one at a time): what is known of it and of its participants, and
 * the conference control commands, which go to the conference SDK. Status: 255 none, 0 incoming,
 * 1 calling, 2 in the meeting, 3 recalling; media type 17 audio, 18 video.
 */
public class ConfService {
    /**
     * Created once and never replaced. getConfInfo hands out this same object, so a caller that
     * changes it changes the state kept here.
     */
    private final ConfInfo confInfo = new ConfInfo();

    /**
     * Has no getter; it is read only when accepting or rejecting an offered meeting.
     */
    private int confHandle;

    private int confStatus = 255;

    /**
     * Starts as audio (17). setMediaType writes both this field and confInfo's media type.
     */
    private int mediaType = 17;

    private int videoConfType;

    private long startTime;

    private String groupUri;

    private long confImGroupId;

    /**
     * Stays CONF_SERVER_MCU until setConfServerType is called.
     */
    private ConfServerType confServerType = ConfServerType.CONF_SERVER_MCU;

    private boolean supportHardTerminal;

    private boolean chairMan;

    private boolean hasChairMan;

    private boolean handsUp;

    private int handsUpCount;

    private String handsUpParticipant;

    private int selfMute = 255;

    private int selfUserId;

    private String selfNumber;

    private String selfParticipantId;

    private boolean allMute;

    /**
     * Starts true and changes only through setAllowUnMute.
     */
    private boolean allowUnMute = true;

    private int messageMuteState;

    private int confLockState;

    private int shareLockState;

    private boolean broadcast;

    private int broadcastUserId;

    private String broadcastName;

    private boolean recording;

    private int recordType;

    private boolean hasRecordPermission;

    /**
     * Online counts are kept per media. getOnlineParticipantsCount adds them, and
     * setOnlineParticipantsCount sets both together.
     */
    private int onlineAudioParticipantsCount;

    private int onlineVideoParticipantsCount;

    private int audienceCount;

    /**
     * The lists start empty and no setter ever stores null, so their getters always return a
     * non-null list.
     */
    private List<HwmParticipantInfo> allParticipants = new ArrayList<>();

    private List<HwmParticipantInfo> onlineParticipants = new ArrayList<>();

    private List<HwmAudienceInfo> audienceList = new ArrayList<>();

    private List<HwmSpeakerInfo> speakers = new ArrayList<>();

    /**
     * Returns the live ConfInfo, not a copy; ConfInfo.newInstance gives a snapshot that later
     * changes here do not affect.
     */
    public ConfInfo getConfInfo() {
        return confInfo;
    }

    /**
     * This and the conf setters after it store into confInfo rather than into fields of this
     * class.
     */
    public void setConfId(String confId) {
        confInfo.setConfId(confId);
    }

    public void setConfPwd(String confPwd) {
        confInfo.setConfPwd(confPwd);
    }

    public void setConfChairPwd(String confChairPwd) {
        confInfo.setConfChairPwd(confChairPwd);
    }

    public void setConfSubject(String confSubject) {
        confInfo.setConfSubject(confSubject);
    }

    public void setConfAccessNum(String confAccessNum) {
        confInfo.setConfAccessNum(confAccessNum);
    }

    public void setVmrConferenceId(String vmrConferenceId) {
        confInfo.setVmrConferenceId(vmrConferenceId);
    }

    public void setConfOrgId(String confOrgId) {
        confInfo.setConfOrgId(confOrgId);
    }

    /**
     * Reads the org id held in confInfo, so it is null until an org id has been set there.
     */
    public String getSelfOrgId() {
        return confInfo.getConfOrgId();
    }

    public void setConfHandle(int confHandle) {
        this.confHandle = confHandle;
    }

    public int getConfStatus() {
        return confStatus;
    }

    /**
     * Stores the value as given; no check keeps it to the codes in the class comment.
     */
    public void setConfStatus(int confStatus) {
        this.confStatus = confStatus;
    }

    public int getMediaType() {
        return mediaType;
    }

    /**
     * Writing both places makes getMediaType and getConfInfo().getMediaType() agree after this
     * call.
     */
    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
        confInfo.setMediaType(mediaType);
    }

    /**
     * Any value other than 17 counts as video: 18 gives true, 17 gives false, and an unlisted
     * value such as 0 also gives true.
     */
    public boolean isVideo() {
        return mediaType != 17;
    }

    public int getVideoConfType() {
        return videoConfType;
    }

    public void setVideoConfType(int videoConfType) {
        this.videoConfType = videoConfType;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public String getGroupUri() {
        return groupUri;
    }

    public void setGroupUri(String groupUri) {
        this.groupUri = groupUri;
    }

    public long getConfImGroupId() {
        return confImGroupId;
    }

    public void setConfImGroupId(long confImGroupId) {
        this.confImGroupId = confImGroupId;
    }

    public ConfServerType getConfServerType() {
        return confServerType;
    }

    public void setConfServerType(ConfServerType confServerType) {
        this.confServerType = confServerType;
    }

    public boolean isSupportHardTerminal() {
        return supportHardTerminal;
    }

    /**
     * HOST when chairMan is true, otherwise ATTENDEE; hasChairMan plays no part.
     */
    public ConfRole getConfRole() {
        return chairMan ? ConfRole.HOST : ConfRole.ATTENDEE;
    }

    public boolean isChairMan() {
        return chairMan;
    }

    public void setChairMan(boolean chairMan) {
        this.chairMan = chairMan;
    }

    public boolean isHasChairMan() {
        return hasChairMan;
    }

    public void setHasChairMan(boolean hasChairMan) {
        this.hasChairMan = hasChairMan;
    }

    public boolean isHandsUp() {
        return handsUp;
    }

    public void setHandsUp(boolean handsUp) {
        this.handsUp = handsUp;
    }

    public int getHandsUpCount() {
        return handsUpCount;
    }

    public void setHandsUpCount(int handsUpCount) {
        this.handsUpCount = handsUpCount;
    }

    public String getHandsUpParticipant() {
        return handsUpParticipant;
    }

    public void setHandsUpParticipant(String handsUpParticipant) {
        this.handsUpParticipant = handsUpParticipant;
    }

    public int getSelfMuteState() {
        return selfMute;
    }

    public void setSelfMute(int selfMute) {
        this.selfMute = selfMute;
    }

    public int getSelfUserId() {
        return selfUserId;
    }

    public void setSelfUserId(int selfUserId) {
        this.selfUserId = selfUserId;
    }

    public String getSelfNumber() {
        return selfNumber;
    }

    public void setSelfNumber(String selfNumber) {
        this.selfNumber = selfNumber;
    }

    public String getSelfParticipantId() {
        return selfParticipantId;
    }

    public void setSelfParticipantId(String selfParticipantId) {
        this.selfParticipantId = selfParticipantId;
    }

    public boolean isAllMute() {
        return allMute;
    }

    public void setAllMute(boolean allMute) {
        this.allMute = allMute;
    }

    public boolean isAllowUnMute() {
        return allowUnMute;
    }

    public void setAllowUnMute(boolean allowUnMute) {
        this.allowUnMute = allowUnMute;
    }

    public int getMessageMuteState() {
        return messageMuteState;
    }

    public void setMessageMuteState(int messageMuteState) {
        this.messageMuteState = messageMuteState;
    }

    public int getConfLockState() {
        return confLockState;
    }

    public void setConfLockState(int confLockState) {
        this.confLockState = confLockState;
    }

    public int getShareLockState() {
        return shareLockState;
    }

    public void setShareLockState(int shareLockState) {
        this.shareLockState = shareLockState;
    }

    public boolean isBroadcast() {
        return broadcast;
    }

    public void setBroadcast(boolean broadcast) {
        this.broadcast = broadcast;
    }

    public int getBroadcastUserId() {
        return broadcastUserId;
    }

    public void setBroadcastUserId(int broadcastUserId) {
        this.broadcastUserId = broadcastUserId;
    }

    public String getBroadcastName() {
        return broadcastName;
    }

    public void setBroadcastName(String broadcastName) {
        this.broadcastName = broadcastName;
    }

    public void setRecording(boolean recording) {
        this.recording = recording;
    }

    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }

    public boolean isHasRecordPermission() {
        return hasRecordPermission;
    }

    public void setHasRecordPermission(boolean hasRecordPermission) {
        this.hasRecordPermission = hasRecordPermission;
    }

    public int getOnlineAudioParticipantsCount() {
        return onlineAudioParticipantsCount;
    }

    public int getOnlineVideoParticipantsCount() {
        return onlineVideoParticipantsCount;
    }

    /**
     * Sum of the two per-media counts; for example, 3 audio and 4 video give 7.
     */
    public int getOnlineParticipantsCount() {
        return onlineAudioParticipantsCount + onlineVideoParticipantsCount;
    }

    /**
     * Both counts are set in one call, so a caller cannot update one without giving the other.
     */
    public void setOnlineParticipantsCount(int audioCount, int videoCount) {
        this.onlineAudioParticipantsCount = audioCount;
        this.onlineVideoParticipantsCount = videoCount;
    }

    public int getAudienceCount() {
        return audienceCount;
    }

    public void setAudienceCount(int audienceCount) {
        this.audienceCount = audienceCount;
    }

    public List<HwmParticipantInfo> getAllParticipants() {
        return allParticipants;
    }

    /**
     * Null becomes an empty list. A non-null list is stored by reference, so later changes the
     * caller makes to it show here.
     */
    public void setAllParticipants(List<HwmParticipantInfo> allParticipants) {
        this.allParticipants = allParticipants == null ? new ArrayList<>() : allParticipants;
    }

    public List<HwmParticipantInfo> getOnlineParticipants() {
        return onlineParticipants;
    }

    /**
     * The participant whose video is shown large comes first.
     */
    public void setOnlineParticipants(HwmParticipantInfo videoSpeaker, List<HwmParticipantInfo> onlineList) {
        // Builds a new list on each call. The speaker goes first and is skipped when met again in
        // onlineList. The check is by object identity, so with speaker B and list [A, B, C] the
        // result is [B, A, C]. A null speaker leaves the list in its own order, and a null list
        // gives just the speaker or an empty list.
        List<HwmParticipantInfo> list = new ArrayList<>();
        if (videoSpeaker != null) {
            list.add(videoSpeaker);
        }
        if (onlineList != null) {
            for (HwmParticipantInfo participantInfo : onlineList) {
                if (participantInfo != videoSpeaker) {
                    list.add(participantInfo);
                }
            }
        }
        this.onlineParticipants = list;
    }

    public List<HwmAudienceInfo> getAudienceList() {
        return audienceList;
    }

    /**
     * The same null rule as setAllParticipants: null becomes an empty list, otherwise the given
     * list is kept by reference.
     */
    public void setAudienceList(List<HwmAudienceInfo> audienceList) {
        this.audienceList = audienceList == null ? new ArrayList<>() : audienceList;
    }

    public List<HwmSpeakerInfo> getSpeakers() {
        return speakers;
    }

    /**
     * Keeps the first numOfSpeaker entries of the list.
     */
    public void setSpeakers(int numOfSpeaker, List<HwmSpeakerInfo> speakerList) {
        // Copies up to the smaller of numOfSpeaker and the list size into a new list. With
        // numOfSpeaker 2 and five entries, the first two are kept. A zero or negative count, or a
        // null list, gives an empty list.
        List<HwmSpeakerInfo> list = new ArrayList<>();
        for (int i = 0; speakerList != null && i < speakerList.size() && i < numOfSpeaker; i++) {
            list.add(speakerList.get(i));
        }
        this.speakers = list;
    }

    /**
     * Unlike every other command here, this goes through HwmConfInterface instead of
     * TupConfSDKManager.
     */
    public int createConf(HwmCreateConfInfo createConfInfo) {
        return HwmConfInterface.getInstance().createConf(createConfInfo);
    }

    public int bookConf(HwmBookConfInfo bookConfInfo) {
        return TupConfSDKManager.getInstance().bookConf(bookConfInfo);
    }

    public int bookCtdConf(HwmBookConfInfo bookConfInfo) {
        return TupConfSDKManager.getInstance().bookCtdConf(bookConfInfo);
    }

    public int modifyConf(HwmModifyConfInfo modifyConfInfo) {
        return TupConfSDKManager.getInstance().modifyConf(modifyConfInfo);
    }

    public int joinConfById(HwmJoinConfByIdParam joinConfByIdParam) {
        return TupConfSDKManager.getInstance().joinConfById(joinConfByIdParam);
    }

    public int joinConfOneKey(HwmOneKeyEnterConfParamEx oneKeyEnterConfParamEx) {
        return TupConfSDKManager.getInstance().joinConfOneKey(oneKeyEnterConfParamEx);
    }

    public int linkToConf(HwmLinkConfInfo linkConfInfo) {
        return TupConfSDKManager.getInstance().linkToConf(linkConfInfo);
    }

    public int joinConfByLink(HwmLinkConfInfo linkConfInfo) {
        return TupConfSDKManager.getInstance().joinConfByLink(linkConfInfo);
    }

    public int anonymousJoinConf(HwmAnonymousConfInfo anonymousConfInfo) {
        return TupConfSDKManager.getInstance().anonymousJoinConf(anonymousConfInfo);
    }

    public int anonymousEnterConfWithConfId(HwmAnonymousConfInfo anonymousConfInfo) {
        return TupConfSDKManager.getInstance().anonymousEnterConfWithConfId(anonymousConfInfo);
    }

    public int joinAnonymousConfByVerifyCode(String verifyCode) {
        return TupConfSDKManager.getInstance().joinAnonymousConfByVerifyCode(verifyCode);
    }

    /**
     * Sends the stored confHandle, so setConfHandle must have been called for the offered meeting
     * before accepting; rejectConf below has the same need.
     */
    public int acceptConf(int audioMediaType, HwmDeviceState deviceState) {
        return TupConfSDKManager.getInstance().acceptConf(confHandle, audioMediaType, deviceState);
    }

    public int rejectConf() {
        return TupConfSDKManager.getInstance().rejectConf(confHandle);
    }

    /**
     * Passes no handle, unlike acceptConf and rejectConf.
     */
    public int leaveConf(int leaveType) {
        return TupConfSDKManager.getInstance().leaveConf(leaveType);
    }

    public int endConf() {
        return TupConfSDKManager.getInstance().endConf();
    }

    /**
     * Sends both flags in one call; muteMessage below sends only the message flag.
     */
    public int muteConf(boolean isMuteConf, boolean isMuteChatMessage) {
        return TupConfSDKManager.getInstance().muteConf(isMuteConf, isMuteChatMessage);
    }

    public int muteMessage(boolean isMuteMessage) {
        return TupConfSDKManager.getInstance().muteMessage(isMuteMessage);
    }

    /**
     * isLock is passed to the SDK as the same int; this class does not check its value.
     */
    public int lockConf(int isLock) {
        return TupConfSDKManager.getInstance().lockComf(isLock);
    }

    public int lockShare(int isLock) {
        return TupConfSDKManager.getInstance().lockShare(isLock);
    }

    public int recordControl(boolean isRecord) {
        return TupConfSDKManager.getInstance().recordControl(isRecord);
    }

    public int operateAIConfRecord(int operation) {
        return TupConfSDKManager.getInstance().operateAIConfRecord(operation);
    }

    public int requestChairman(String chairmanPwd) {
        return TupConfSDKManager.getInstance().requestChairman(chairmanPwd);
    }

    public int releaseChairman() {
        return TupConfSDKManager.getInstance().releaseChairman();
    }

    public int transferChairman(int userId) {
        return TupConfSDKManager.getInstance().transferChairman(userId);
    }

    /**
     * Only sends the request. The stored handsUp and handsUpCount are not changed here and move
     * only through their setters.
     */
    public int raiseHandsUp(int userId, boolean isHandsUp) {
        return TupConfSDKManager.getInstance().raiseHand(userId, isHandsUp);
    }

    public int broadcastAttendee(int userId, boolean isBroadcast) {
        return TupConfSDKManager.getInstance().broadcastAttendee(userId, isBroadcast);
    }

    /**
     * Like the other attendee commands, this leaves the stored mute fields alone; setSelfMute and
     * setAllMute change them.
     */
    public int muteAttendee(int userId, boolean isMute) {
        return TupConfSDKManager.getInstance().muteAttendee(userId, isMute);
    }

    public int addAttendee(HwmAddAttendeeInfo addAttendeeInfo) {
        return TupConfSDKManager.getInstance().addAttendee(addAttendeeInfo);
    }

    public int changeAttendeeNickName(String nickName) {
        return TupConfSDKManager.getInstance().changeAttendeeNickName(nickName);
    }

    public int hangupAttendee(int userId) {
        return TupConfSDKManager.getInstance().hangupAttendee(userId);
    }

    public int recallAttendee(String attendeeNum) {
        return TupConfSDKManager.getInstance().recallAttendee(attendeeNum);
    }

    public int removeAttendee(int userId) {
        return TupConfSDKManager.getInstance().removeAttendee(userId);
    }

    public int allowAttendeeUnmute(boolean allow) {
        return TupConfSDKManager.getInstance().allowAttendeeUnMute(allow);
    }

    /**
     * Tells the SDK which page of the video gallery is watched.
     */
    public void multiStreamPageInfoChangeNotify(int siteCount, int pageChangeWay, int currentPageNo, int devType,
            int pageCount) {
        // Packs the five values into a new HwmMobileWatchInfo and sends it. This method returns
        // nothing, so no result reaches the caller.
        HwmMobileWatchInfo watchInfo = new HwmMobileWatchInfo();
        watchInfo.setSiteCount(siteCount);
        watchInfo.setPageChangeWay(pageChangeWay);
        watchInfo.setCurrentPageNo(currentPageNo);
        watchInfo.setDevType(devType);
        watchInfo.setPageCount(pageCount);
        TupConfSDKManager.getInstance().multiStreamPageInfoChangeNotify(watchInfo);
    }
}
