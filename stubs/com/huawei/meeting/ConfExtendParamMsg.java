/* Stand-in for a type of the vendor data-conference SDK binding (meeting); the native SDK is not rebuilt. */
package com.huawei.meeting;


public class ConfExtendParamMsg extends ConfExtendMsg {
    private byte[] paramData;
    private String paramName;
    public byte[] getParamData() {
        return paramData;
    }
    public String getParamName() {
        return paramName;
    }
}
