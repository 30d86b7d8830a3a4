package com.huawei.hwmconf.sdk.model.conf.entity;

/**
 * A normal meeting or a webinar.
 */
public enum ConfType {
    NORMAL,
    WEBINAR
}
