/* Stand-in for a data type of the native conference SDK binding (conflogic); the native SDK is not rebuilt. */
package com.huawei.conflogic;

import java.util.List;

public class HwmConfInitParam {
    private String cachePath;
    private String confName;
    private List<HwmDomainIpPair> ipList;
    private int ipListLen;
    private String logPath;
    private String picturePath;
    private String ringPath;
    private String rspKey;
    private HwmNetworkTerminalInfo terminalInfo;
    public String getRspKey() {
        return rspKey;
    }
    public void setCachePath(String arg0) {
        this.cachePath = arg0;
    }
    public void setConfName(String arg0) {
        this.confName = arg0;
    }
    public void setIpList(List<HwmDomainIpPair> arg0) {
        this.ipList = arg0;
    }
    public void setIpListLen(int arg0) {
        this.ipListLen = arg0;
    }
    public void setLogPath(String arg0) {
        this.logPath = arg0;
    }
    public void setPicturePath(String arg0) {
        this.picturePath = arg0;
    }
    public void setRingPath(String arg0) {
        this.ringPath = arg0;
    }
    public void setTerminalInfo(HwmNetworkTerminalInfo arg0) {
        this.terminalInfo = arg0;
    }
}
