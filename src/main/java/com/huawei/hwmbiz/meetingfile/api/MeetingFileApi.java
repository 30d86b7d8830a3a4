package com.huawei.hwmbiz.meetingfile.api;

/**
 * Files of meetings (HWMBizSdk.getMeetingFileApi).
 */
public interface MeetingFileApi {
}
