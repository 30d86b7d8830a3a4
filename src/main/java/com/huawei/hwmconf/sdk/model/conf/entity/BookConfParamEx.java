package com.huawei.hwmconf.sdk.model.conf.entity;

/**
 * The booking handed to the conference SDK, taken from the caller's BookConfParam once the host
 * is among the attendees.
 */
public class BookConfParamEx extends BookConfParam {
    public BookConfParamEx(BookConfParam bookConfParam) {
        super(bookConfParam);
    }
}
