/* Stand-in for a type of the vendor data-conference SDK binding (meeting); the native SDK is not rebuilt. */
package com.huawei.meeting;


public class ConfMsg {
    private int msgType;
    public int getMsgType() {
        return msgType;
    }
    public int getnValue1() {
        return 0;
    }
    public int getnValue2() {
        return 0;
    }
}
