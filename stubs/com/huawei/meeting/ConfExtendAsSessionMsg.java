/* Stand-in for a type of the vendor data-conference SDK binding (meeting); the native SDK is not rebuilt. */
package com.huawei.meeting;


public class ConfExtendAsSessionMsg extends ConfExtendMsg {
    private long userid;

    public long getUserid() {
        return userid;
    }
}
