/*
 * Setters return the object itself for chaining, and the auth type starts as account and password.
 * This class can set only account, password, auth type and access token. Head image, nickname,
 * domain and user id have getters but no setters here.
 */
package com.huawei.cloudlink.openapi.api.param;

/**
 * An account login: account and password, or a Huawei account access token with the profile
 * that comes with it.
 */
public class LoginParam {
    private String account;
    private String password;
    /**
     * Nothing here checks that the chosen type matches the fields that are filled, e.g. the token
     * type with the token left null.
     */
    private LoginAuthType loginAuthType = LoginAuthType.Account_And_Password;
    private String huaweiAccountAccessToken;
    private String headImg;
    private String nickName;
    private String domain;
    private String userId;

    public String getAccount() {
        return account;
    }

    public LoginParam setAccount(String account) {
        this.account = account;
        return this;
    }

    public String getPassword() {
        return password;
    }

    public LoginParam setPassword(String password) {
        this.password = password;
        return this;
    }

    public LoginAuthType getLoginAuthType() {
        return loginAuthType;
    }

    public LoginParam setLoginAuthType(LoginAuthType loginAuthType) {
        this.loginAuthType = loginAuthType;
        return this;
    }

    public String getHuaweiAccountAccessToken() {
        return huaweiAccountAccessToken;
    }

    public LoginParam setHuaweiAccountAccessToken(String huaweiAccountAccessToken) {
        this.huaweiAccountAccessToken = huaweiAccountAccessToken;
        return this;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getNickName() {
        return nickName;
    }

    public String getDomain() {
        return domain;
    }

    public String getUserId() {
        return userId;
    }
}
