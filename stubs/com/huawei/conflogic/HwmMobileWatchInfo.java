/* Stand-in for a data type of the native conference SDK binding (conflogic); the native SDK is not rebuilt. */
package com.huawei.conflogic;


public class HwmMobileWatchInfo {
    private int siteCount;
    private int pageChangeWay;
    private int currentPageNo;
    private int devType;
    private int pageCount;

    public void setSiteCount(int siteCount) {
        this.siteCount = siteCount;
    }

    public void setPageChangeWay(int pageChangeWay) {
        this.pageChangeWay = pageChangeWay;
    }

    public void setCurrentPageNo(int currentPageNo) {
        this.currentPageNo = currentPageNo;
    }

    public void setDevType(int devType) {
        this.devType = devType;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }
}
