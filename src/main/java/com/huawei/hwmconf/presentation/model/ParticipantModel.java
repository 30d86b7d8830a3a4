/*
 * Describes one conference participant: flags for self, mute, hand-up, chairman, broadcast,
 * sharing and speaking, plus ids, number, display name, device and media data, and an untyped
 * extension. Equality and hashing depend only on the number, so two models with the same number
 * are treated as the same entry in sets and maps. getPinin gives a lowercase pinyin key built from
 * the display name, and toString sends the number and name through StringUtil formatting helpers.
 */
package com.huawei.hwmconf.presentation.model;

import com.github.promeg.pinyinhelper.Pinyin;
import com.huawei.hwmfoundation.utils.StringUtil;

/**
 *
 * participant model
 */
public class ParticipantModel {

    private boolean isSelf;
    private boolean isMute;
    private boolean isHandup;
    private boolean isChairMan;
    private int confState;
    private String number;
    private String displayName;
    private boolean isSameGradeMcu; // 是否和本级同级会场
    private boolean isBroadcast;
    private int clientDeviceType;   // 应用类型

    private int userId;
    private String participantId;
    private int cameraState;

    // 匿名账号 1：匿名用户 0:非匿名用户
    private int isAnonymous;

    private String orgId;
    private String accountId;
    private boolean isSpeaking; // 是否在发言

    // 是否分享
    private boolean isShare;
    private int mediaType;

    private String thirdAccount;

    /**
     * Holds any object the caller attaches; this class never reads it or includes it in equals or
     * toString.
     */
    private Object extension;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ParticipantModel model = (ParticipantModel) o;
        // When number is null the result is false, so two different models that both lack a number
        // are not equal. A model is still equal to itself through the identity check above, and
        // hashCode gives 0 for a null number, so the contract holds.
        return number != null && number.equals(model.number);
    }

    @Override
    public int hashCode() {
        // equality is decided by number alone, so the hash must follow it
        return number != null ? number.hashCode() : 0;
    }

    public boolean isSelf() {
        return isSelf;
    }

    public void setSelf(boolean self) {
        isSelf = self;
    }

    public boolean isMute() {
        return isMute;
    }

    public void setMute(boolean mute) {
        isMute = mute;
    }

    public boolean isHandup() {
        return isHandup;
    }

    public void setHandup(boolean handup) {
        isHandup = handup;
    }

    public boolean isChairMan() {
        return isChairMan;
    }

    public void setChairMan(boolean chairMan) {
        isChairMan = chairMan;
    }

    public boolean isSameGradeMcu() {
        return isSameGradeMcu;
    }

    public void setSameGradeMcu(boolean sameGradeMcu) {
        this.isSameGradeMcu = sameGradeMcu;
    }

    public int getConfState() {
        return confState;
    }

    public void setConfState(int confState) {
        this.confState = confState;
    }

    public String getNumber() {
        return number;
    }

    /**
     * Changing the number changes equals and hashCode, so a model should not have its number
     * changed while it is stored in a HashSet or used as a HashMap key.
     */
    public void setNumber(String number) {
        this.number = number;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public boolean isBroadcast() {
        return isBroadcast;
    }

    public void setBroadcast(boolean broadcast) {
        isBroadcast = broadcast;
    }

    public String getPinin() {
        // Converts displayName to pinyin with an empty separator and then lowercases it, so the
        // characters of one name become a single run of lowercase letters.
        return Pinyin.toPinyin(displayName, "").toLowerCase();
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public void setClientDeviceType(int clientDeviceType) {
        this.clientDeviceType = clientDeviceType;
    }

    public int getClientDeviceType() {
        return clientDeviceType;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getUserId() {
        return userId;
    }

    public Object getExtension() {
        return extension;
    }

    public void setExtension(Object extension) {
        this.extension = extension;
    }

    /**
     * Only the value 1 yields true; 0, the default, and any other int yield false.
     */
    public boolean getIsAnonymousUser() {
        return (isAnonymous == 1) ? true : false;
    }

    public void setIsAnonymous(int isAnonymous) {
        this.isAnonymous = isAnonymous;
    }

    public boolean getIsShare() {
        return isShare;
    }

    public void setIsShare(boolean isShare) {
        this.isShare = isShare;
    }

    @Override
    public String toString() {
        // The number goes through StringUtil.formatString and the display name through
        // StringUtil.formatName. The other listed fields are printed as stored, and orgId,
        // accountId, participantId, mediaType, thirdAccount, isSpeaking and extension are not
        // printed.
        return "ParticipantModel{"
                + "isSelf=" + isSelf + ", isMute=" + isMute + ", isHandup=" + isHandup
                + ", isChairMan=" + isChairMan + ", confState=" + confState
                + ", number='" + StringUtil.formatString(number) + "', displayName='" + StringUtil.formatName(displayName)
                + "', isSameGradeMcu=" + isSameGradeMcu + ", isBroadcast=" + isBroadcast
                + ", clientDeviceType=" + clientDeviceType + ", userId=" + userId
                + ", cameraState=" + cameraState
                + ", isAnonymous=" + isAnonymous
                + ", isShare=" + isShare
                + '}';
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public int getCameraState() {
        return cameraState;
    }

    public void setCameraState(int cameraState) {
        this.cameraState = cameraState;
    }

    public String getParticipantId() {
        return participantId;
    }

    public void setParticipantId(String participantId) {
        this.participantId = participantId;
    }

    public boolean isSpeaking() {
        return isSpeaking;
    }

    public void setSpeaking(boolean speaking) {
        isSpeaking = speaking;
    }

    /**
     * Returns the third-party account string as set, or null if setThirdAccount was never called.
     */
    public String getThirdAccount() { return  thirdAccount; }

    public void setThirdAccount(String thirdAccount) {
        this.thirdAccount = thirdAccount;
    }
}
