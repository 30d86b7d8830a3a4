package com.drarezo.im.api.type;

/**
 * Connection state of the IM client.
 */
public enum StatusCode {
    UNLOGIN, CONNECTING, CONNECTED, CONNECT_FAILED, LOGINING, LOGIN_SUCCESS, LOGIN_FAILED, TIMEOUT, NET_BROKEN,
    NETWORK_ERROR, DISCONNECT, KICKED;

    /** The server's error code of the last failure in this state (e.g. "61008"), when it sent one. */
    public String code;

    public boolean isLogin() {
        return this == LOGIN_SUCCESS;
    }
}
