/*
 * Base of data conference update messages, tagging each with its kind; the kind is null until
 * setMsgType is called.
 */
package com.huawei.hwmconf.sdk.model.dataconf.entity;

/**
 * A parameter update of the data conference.
 */
public class UpdateParamNotifyMsg {
    private MeetingCommonParam.UpdateParamMsgType msgType;

    public MeetingCommonParam.UpdateParamMsgType getMsgType() {
        return msgType;
    }

    public void setMsgType(MeetingCommonParam.UpdateParamMsgType msgType) {
        this.msgType = msgType;
    }
}
