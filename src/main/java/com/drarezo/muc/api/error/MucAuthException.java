package com.drarezo.muc.api.error;

/**
 * Thrown when login information is asked for but nobody is logged in.
 */
public class MucAuthException extends RuntimeException {
    public MucAuthException() {
        super("not logged in");
    }
}
