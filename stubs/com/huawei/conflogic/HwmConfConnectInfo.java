/* Stand-in for a data type of the native conference SDK binding (conflogic); the native SDK is not rebuilt. */
package com.huawei.conflogic;


public class HwmConfConnectInfo {
    private int confServerType;
    private String confSubject;
    private int isSvcConf;
    private int mediaType;
    public int getConfServerType() {
        return confServerType;
    }
    public String getConfSubject() {
        return confSubject;
    }
    public int getIsSvcConf() {
        return isSvcConf;
    }
    public int getMediaType() {
        return mediaType;
    }
}
