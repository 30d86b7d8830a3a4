package com.huawei.hwmconf.presentation.model;

import com.huawei.hwmconf.sdk.model.conf.entity.AttendeeModel;

import java.util.List;

/**
 * A meeting the H5 page asks to create (its JSON): members, group, media type (1 video), record.
 */
public class JsCreateConfModel {
    private List<AttendeeModel> memberList;
    private String groupUri;
    private int mediaType;
    private boolean enableRecord;

    public List<AttendeeModel> getMemberList() {
        return memberList;
    }

    public String getGroupUri() {
        return groupUri;
    }

    public int getMediaType() {
        return mediaType;
    }

    public boolean isEnableRecord() {
        return enableRecord;
    }
}
