package com.drarezo.muc.api.model;

/**
 * The user details answer of the user centre.
 */
public class UserDetail {
    private UserInfo userInfo;

    public UserInfo getUserInfo() {
        return userInfo;
    }
}
