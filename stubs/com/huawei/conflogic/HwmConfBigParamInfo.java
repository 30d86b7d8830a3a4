/* Stand-in for a data type of the native conference SDK binding (conflogic); the native SDK is not rebuilt. */
package com.huawei.conflogic;


public class HwmConfBigParamInfo {
    private String accessCode;
    private String bindNumber;
    private int callId;
    private String confId;
    private String cryptKey;
    private int dataCodecVer;
    private int encodeVerType;
    private String hostKey;
    private int maxEncBitRate;
    private int numberM;
    private int numberT;
    private String partSecureConfNum;
    private String sbcAddress;
    private String serverAddr;
    private String shortConfName;
    private String siteId;
    private String siteUrl;
    private String stgAddress;
    private String userId;
    private String userName;
    private int userRole;
    private String userUri;
    public String getAccessCode() {
        return accessCode;
    }
    public String getBindNumber() {
        return bindNumber;
    }
    public int getCallId() {
        return callId;
    }
    public String getConfId() {
        return confId;
    }
    public String getCryptKey() {
        return cryptKey;
    }
    public int getDataCodecVer() {
        return dataCodecVer;
    }
    public int getEncodeVerType() {
        return encodeVerType;
    }
    public String getHostKey() {
        return hostKey;
    }
    public int getMaxEncBitRate() {
        return maxEncBitRate;
    }
    public int getNumberM() {
        return numberM;
    }
    public int getNumberT() {
        return numberT;
    }
    public String getPartSecureConfNum() {
        return partSecureConfNum;
    }
    public String getSbcAddress() {
        return sbcAddress;
    }
    public String getServerAddr() {
        return serverAddr;
    }
    public String getShortConfName() {
        return shortConfName;
    }
    public String getSiteId() {
        return siteId;
    }
    public String getSiteUrl() {
        return siteUrl;
    }
    public String getStgAddress() {
        return stgAddress;
    }
    public String getUserId() {
        return userId;
    }
    public String getUserName() {
        return userName;
    }
    public int getUserRole() {
        return userRole;
    }
    public String getUserUri() {
        return userUri;
    }
}
