package com.drarezo.im.api.exception;

/**
 * The IM socket is not connected, so nothing could be sent.
 */
public class ImSocketException extends Exception {
    public ImSocketException(String message) {
        super(message);
    }
}
