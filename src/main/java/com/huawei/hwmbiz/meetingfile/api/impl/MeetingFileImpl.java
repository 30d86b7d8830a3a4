package com.huawei.hwmbiz.meetingfile.api.impl;

import android.app.Application;

import com.huawei.hwmbiz.meetingfile.api.MeetingFileApi;

/**
 * The meeting file API of the business SDK.
 */
public class MeetingFileImpl implements MeetingFileApi {
    private final Application application;

    public MeetingFileImpl(Application application) {
        this.application = application;
    }
}
