package com.branoro.schedule.rest.result;

/** Answer to a delete: code 0 and the deleted entry's id. */
public class DeleteResult {
    private int code;
    private String data;

    public int getCode() {
        return code;
    }

    public String getData() {
        return data;
    }
}
