/* Stand-in for a data type of the native conference SDK binding (conflogic); the native SDK is not rebuilt. */
package com.huawei.conflogic;


public class HwmGetConfInfoParam {
    private String confId;
    private int pageIndex;
    private int pageSize;
    private String subConfId;
    public void setConfId(String arg0) {
        this.confId = arg0;
    }
    public void setPageIndex(int arg0) {
        this.pageIndex = arg0;
    }
    public void setPageSize(int arg0) {
        this.pageSize = arg0;
    }
    public void setSubConfId(String arg0) {
        this.subConfId = arg0;
    }
}
