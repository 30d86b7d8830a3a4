/*
 * Static holder for login-related settings shared across the SDK: the push API, auth-token and
 * server-CA handles, a cached own nickname, an Application reference and several flags.
 * HWMBizSdk's init overloads write the push API, and the six-argument form also writes the
 * save-login-info and release-cache flags. Every other setter is a plain write with no validation,
 * and both of those flags default to true.
 */
package com.huawei.hwmbiz;

import android.app.Application;

import com.huawei.hwmbiz.dependency.IHuaweiAuthTokenHandle;
import com.huawei.hwmbiz.dependency.IServerCaHandle;
import com.huawei.hwmbiz.push.PushApi;

public class Login {
    static Application application;
    /**
     * Declared volatile, so a nickname written on one thread is seen by readers on other threads
     * without locking.
     */
    static volatile String cacheSelfNickname;
    static PushApi pushApi;
    static IHuaweiAuthTokenHandle huaweiAuthTokenHandle;
    static IServerCaHandle serverCaHandle;
    static boolean isWelinkcVersion;
    /**
     * 是否保存登录信息
     */
    private static boolean sSaveLoginInfo = true;
    /**
     * 是否在退出登录释放缓存
     */
    private static boolean sReleaseCacheWhileLogout = true;

    public static boolean isIsWelinkcVersion() {
        return isWelinkcVersion;
    }

    public static void setIsWelinkcVersion(boolean isWelinkcVersion) {
        Login.isWelinkcVersion = isWelinkcVersion;
    }

    public static PushApi getPushApi() {
        return pushApi;
    }

    public static void setPushApi(PushApi pushApi) {
        Login.pushApi = pushApi;
    }

    /**
     * True unless setSaveLoginInfo(false) runs, as the six-argument HWMBizSdk.init does when its
     * saveLoginInfo argument is false.
     */
    public static boolean isSaveLoginInfo() {
        return sSaveLoginInfo;
    }

    public static void setSaveLoginInfo(boolean sSaveLoginInfo) {
        Login.sSaveLoginInfo = sSaveLoginInfo;
    }

    /**
     * True unless the six-argument HWMBizSdk.init passes releaseModel false or the setter is
     * called directly.
     */
    public static boolean isReleaseCacheWhileLogout() {
        return sReleaseCacheWhileLogout;
    }

    public static void setReleaseCacheWhileLogout(boolean sReleaseCacheWhileLogout) {
        Login.sReleaseCacheWhileLogout = sReleaseCacheWhileLogout;
    }

    public static IHuaweiAuthTokenHandle getHuaweiAuthTokenHandle() {
        return huaweiAuthTokenHandle;
    }

    public static void setHuaweiAuthTokenHandle(IHuaweiAuthTokenHandle huaweiAuthTokenHandle) {
        Login.huaweiAuthTokenHandle = huaweiAuthTokenHandle;
    }

    public static IServerCaHandle getServerCaHandle() {
        // When no handle is set, a default is installed whose getCaPath returns null and
        // isVerified returns false. This getter therefore never returns null, and after
        // setServerCaHandle(null) the next call installs a fresh default.
        if (serverCaHandle == null) {
            serverCaHandle = new IServerCaHandle() {
                @Override
                public String getCaPath() {
                    return null;
                }

                @Override
                public boolean isVerified() {
                    return false;
                }
            };
        }
        return serverCaHandle;
    }

    public static void setServerCaHandle(IServerCaHandle serverCaHandle) {
        Login.serverCaHandle = serverCaHandle;
    }

    public static Application getApplication() {
        return application;
    }

    public static void setApplication(Application application) {
        // Neither HWMBizSdk.init overload writes this field, so it stays null until setApplication
        // is called; it is separate from HWMBizSdk's own Application field.
        Login.application = application;
    }

    public static String getCacheSelfNickname() {
        return cacheSelfNickname;
    }

    public static void setCacheSelfNickname(String cacheSelfNickname) {
        Login.cacheSelfNickname = cacheSelfNickname;
    }
}
