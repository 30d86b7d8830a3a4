/* Stand-in for a type of the vendor IM SDK (imsdk) over its native TLS proxy; the native SDK is not rebuilt. */
package com.huawei.imsdk.msg.group;


public class JoinMeetingGroupAck extends com.huawei.imsdk.msg.BaseAckMsg {
    public com.huawei.imsdk.msg.data.GroupInfo groupInfo;
}
