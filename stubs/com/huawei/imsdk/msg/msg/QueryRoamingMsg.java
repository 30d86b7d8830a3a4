/* Stand-in for a type of the vendor IM SDK (imsdk) over its native TLS proxy; the native SDK is not rebuilt. */
package com.huawei.imsdk.msg.msg;


public class QueryRoamingMsg extends com.huawei.imsdk.msg.BaseMsg {
    public long groupId;
    public int msgCount;
    public long msgId;
    public byte queryDirection;
}
