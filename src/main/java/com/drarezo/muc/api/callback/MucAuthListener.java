package com.drarezo.muc.api.callback;

import com.drarezo.muc.api.model.LoginInfo;

/**
 * Told of every login start, success and failure, and of logout.
 */
public interface MucAuthListener {
    void onLoginSuccess(LoginInfo data);

    void onLoginFail(Throwable throwable);

    void onLogout();

    /**
     * @param keepAuth true for an automatic login that keeps the current authorisation
     */
    void onStartLogin(boolean keepAuth);
}
