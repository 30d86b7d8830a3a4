/* Stand-in for a type of the vendor IM SDK (imsdk) over its native TLS proxy; the native SDK is not rebuilt. */
package com.huawei.imsdk.msg.login;


public class UserLoginAck extends com.huawei.imsdk.msg.BaseAckMsg {
}
