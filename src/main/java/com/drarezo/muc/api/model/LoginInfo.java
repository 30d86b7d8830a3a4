package com.drarezo.muc.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

/**
 * What a successful login returns: the access token, the user, the token password for automatic
 * login, and two policies of the account. It crosses to the web process (IApplication) as its JSON.
 */
public class LoginInfo implements Parcelable {
    public static final Creator<LoginInfo> CREATOR = new Creator<LoginInfo>() {
        @Override
        public LoginInfo createFromParcel(Parcel in) {
            return new Gson().fromJson(in.readString(), LoginInfo.class);
        }

        @Override
        public LoginInfo[] newArray(int size) {
            return new LoginInfo[size];
        }
    };

    private String accessToken;
    private UserInfo userInfo;
    private TokenPwdInfo tokenPwdInfo;
    private boolean doDeviceBind;
    private boolean signUnlockEnabled;

    public String getAccessToken() {
        return accessToken;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public TokenPwdInfo getTokenPwdInfo() {
        return tokenPwdInfo;
    }

    public boolean isDoDeviceBind() {
        return doDeviceBind;
    }

    public boolean isSignUnlockEnabled() {
        return signUnlockEnabled;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(new Gson().toJson(this));
    }

    /**
     * The password that replaces the user's own one in later automatic logins.
     */
    public static class TokenPwdInfo {
        private String tokenPwd;

        public String getTokenPwd() {
            return tokenPwd;
        }
    }
}
