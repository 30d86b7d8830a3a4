/* Stand-in for a data type of the native conference SDK binding (conflogic); the native SDK is not rebuilt. */
package com.huawei.conflogic;


public class HwmAcceptConfParamEx {
    private int confId;
    private int isAudioOnly;
    private HwmDeviceState deviceState;
    public HwmAcceptConfParamEx(int arg0, int arg1, HwmDeviceState arg2) {
        this.confId = arg0;
        this.isAudioOnly = arg1;
        this.deviceState = arg2;
    }
    public HwmAcceptConfParamEx() {
    }
}
