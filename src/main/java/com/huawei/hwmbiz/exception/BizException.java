package com.huawei.hwmbiz.exception;

/**
 * A failure of a business call, carrying its Error (code and message) and an optional detail.
 */
public class BizException extends Exception {
    private final Error error;

    public BizException(Error error) {
        this(error, error == null ? null : error.getMessage());
    }

    public BizException(Error error, String message) {
        super(message);
        this.error = error;
    }

    public Error getError() {
        return error;
    }

    @Override
    public String toString() {
        return "BizException{code=" + (error == null ? "" : error.getCode()) + ", message=" + getMessage() + "}";
    }
}
