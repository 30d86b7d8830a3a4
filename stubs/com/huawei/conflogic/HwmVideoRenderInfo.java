/* Stand-in for a data type of the native conference SDK binding (conflogic); the native SDK is not rebuilt. */
package com.huawei.conflogic;


public class HwmVideoRenderInfo {
    private int devideOrientation;
    private int displayType;
    private int mirrorType;
    private HwmVideoWndType renderType;
    public void setDevideOrientation(int arg0) {
        this.devideOrientation = arg0;
    }
    public void setDisplayType(int arg0) {
        this.displayType = arg0;
    }
    public void setMirrorType(int arg0) {
        this.mirrorType = arg0;
    }
    public void setRenderType(HwmVideoWndType arg0) {
        this.renderType = arg0;
    }
}
