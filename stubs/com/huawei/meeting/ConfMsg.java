/* Stand-in for a type of the vendor data-conference SDK binding (meeting); the native SDK is not rebuilt. */
package com.huawei.meeting;


public class ConfMsg {
    private int msgType;
    private int nValue1;
    private int nValue2;
    public int getMsgType() {
        return msgType;
    }
    public int getnValue1() {
        return nValue1;
    }
    public int getnValue2() {
        return nValue2;
    }
}
