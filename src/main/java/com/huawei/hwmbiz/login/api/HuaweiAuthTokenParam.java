/*
 * Mutable bean filled through setters before a token login; every field starts as null.
 */
package com.huawei.hwmbiz.login.api;

/**
 * Credentials of a login with a Huawei account access token, and the login server to use.
 */
public class HuaweiAuthTokenParam {
    private String usgAddress;

    /**
     * Kept as text rather than a number, so a caller that needs a number must parse it; this class
     * does not check for a null or non-numeric value.
     */
    private String usgPort;

    private String accessToken;

    private String headImg;

    private String nickName;

    private String domain;

    /**
     * Plain strings with no checks: any setter accepts null or empty text, and the getters return
     * exactly what was last set.
     */
    private String userId;

    public String getUsgAddress() {
        return usgAddress;
    }

    public void setUsgAddress(String usgAddress) {
        this.usgAddress = usgAddress;
    }

    public String getUsgPort() {
        return usgPort;
    }

    public void setUsgPort(String usgPort) {
        this.usgPort = usgPort;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
