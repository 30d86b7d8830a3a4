/* Stand-in for a type of the vendor data-conference SDK binding (meeting); the native SDK is not rebuilt. */
package com.huawei.meeting;


public class ConfExtendTokenMsg extends ConfExtendMsg {
    private int ucMsgType;
    private int ucTokenType;
    private int ulUserID;
    private int userType;
    public int getUcMsgType() {
        return ucMsgType;
    }
    public int getUcTokenType() {
        return ucTokenType;
    }
    public int getUlUserID() {
        return ulUserID;
    }
    public int getUserType() {
        return userType;
    }
}
