/*
 * Implements the open API by handing each operation to a per-request action object or to the
 * business SDK's login API. Create, join and start-call build a new action and run it at once.
 * Both login paths refuse when LoginStatusCache already holds account info, and wrap the caller's
 * callback so that a failed login clears the cached account info before the failure is forwarded.
 * Logout checks the same cache, releases chat resources when configured, and reposts every outcome
 * to the main looper through mainHandler.
 */
package com.huawei.cloudlink.openapi.api.action;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.huawei.cloudlink.openapi.api.ICloudLinkOpenApi;
import com.huawei.cloudlink.openapi.api.param.CLMResult;
import com.huawei.cloudlink.openapi.api.param.CallParam;
import com.huawei.cloudlink.openapi.api.param.CreateConfParam;
import com.huawei.cloudlink.openapi.api.param.JoinConfParam;
import com.huawei.cloudlink.openapi.api.param.LoginParam;
import com.huawei.cloudlink.tup.TupConfig;
import com.huawei.hwmbiz.HWMBizSdk;
import com.huawei.hwmbiz.eventbus.LoginResult;
import com.huawei.hwmbiz.login.api.AppIdAuthParam;
import com.huawei.hwmbiz.login.cache.LoginStatusCache;
import com.huawei.hwmchat.ImChatManager;
import com.huawei.hwmconf.presentation.interactor.JoinConfInteractor;
import com.huawei.hwmconf.presentation.interactor.JoinConfInteractorImpl;
import com.huawei.hwmconf.sdk.model.conf.entity.ConfInfo;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmfoundation.callback.HwmCancelableCallBack;

import loginlogic.LoginCompletedResult;

public class CloudLinkOpenApiImpl implements ICloudLinkOpenApi {

    /**
     * Passed to each login action created here; not used by the conference or call paths.
     */
    Application application;

    /**
     * Bound to the main looper so logout results reach the caller on the main thread whichever
     * thread the SDK reports on.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Created once in the constructor and shared by every joinConf request, whereas the actions
     * themselves are new per call.
     */
    JoinConfInteractor joinConfInteractor;

    public CloudLinkOpenApiImpl(Application application) {
        this.application = application;
        joinConfInteractor = new JoinConfInteractorImpl();
    }

    /**
     * create conf
     *
     * @param param createConfParam
     * @param callBack result callback
     */
    @Override
    public void createConf(CreateConfParam param, HwmCancelableCallBack<ConfInfo> callBack) {
        new CreateConfAction(param, callBack).actionPerformed();
    }

    @Override
    public void joinConf(JoinConfParam param, HwmCancelableCallBack<Void> callBack) {
        new JoinConfAction(param, joinConfInteractor, callBack).actionPerformed();
    }

    @Override
    public void login(LoginParam param, HwmCallback<LoginResult> callBack) {
        // A cached account rejects the request with code 12 before any LoginAction is built, so
        // the caller has to log out first.
        if (LoginStatusCache.hasAccountInfo()) {
            callBack.onFailed(12, "已登录");
            return;
        }
        // The wrapper resets the cached login account info to null on failure, so a failed attempt
        // leaves no account recorded, then forwards the code and message unchanged.
        LoginAction loginAction = new LoginAction(application, param, new HwmCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                callBack.onSuccess(loginResult);
            }

            @Override
            public void onFailed(int i, String s) {
                LoginStatusCache.setLoginAccountInfo(null);
                callBack.onFailed(i, s);
            }
        });
        loginAction.actionPerformed();
    }

    @Override
    public void loginByAppId(AppIdAuthParam param, HwmCallback<LoginResult> callback) {
        // The first failing check wins. Appid, userId and userName must be non-null and at most 64
        // chars. Nonce must be 32 to 64 chars inclusive, so 31 fails and 32 passes. Email and
        // phone may be null but are capped at 255 and 32. Every rejection uses the
        // Common_Api_ArgsError code.
        if (param == null) {
            callback.onFailed(com.huawei.hwmbiz.exception.Error.Common_Api_ArgsError.getCode(),
                    com.huawei.hwmbiz.exception.Error.Common_Api_ArgsError.getMessage());
            return;
        } else if (Foundation.getAppid() == null || Foundation.getAppid().length() > 64) {
            callback.onFailed(com.huawei.hwmbiz.exception.Error.Common_Api_ArgsError.getCode(), "appid长度不合法");
            return;
        } else if (param.getUserId() == null || param.getUserId().length() > 64) {
            callback.onFailed(com.huawei.hwmbiz.exception.Error.Common_Api_ArgsError.getCode(), "userId长度不合法");
            return;
        } else if (param.getNonce() == null || param.getNonce().length() < 32 || param.getNonce().length() > 64) {
            callback.onFailed(com.huawei.hwmbiz.exception.Error.Common_Api_ArgsError.getCode(), "nonce长度不合法");
            return;
        } else if (param.getUserName() == null || param.getUserName().length() > 64) {
            callback.onFailed(com.huawei.hwmbiz.exception.Error.Common_Api_ArgsError.getCode(), "userName长度不合法");
            return;
        } else if (param.getUserEmail() != null && param.getUserEmail().length() > 255) {
            callback.onFailed(com.huawei.hwmbiz.exception.Error.Common_Api_ArgsError.getCode(), "userEmail长度不合法");
            return;
        } else if (param.getUserPhone() != null && param.getUserPhone().length() > 32) {
            callback.onFailed(com.huawei.hwmbiz.exception.Error.Common_Api_ArgsError.getCode(), "userPhone长度不合法");
            return;
        }

        // This comes after argument validation, so bad arguments are reported even while an
        // account is cached.
        if (LoginStatusCache.hasAccountInfo()) {
            callback.onFailed(12, "已登录");
            return;
        }
        // Uses the same failure-clearing wrapper as login, but runs SipLoginAction, which also
        // waits for SIP call readiness before reporting success.
        new SipLoginAction(application, param, new HwmCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                callback.onSuccess(loginResult);
            }

            @Override
            public void onFailed(int i, String s) {
                LoginStatusCache.setLoginAccountInfo(null);
                callback.onFailed(i, s);
            }
        }).actionPerformed();
    }

    @Override
    public void loginBySSO(String token, String wsId, HwmCallback<CLMResult> callback) {
    }

    @Override
    public void logout(HwmCallback<LoginCompletedResult> callback) {
        // The not-logged-in error is posted rather than delivered inline, so the caller always
        // gets it later on the main thread.
        if (!LoginStatusCache.hasAccountInfo()) {
            mainHandler.post(() -> notifyNotLoggedIn(callback));
            return;
        }

        // Chat login resources are released before the logout request, and only when configuration
        // requires conference chat.
        if (TupConfig.isNeedConfChat()){
            ImChatManager.getInstance().clearChatLoginResources();
        }

        // Both outcomes are reposted to mainHandler, so the caller's callback runs on the main
        // thread.
        HWMBizSdk.getLoginApi().logout(new HwmCallback<LoginCompletedResult>() {
            @Override
            public void onFailed(int i, String s) {
                mainHandler.post(() -> notifyLogoutFailed(callback, i, s));
            }

            private void notifyLogoutFailed(HwmCallback<LoginCompletedResult> callback, int i, String s) {
                callback.onFailed(i, s);
            }

            @Override
            public void onSuccess(LoginCompletedResult loginCompletedResult) {
                mainHandler.post(() -> notifyLogoutSuccess(callback, loginCompletedResult));
            }

            private void notifyLogoutSuccess(HwmCallback<LoginCompletedResult> callback, LoginCompletedResult loginCompletedResult) {
                callback.onSuccess(loginCompletedResult);
            }
        });
    }

    /**
     * start call
     * @param callBack result callback
     */
    @Override
    public void startCall(CallParam param, HwmCancelableCallBack<Void> callBack) {

        new StartCallAction(param, callBack).actionPerformed();
    }

    /**
     * Reports the Logout_ERR_HasNotLogin code and message; called only through mainHandler.
     */
    private static void notifyNotLoggedIn(HwmCallback<LoginCompletedResult> callback) {
        callback.onFailed(com.huawei.hwmbiz.exception.Error.Logout_ERR_HasNotLogin.getCode(),
                com.huawei.hwmbiz.exception.Error.Logout_ERR_HasNotLogin.getMessage());
    }
}
