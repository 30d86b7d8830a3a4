package com.huawei.hwmbiz.exception;

/**
 * A failure of the local database.
 */
public class DBException extends Exception {
    public DBException(String message) {
        super(message);
    }
}
