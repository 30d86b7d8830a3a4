package com.drarezo.start.activity;

import com.drarezo.muc.api.model.LoginInfo;

/**
 * A successful login as the start screens see it.
 */
public class LoginModel {
    private final LoginInfo loginInfo;

    public LoginModel(LoginInfo loginInfo) {
        this.loginInfo = loginInfo;
    }

    public LoginInfo getLoginInfo() {
        return loginInfo;
    }
}
