/* Stand-in for a type of the vendor IM SDK (imsdk) over its native TLS proxy; the native SDK is not rebuilt. */
package com.huawei.imsdk.msg.chat;


public class GroupChatAck extends com.huawei.imsdk.msg.BaseAckMsg {
    public long messageId;
}
