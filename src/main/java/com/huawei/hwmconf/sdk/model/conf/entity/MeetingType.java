package com.huawei.hwmconf.sdk.model.conf.entity;

/**
 * The media of a meeting to book: video or audio only.
 */
public enum MeetingType {
    CONF_VIDEO,
    CONF_AUDIO
}
