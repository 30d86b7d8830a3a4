/* Stand-in for a data type of the native conference SDK binding (conflogic); the native SDK is not rebuilt. */
package com.huawei.conflogic;

public class HwmRefreshViewInfo {
    private int meidaType;
    private int event;

    public int getMeidaType() {
        return meidaType;
    }

    public int getEvent() {
        return event;
    }
}
