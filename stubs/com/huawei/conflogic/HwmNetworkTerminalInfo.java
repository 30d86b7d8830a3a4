/* Stand-in for a data type of the native conference SDK binding (conflogic); the native SDK is not rebuilt. */
package com.huawei.conflogic;


public class HwmNetworkTerminalInfo {
    private String type;
    private String version;
    public void setType(String arg0) {
        this.type = arg0;
    }
    public void setVersion(String arg0) {
        this.version = arg0;
    }
}
