/* Stand-in for a data type of the native conference SDK binding (conflogic); the native SDK is not rebuilt. */
package com.huawei.conflogic;


public class HwmDomainIpPair {
    private String domain;
    private String ipAddr;
    public void setDomain(String arg0) {
        this.domain = arg0;
    }
    public void setIpAddr(String arg0) {
        this.ipAddr = arg0;
    }
}
