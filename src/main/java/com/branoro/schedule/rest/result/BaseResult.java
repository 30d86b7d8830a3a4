package com.branoro.schedule.rest.result;

/** Answer of the schedule server: code 0 is success. */
public class BaseResult {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
