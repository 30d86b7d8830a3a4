/* Stand-in for a data type of the native conference SDK binding (conflogic); the native SDK is not rebuilt. */
package com.huawei.conflogic;


public class HwmDeviceState {
    private int isOpenCam;
    private int isOpenMic;
    public HwmDeviceState(int arg0, int arg1) {
        this.isOpenCam = arg0;
        this.isOpenMic = arg1;
    }
    public HwmDeviceState() {
    }
}
