/* Stand-in for a data type of the native conference SDK binding (conflogic); the native SDK is not rebuilt. */
package com.huawei.conflogic;


public class HwmAcceptConfParamEx {
    public HwmAcceptConfParamEx(int arg0, int arg1, HwmDeviceState arg2) {
    }
    public HwmAcceptConfParamEx() {
    }
}
