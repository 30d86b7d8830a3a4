/* Stand-in for a data type of the native conference SDK binding (conflogic); the native SDK is not rebuilt. */
package com.huawei.conflogic;


public class HwmVmrInfo {
    private String vmrId;
    private String vmrName;

    public String getVmrId() {
        return vmrId;
    }

    public String getVmrName() {
        return vmrName;
    }
}
