/* Stand-in for a type of the vendor IM SDK (imsdk) over its native TLS proxy; the native SDK is not rebuilt. */
package com.huawei.imsdk.msg.login;


public class UserLogin extends com.huawei.imsdk.msg.BaseMsg {
    public String appId;
    public int clientType;
    public String deviceId;
    public String deviceName;
    public String language;
    public String loginAddr;
    public String loginExtData;
    public String token;
    public String userAccount;
}
