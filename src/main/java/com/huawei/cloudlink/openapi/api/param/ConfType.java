package com.huawei.cloudlink.openapi.api.param;

/**
 * Kind of meeting to create: audio or video, with or without data (screen) sharing.
 */
public enum ConfType {
    CONF_AUDIO, CONF_AUDIO_AND_DATA, CONF_VIDEO, CONF_VIDEO_AND_DATA
}
