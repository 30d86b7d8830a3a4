/*
 * Holds the other party of a 1:1 call. Name and number are fixed when it is built, while the
 * callee uuid and avatar path can be filled in later through setters.
 */
package com.huawei.hwmconf.presentation.model;

/**
 * The other party of a 1:1 call: name, number, and where known its account, third-party account
 * and avatar.
 */
public class CallRecordModel {
    private final String name;
    private final String number;
    /**
     * Stays null unless the three-argument constructor is used, because there is no setter.
     */
    private String thirdAccountId;
    private String calleeUuid;
    private String avatarPath;

    public CallRecordModel(String name, String number) {
        this.name = name;
        this.number = number;
    }

    /**
     * Chains to the two-argument constructor so name and number are set the same way, then adds
     * the third-party account id.
     */
    public CallRecordModel(String name, String number, String thirdAccountId) {
        this(name, number);
        this.thirdAccountId = thirdAccountId;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public String getThirdAccountId() {
        return thirdAccountId;
    }

    public String getCalleeUuid() {
        return calleeUuid;
    }

    public void setCalleeUuid(String calleeUuid) {
        this.calleeUuid = calleeUuid;
    }

    public String getAvatarPath() {
        return avatarPath;
    }

    public void setAvatarPath(String avatarPath) {
        this.avatarPath = avatarPath;
    }
}
