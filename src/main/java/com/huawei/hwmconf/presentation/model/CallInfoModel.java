package com.huawei.hwmconf.presentation.model;

/**
 * What the meeting toolbar shows of a 1:1 call: the other party's name and whether it is
 * connected.
 */
public class CallInfoModel {
    private String callName;
    private boolean callConnected;

    public String getCallName() {
        return callName;
    }

    public void setCallName(String callName) {
        this.callName = callName;
    }

    public boolean isCallConnected() {
        return callConnected;
    }

    public void setCallConnected(boolean callConnected) {
        this.callConnected = callConnected;
    }
}
