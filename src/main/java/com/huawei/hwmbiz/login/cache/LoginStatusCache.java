package com.huawei.hwmbiz.login.cache;

import com.huawei.hwmbiz.login.model.LoginInfoModel;

/**
 * The login status of this process and the credentials of the last login (an AuthorizeInfo,
 * AuthorizeInfoEnhance, AppIdAuthParam or HuaweiAuthTokenParam; null after logout).
 */
public class LoginStatusCache {
    private static volatile LoginInfoModel.LoginStatus sLoginStatus = LoginInfoModel.LoginStatus.UN_LOGIN;

    private static volatile Object sLoginAccountInfo;

    public static void setLoginStatus(LoginInfoModel.LoginStatus loginStatus) {
        sLoginStatus = loginStatus;
    }

    /**
     * @param loginStatus an ordinal of LoginInfoModel.LoginStatus
     */
    public static void setLoginStatus(int loginStatus) {
        sLoginStatus = LoginInfoModel.LoginStatus.values()[loginStatus];
    }

    public static int getLoginStatus() {
        return sLoginStatus.ordinal();
    }

    public static boolean isLogin() {
        return sLoginStatus == LoginInfoModel.LoginStatus.LOGIN_SUCCESS;
    }

    public static void resetLoginStatus() {
        sLoginStatus = LoginInfoModel.LoginStatus.UN_LOGIN;
    }

    public static void setLoginAccountInfo(Object loginAccountInfo) {
        sLoginAccountInfo = loginAccountInfo;
    }

    public static Object getsLoginAccountInfo() {
        return sLoginAccountInfo;
    }

    public static boolean hasAccountInfo() {
        return sLoginAccountInfo != null;
    }
}
