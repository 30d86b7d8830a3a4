/* Stand-in for a type of the vendor IM SDK (imsdk) over its native TLS proxy; the native SDK is not rebuilt. */
package com.huawei.imsdk.msg;

/**
 * A reply of the IM server: its code, result (0 success) and description.
 */
public class BaseAckMsg extends BaseMsg {
    public int msgCode;
    public int result;
    public String resultDesc;

    public int getMsgCode() {
        return msgCode;
    }
}
