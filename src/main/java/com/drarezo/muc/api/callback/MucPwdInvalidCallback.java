package com.drarezo.muc.api.callback;

/**
 * Told when an automatic login is refused by the server: the stored password no longer holds.
 */
public interface MucPwdInvalidCallback {
    void onInvalid(String code, String msg);
}
