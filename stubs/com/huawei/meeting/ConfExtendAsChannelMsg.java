/* Stand-in for a type of the vendor data-conference SDK binding (meeting); the native SDK is not rebuilt. */
package com.huawei.meeting;


public class ConfExtendAsChannelMsg extends ConfExtendMsg {
    private long action;

    public long getAction() {
        return action;
    }
}
