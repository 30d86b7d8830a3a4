package com.drarezo.im.api.type;

/**
 * Connection state of the IM client.
 */
public enum StatusCode {
    UNLOGIN, CONNECTING, CONNECTED, CONNECT_FAILED, LOGINING, LOGIN_SUCCESS, LOGIN_FAILED, TIMEOUT, NET_BROKEN,
    NETWORK_ERROR, DISCONNECT, KICKED;

    public boolean isLogin() {
        return this == LOGIN_SUCCESS;
    }
}
