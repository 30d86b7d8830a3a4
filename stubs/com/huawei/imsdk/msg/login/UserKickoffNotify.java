/* Stand-in for a type of the vendor IM SDK (imsdk) over its native TLS proxy; the native SDK is not rebuilt. */
package com.huawei.imsdk.msg.login;


public class UserKickoffNotify extends com.huawei.imsdk.msg.BaseAckMsg {
    public int kickoutCause;
    public com.huawei.imsdk.msg.data.DeviceInfo operateDevice;
    public long operateTime;
}
