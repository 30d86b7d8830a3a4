package com.drarezo.im.api.exception;

/**
 * A file message that may not be sent; carries the text to show (a string resource).
 */
public class FileBisException extends RuntimeException {
    private final int resId;

    public FileBisException(int resId, String message) {
        super(message);
        this.resId = resId;
    }

    public int getResId() {
        return resId;
    }
}
