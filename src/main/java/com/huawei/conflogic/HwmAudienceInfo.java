/*
 * Holds one audience member's details as a mutable bean. The constructor sets twelve values
 * together, and each getter and setter pair then reads or replaces one of them. No method checks
 * or converts a value: each setter stores what it gets, and each getter returns the stored field.
 * Every field except participantId, number and name is an int with no range check.
 */
package com.huawei.conflogic;

public class HwmAudienceInfo {
    /**
     * No field is final, so any holder of a reference can change an instance after construction,
     * and every holder of the same instance sees those setter calls.
     */
    private int isSelf;
    private String participantId;
    private String number;
    private int handState;
    private int state;
    private int role;
    private int mediaType;
    private int isAnonymous;
    private int isMute;
    private String name;
    private int userId;
    private int clientDeviceType;

    /**
     * Arguments are assigned strictly by position, and nine of the twelve are int, so swapping two
     * of them, such as state and role, still compiles and silently stores wrong values; null
     * strings are accepted and kept as they are.
     */
    public HwmAudienceInfo(int isSelf, String participantId, String number, int handState, int state, int role,
                           int mediaType, int isAnonymous, int isMute, String name, int userId, int clientDeviceType) {
        this.isSelf = isSelf;
        this.participantId = participantId;
        this.number = number;
        this.handState = handState;
        this.state = state;
        this.role = role;
        this.mediaType = mediaType;
        this.isAnonymous = isAnonymous;
        this.isMute = isMute;
        this.name = name;
        this.userId = userId;
        this.clientDeviceType = clientDeviceType;
    }

    public int getIsSelf() {
        return isSelf;
    }

    public void setIsSelf(int isSelf) {
        this.isSelf = isSelf;
    }

    public String getParticipantId() {
        return participantId;
    }

    public void setParticipantId(String participantId) {
        this.participantId = participantId;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public int getHandState() {
        return handState;
    }

    public void setHandState(int handState) {
        this.handState = handState;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public int getIsAnonymous() {
        return isAnonymous;
    }

    public void setIsAnonymous(int isAnonymous) {
        this.isAnonymous = isAnonymous;
    }

    public int getIsMute() {
        return isMute;
    }

    public void setIsMute(int isMute) {
        this.isMute = isMute;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getClientDeviceType() {
        return clientDeviceType;
    }

    public void setClientDeviceType(int clientDeviceType) {
        this.clientDeviceType = clientDeviceType;
    }
}
