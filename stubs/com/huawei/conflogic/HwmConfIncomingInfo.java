/* Stand-in for a data type of the native conference SDK binding (conflogic); the native SDK is not rebuilt. */
package com.huawei.conflogic;


public class HwmConfIncomingInfo {
    private int confHandle;
    private String groupuri;
    private int isVideo;
    private String subject;
    public int getConfHandle() {
        return confHandle;
    }
    public String getGroupuri() {
        return groupuri;
    }
    public int getIsVideo() {
        return isVideo;
    }
    public String getSubject() {
        return subject;
    }
}
