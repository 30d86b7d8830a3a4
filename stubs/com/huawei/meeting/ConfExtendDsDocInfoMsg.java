/* Stand-in for a type of the vendor data-conference SDK binding (meeting); the native SDK is not rebuilt. */
package com.huawei.meeting;


public class ConfExtendDsDocInfoMsg extends ConfExtendMsg {
    private long docId;
    private long userId;
    public long getDocId() {
        return docId;
    }
    public long getUserId() {
        return userId;
    }
}
