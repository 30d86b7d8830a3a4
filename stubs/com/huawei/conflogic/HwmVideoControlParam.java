/* Stand-in for a data type of the native conference SDK binding (conflogic); the native SDK is not rebuilt. */
package com.huawei.conflogic;


public class HwmVideoControlParam {
    private int module;
    private int operation;
    public void setModule(int arg0) {
        this.module = arg0;
    }
    public void setOperation(int arg0) {
        this.operation = arg0;
    }
}
