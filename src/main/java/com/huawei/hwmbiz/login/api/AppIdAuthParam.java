/*
 * Holds the parameters of an AppId login and converts them into the login logic's
 * AppIdAuthorizeInfo. Setters return this so a caller can chain them. toAppIdAuthorizeInfo copies
 * every field across at the moment it is called, adding the app id and the client type, which this
 * class does not store.
 */
package com.huawei.hwmbiz.login.api;

import com.huawei.hwmfoundation.Foundation;

import loginlogic.AppIdAuthorizeInfo;

public class AppIdAuthParam {
    private long expireTime;
    private String userId;
    private String userPhone;
    private String userName;
    private String userEmail;
    private String signature;
    private String nonce;

    /**
     * Builds a new object on each call. The app id comes from Foundation rather than from this
     * class, and the client type is always LoginDeviceType.MOBILE. Fields are copied without
     * checks, so unset strings arrive as null and an unset expireTime arrives as 0.
     */
    public AppIdAuthorizeInfo toAppIdAuthorizeInfo() {
        AppIdAuthorizeInfo appIdAuthorizeInfo = new AppIdAuthorizeInfo();
        appIdAuthorizeInfo.setM_signature(signature);
        appIdAuthorizeInfo.setM_appId(Foundation.getAppid());
        appIdAuthorizeInfo.setM_userId(userId);
        appIdAuthorizeInfo.setM_expireTime(expireTime);
        appIdAuthorizeInfo.setM_nonce(nonce);
        appIdAuthorizeInfo.setM_clientType(LoginDeviceType.MOBILE.getvalue());
        appIdAuthorizeInfo.setM_userName(userName);
        appIdAuthorizeInfo.setM_userEmail(userEmail);
        appIdAuthorizeInfo.setM_userPhone(userPhone);
        return appIdAuthorizeInfo;
    }

    public long getExpireTime() {
        return expireTime;
    }

    /**
     * Returns this; for example, new AppIdAuthParam().setUserId(id).setNonce(n) builds the object
     * in a single expression.
     */
    public AppIdAuthParam setExpireTime(long expireTime) {
        this.expireTime = expireTime;
        return this;
    }

    public String getUserId() {
        return userId;
    }

    public AppIdAuthParam setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public AppIdAuthParam setUserPhone(String userPhone) {
        this.userPhone = userPhone;
        return this;
    }

    public String getUserName() {
        return userName;
    }

    public AppIdAuthParam setUserName(String userName) {
        this.userName = userName;
        return this;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public AppIdAuthParam setUserEmail(String userEmail) {
        this.userEmail = userEmail;
        return this;
    }

    public String getSignature() {
        return signature;
    }

    public AppIdAuthParam setSignature(String signature) {
        this.signature = signature;
        return this;
    }

    public String getNonce() {
        return nonce;
    }

    public AppIdAuthParam setNonce(String nonce) {
        this.nonce = nonce;
        return this;
    }

}
