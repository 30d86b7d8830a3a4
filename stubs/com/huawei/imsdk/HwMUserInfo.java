/* Stand-in for a type of the vendor IM SDK (imsdk) over its native TLS proxy; the native SDK is not rebuilt. */
package com.huawei.imsdk;

/**
 * The user logging in to the IM server: account, name, token, app, device and language.
 */
public class HwMUserInfo {
    public static final byte DEVICE_TYPE_MOBILE = 1;
    public static final byte DEVICE_TYPE_PAD = 2;

    private final String userAccount;
    private final String displayName;
    private String loginToken;
    private final String applicationId;
    private final String deviceId;
    private final String language;
    private final String deviceName;
    private final byte deviceType;

    public HwMUserInfo(String userAccount, String displayName, String loginToken, String applicationId,
                       String deviceId, String language, String deviceName, byte deviceType) {
        this.userAccount = userAccount;
        this.displayName = displayName;
        this.loginToken = loginToken;
        this.applicationId = applicationId;
        this.deviceId = deviceId;
        this.language = language;
        this.deviceName = deviceName;
        this.deviceType = deviceType;
    }

    public HwMUserInfo(HwMUserInfo other) {
        this(other.userAccount, other.displayName, other.loginToken, other.applicationId, other.deviceId,
                other.language, other.deviceName, other.deviceType);
    }

    public String getUserAccount() {
        return userAccount;
    }

    public String getDisplayName() {
        return displayName == null ? "" : displayName;
    }

    public String getLoginToken() {
        return loginToken;
    }

    public void setLoginToken(String loginToken) {
        this.loginToken = loginToken;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getLanguage() {
        return language;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public byte getDeviceType() {
        return deviceType;
    }
}
