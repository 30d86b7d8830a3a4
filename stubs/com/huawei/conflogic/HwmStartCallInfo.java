/* Stand-in for a data type of the native conference SDK binding (conflogic); the native SDK is not rebuilt. */
package com.huawei.conflogic;


public class HwmStartCallInfo {
    private HwmConfAdvanceSet advanceSet;
    private HwmCallType callType;
    private HwmBasicMemberInfo calleeInfo;
    private String calleeNumber;
    public void setAdvanceSet(HwmConfAdvanceSet arg0) {
        this.advanceSet = arg0;
    }
    public void setCallType(HwmCallType arg0) {
        this.callType = arg0;
    }
    public void setCalleeInfo(HwmBasicMemberInfo arg0) {
        this.calleeInfo = arg0;
    }
    public void setCalleeNumber(String arg0) {
        this.calleeNumber = arg0;
    }
}
