package com.drarezo.muc.core;

import com.drarezo.muc.api.callback.MucAuthListener;
import com.drarezo.muc.api.model.LoginInfo;

/**
 * Keeps the login of the last successful sign-in, so the next start can log in on its own.
 */
public class MucLoginStore implements MucAuthListener {

    @Override
    public void onLoginSuccess(LoginInfo data) {
        MucStore.storeLoginInfo(data);
    }

    @Override
    public void onLoginFail(Throwable throwable) {
    }

    @Override
    public void onLogout() {
        MucStore.clearLoginInfo();
    }

    @Override
    public void onStartLogin(boolean keepAuth) {
    }
}
