package com.drarezo.im.api.exception;

/**
 * The IM server answered a request with an error, or no answer came.
 */
public class ImResponseException extends Exception {
    private final String errorCode;
    private Object object;

    public ImResponseException(String errorCode, String errorMsg) {
        super(errorMsg);
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }

    /** The response (or request) that failed. */
    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }
}
