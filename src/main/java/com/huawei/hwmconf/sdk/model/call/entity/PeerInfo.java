/*
 * Holds the identifying data of the other party of a 1:1 call as five independent string fields
 * with plain getters and setters. Nothing is validated or derived, so each field is null until set
 * and keeps exactly what was given.
 */
package com.huawei.hwmconf.sdk.model.call.entity;

/**
 * The other party of a 1:1 call.
 */
public class PeerInfo {
    private String peerName;

    private String peerNumber;

    private String peerAccount;

    private String peerUuid;

    /**
     * thirdAccountId is separate from peerAccount; each is set and read on its own and neither
     * fills in the other.
     */
    private String thirdAccountId;

    public String getPeerName() {
        return peerName;
    }

    public void setPeerName(String peerName) {
        this.peerName = peerName;
    }

    public String getPeerNumber() {
        return peerNumber;
    }

    public void setPeerNumber(String peerNumber) {
        this.peerNumber = peerNumber;
    }

    public String getPeerAccount() {
        return peerAccount;
    }

    public void setPeerAccount(String peerAccount) {
        this.peerAccount = peerAccount;
    }

    public String getPeerUuid() {
        return peerUuid;
    }

    public void setPeerUuid(String peerUuid) {
        this.peerUuid = peerUuid;
    }

    public String getThirdAccountId() {
        return thirdAccountId;
    }

    public void setThirdAccountId(String thirdAccountId) {
        this.thirdAccountId = thirdAccountId;
    }
}
