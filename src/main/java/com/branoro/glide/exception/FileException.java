package com.branoro.glide.exception;

/** A file of a chat message could not be had; the code is the file server's error. */
public class FileException extends Exception {
    private final int code;

    public FileException(int code) {
        super("file error " + code);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
