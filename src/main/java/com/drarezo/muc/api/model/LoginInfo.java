package com.drarezo.muc.api.model;

/**
 * What a successful login returns: the access token, the user, the token password for automatic
 * login, and two policies of the account.
 */
public class LoginInfo {
    private String accessToken;
    private UserInfo userInfo;
    private TokenPwdInfo tokenPwdInfo;
    private boolean doDeviceBind;
    private boolean signUnlockEnabled;

    public String getAccessToken() {
        return accessToken;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public TokenPwdInfo getTokenPwdInfo() {
        return tokenPwdInfo;
    }

    public boolean isDoDeviceBind() {
        return doDeviceBind;
    }

    public boolean isSignUnlockEnabled() {
        return signUnlockEnabled;
    }

    /**
     * The password that replaces the user's own one in later automatic logins.
     */
    public static class TokenPwdInfo {
        private String tokenPwd;

        public String getTokenPwd() {
            return tokenPwd;
        }
    }
}
