package com.huawei.hwmbiz.eventbus;

/**
 * What the in-meeting IM needs to log in: token, account (the user's uuid), MAA address and
 * whether the user is in the gray release (EventBus event).
 */
public class ImLoginInfo {
    private final String token;

    private final String account;

    private final String maaUri;

    private final boolean grayUser;

    public ImLoginInfo(String token, String account, String maaUri, boolean grayUser) {
        this.token = token;
        this.account = account;
        this.maaUri = maaUri;
        this.grayUser = grayUser;
    }

    public String getToken() {
        return token;
    }

    public String getAccount() {
        return account;
    }

    public String getMaaUri() {
        return maaUri;
    }

    public boolean isGrayUser() {
        return grayUser;
    }
}
