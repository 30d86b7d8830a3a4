package com.drarezo.im.api.type;

/**
 * Connection state of the IM client.
 */
public enum StatusCode {
    UNLOGIN, CONNECTING, LOGINING, LOGIN_SUCCESS, LOGIN_FAILED, NET_BROKEN, KICKED;

    public boolean isLogin() {
        return this == LOGIN_SUCCESS;
    }
}
