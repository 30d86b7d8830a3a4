package com.huawei.hwmconf.sdk.model.dataconf.entity;

/**
 * Common parameters of the data conference.
 */
public class MeetingCommonParam {
    /**
     * The kinds of parameter update the data conference sends.
     */
    public enum UpdateParamMsgType {
        UC_COMPONENT_STATUS_UPDATE
    }
}
