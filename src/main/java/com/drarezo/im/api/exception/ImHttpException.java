package com.drarezo.im.api.exception;

/**
 * An error the server gave for a request, with its code.
 */
public class ImHttpException extends RuntimeException {
    private final int errorCode;

    public ImHttpException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
