/* Stand-in for a data type of the native conference SDK binding (conflogic); the native SDK is not rebuilt. */
package com.huawei.conflogic;


public class HwmConfAdvanceSet {
    private int isOpenCam;
    private int isOpenMic;
    public HwmConfAdvanceSet(int arg0, int arg1) {
    }
    public HwmConfAdvanceSet() {
    }
    public void setIsOpenCam(int arg0) {
        this.isOpenCam = arg0;
    }
    public void setIsOpenMic(int arg0) {
        this.isOpenMic = arg0;
    }
}
