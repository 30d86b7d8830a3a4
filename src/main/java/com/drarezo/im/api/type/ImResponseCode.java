/*
 * Request outcomes as the client reports them, each pairing a numeric code string with a short
 * message. Only IM_1000 counts as success, so every other constant here is a failure.
 */
package com.drarezo.im.api.type;

/**
 * Outcome of an IM request as seen by the client.
 */
public enum ImResponseCode {
    IM_1000("1000", "success"),
    IM_1003("1003", "server error"),
    IM_1004("1004", "request timeout"),
    IM_1005("1005", "request interrupted"),
    IM_1006("1006", "unknown response type"),
    IM_1007("1007", "socket not connected");

    private final String code;
    private final String msg;

    ImResponseCode(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isSuccess() {
        return this == IM_1000;
    }
}
