/* Stand-in for a data type of the native conference SDK binding (conflogic); the native SDK is not rebuilt. */
package com.huawei.conflogic;


public class HwmAcceptCallParamEx {
    public HwmAcceptCallParamEx(int arg0, int arg1, HwmConfAdvanceSet arg2) {
    }
    public HwmAcceptCallParamEx() {
    }
}
