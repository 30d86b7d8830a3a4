/* Stand-in for a data type of the native conference SDK binding (conflogic); the native SDK is not rebuilt. */
package com.huawei.conflogic;


public class HwmConfInfo {
    private String accessNumber;
    private String confId;
    private String groupUri;
    private int isSvcConf;
    private int mediaType;
    private String subject;
    private String vmrId;
    public String getAccessNumber() {
        return accessNumber;
    }
    public String getConfId() {
        return confId;
    }
    public String getGroupUri() {
        return groupUri;
    }
    public int getIsSvcConf() {
        return isSvcConf;
    }
    public int getMediaType() {
        return mediaType;
    }
    public String getSubject() {
        return subject;
    }
    public String getVmrId() {
        return vmrId;
    }
}
