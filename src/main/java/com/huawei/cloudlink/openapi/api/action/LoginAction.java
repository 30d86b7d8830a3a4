/*
 * Logs in with either an access token or an account and password, and reports success only once
 * the login call has succeeded and SIP reports calls enabled. A sticky EventBus subscriber records
 * SIP readiness in sipReady. The login callbacks store loginResult and post completeLogin to a
 * main-thread Handler, which finishes at once or arms timeout message 1001. Whichever of the
 * subscriber and completeLogin sees both conditions first unregisters the subscriber and reports
 * success; the other then finds it unregistered and stops. A login failure, an invalid password or
 * the timeout also unregisters the subscriber and reports failure.
 */
package com.huawei.cloudlink.openapi.api.action;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.cloudlink.openapi.HWMSdk;
import com.huawei.cloudlink.openapi.OpenSDKConfig;
import com.huawei.cloudlink.openapi.api.param.LoginAuthType;
import com.huawei.cloudlink.openapi.api.param.LoginParam;
import com.huawei.cloudlink.tup.TupConfig;
import com.huawei.hwmbiz.HWMBizSdk;
import com.huawei.hwmbiz.Login;
import com.huawei.hwmbiz.eventbus.LoginResult;
import com.huawei.hwmbiz.eventbus.SipState;
import com.huawei.hwmbiz.impl.IAction;
import com.huawei.hwmbiz.login.api.HuaweiAuthTokenParam;
import com.huawei.hwmbiz.login.impl.LoginInfoImpl;
import com.huawei.hwmchat.ImChatManager;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmfoundation.utils.LayoutUtil;
import com.huawei.hwmfoundation.utils.network.NetworkUtils;
import com.huawei.hwmlogger.HCLog;

import loginlogic.AuthorizeInfo;
import loginlogic.LoginCompletedResult;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginAction implements IAction {
    static final String TAG = "e";

    private Application application;

    private HwmCallback<LoginResult> loginCallback;

    private LoginParam loginParam;

    /**
     * Null until a login call succeeds; the subscriber uses null to defer completion to
     * completeLogin.
     */
    private LoginResult loginResult;

    private Object sipStateListener;

    /**
     * Set by the subscriber once SIP is call-enabled and never reset; completeLogin reads it to
     * decide between finishing and waiting.
     */
    private volatile boolean sipReady = false;

    /**
     * Bound to the main looper, so callback reports and the 1001 timeout all run on the main
     * thread in posting order.
     */
    private Handler timeoutHandler;

    LoginAction(Application application, LoginParam param, HwmCallback<LoginResult> callback) {
        // Message 1001 fires when SIP has not become available in time after login
        timeoutHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The timeout logs out and reports failure; other message codes are ignored.
                if (msg.what == 1001) {
                    logoutAndUnregister();
                }
                super.handleMessage(msg);
            }
        };
        sipStateListener = new Object() {
            // Because the subscription is sticky, a SipState posted before registration is
            // delivered at once on register, so an already-enabled SIP completes once login succeeds.
            // Cancelling the timer and unregistering keeps success to a single report.
            @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
            public void subscriberSipState(SipState sipState) {
                if (sipState.isCallEnable()) {
                    sipReady = true;
                    // SIP became ready before the login result arrived; only the flag is kept, and
                    // completeLogin finishes once it runs.
                    if (loginResult == null) {
                        return;
                    }
                    HCLog.i(TAG, "subscriberSipState onSuccess " + LoginAction.this.toString());
                    timeoutHandler.removeMessages(1001);
                    EventBus.getDefault().unregister(this);
                    // The constructor's callback argument is the same object stored in
                    // loginCallback.
                    timeoutHandler.post(() -> notifySuccess(callback));
                }
            }

            private void notifySuccess(HwmCallback callback) {
                callback.onSuccess(loginResult);
            }
        };
        this.application = application;
        loginParam = param;
        loginCallback = callback;
    }

    @Override
    public void actionPerformed() {
        final OpenSDKConfig sdkConfig = HWMSdk.getSdkConfig();
        // Registered before the login call, so a SIP state posted during login, or already stuck
        // on the bus, is seen.
        EventBus.getDefault().register(sipStateListener);
        if (loginParam.getLoginAuthType() == LoginAuthType.Huawei_Account_Accessoken) {
            HuaweiAuthTokenParam param = new HuaweiAuthTokenParam();
            param.setUsgAddress(sdkConfig.getServerAddress());
            param.setUsgPort(sdkConfig.getServerPort());
            param.setAccessToken(loginParam.getHuaweiAccountAccessToken());
            param.setHeadImg(loginParam.getHeadImg());
            param.setNickName(loginParam.getNickName());
            param.setDomain(loginParam.getDomain());
            param.setUserId(loginParam.getUserId());
            HWMBizSdk.getLoginApi()
                .login(param, new HwmCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        LoginAction.this.loginResult = loginResult;
                        // Saving the result runs asynchronously and its failure is only logged;
                        // the login outcome does not wait for it.
                        LoginInfoImpl.getInstance(application)
                            .saveLoginResult(loginParam.getAccount(), loginParam.getPassword(), loginResult)
                            .subscribe(aBoolean -> logSaveSuccess(aBoolean), throwable -> logSaveFailure(throwable));
                        HCLog.i(TAG, "hw LoginApi login onSuccess " + LoginAction.this.hashCode());
                        timeoutHandler.post(LoginAction.this::completeLogin);
                    }

                    private void logSaveSuccess(Boolean aBoolean) throws Exception {
                        HCLog.i(TAG, "saveLoginResult success");
                    }

                    private void logSaveFailure(Throwable throwable) throws Exception {
                        HCLog.i(TAG, "saveLoginResult failed " + throwable.toString());
                    }

                    @Override
                    public void onFailed(int retCode, String desc) {
                        // Cancels any pending timeout and stops listening for SIP before reporting
                        // the failure on the main thread.
                        timeoutHandler.removeMessages(1001);
                        EventBus.getDefault().unregister(sipStateListener);
                        timeoutHandler.post(() -> notifyFailed(retCode, desc));
                    }

                    private void notifyFailed(int retCode, String desc) {
                        loginCallback.onFailed(retCode, desc);
                    }
                });
        } else {
            // An empty password or one longer than 32 characters (for example 33) fails with code
            // 2 without calling the login API.
            if (TextUtils.isEmpty(loginParam.getPassword()) || loginParam.getPassword().length() > 32) {
                EventBus.getDefault().unregister(sipStateListener);
                timeoutHandler.post(this::failInvalidPassword);
                return;
            }
            // Arguments as chosen here: 5 on a tablet and 2 otherwise, 1 when the server CA is
            // verified, the CA path or an empty string, and the configured port parsed with
            // Integer.parseInt, which throws on a non-numeric port.
            AuthorizeInfo info = new AuthorizeInfo(
                LayoutUtil.isTablet(HWMBizSdk.getApplication()) ? 5 : 2,
                loginParam.getAccount(), loginParam.getPassword(),
                Login.getServerCaHandle().isVerified() ? 1 : 0,
                Login.getServerCaHandle().getCaPath() == null ? "" : Login.getServerCaHandle().getCaPath(), sdkConfig.getServerAddress(),
                Integer.parseInt(sdkConfig.getServerPort()), 0,
                NetworkUtils.getIpAddress(HWMSdk.getApplicationContext()));
            HWMBizSdk.getLoginApi()
                .login(info, new HwmCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        LoginAction.this.loginResult = loginResult;
                        HCLog.i(TAG, "saveLoginResult start");
                        LoginInfoImpl.getInstance(application)
                            .saveLoginResult(loginParam.getAccount(), loginParam.getPassword(),
                                LoginAction.this.loginResult)
                            .subscribe(aBoolean -> logSaveSuccess(aBoolean), throwable -> logSaveFailure(throwable));
                        HCLog.i(TAG, "LoginApi login onSuccess " + LoginAction.this.hashCode());
                        timeoutHandler.post(LoginAction.this::completeLogin);
                    }

                    private void logSaveSuccess(Boolean aBoolean) throws Exception {
                        HCLog.i(TAG, "saveLoginResult success");
                    }

                    private void logSaveFailure(Throwable throwable) throws Exception {
                        HCLog.i(TAG, "saveLoginResult failed " + throwable.toString());
                    }

                    @Override
                    public void onFailed(int retCode, String desc) {
                        timeoutHandler.removeMessages(1001);
                        EventBus.getDefault().unregister(sipStateListener);
                        timeoutHandler.post(() -> notifyFailed(retCode, desc));
                    }

                    private void notifyFailed(int retCode, String desc) {
                        loginCallback.onFailed(retCode, desc);
                    }
                });
        }
    }

    private void failInvalidPassword() {
        loginCallback.onFailed(2, "密码不合法");
    }

    /**
     * If the subscriber already unregistered itself, success was reported and this returns. When
     * SIP is not ready yet, this arms message 1001 and leaves completion to the subscriber or the
     * timeout.
     */
    private void completeLogin() {
        if (!EventBus.getDefault().isRegistered(sipStateListener)) {
            return;
        }
        if (!sipReady) {
            // 10 * 1000 = 10000 ms before logoutAndUnregister runs.
            timeoutHandler.sendEmptyMessageDelayed(1001, 10 * 1000);
            return;
        }
        EventBus.getDefault().unregister(sipStateListener);
        loginCallback.onSuccess(loginResult);
    }

    /**
     * Removes any further 1001 message and reports the SIP timeout error's code and message.
     */
    private void handleSipTimeout() {
        timeoutHandler.removeMessages(1001);
        loginCallback.onFailed(com.huawei.hwmbiz.exception.Error.Login_ERR_Sip_TimeOut.getCode(),
            com.huawei.hwmbiz.exception.Error.Login_ERR_Sip_TimeOut.getMessage());
    }

    /**
     * The failure report is posted, so it runs after this handler returns. Unregistering stops a
     * late SIP event from also reporting success, and the logout result is ignored.
     */
    private void logoutAndUnregister() {
        timeoutHandler.post(this::handleSipTimeout);
        EventBus.getDefault().unregister(sipStateListener);
        if (TupConfig.isNeedConfChat()) {
            ImChatManager.getInstance().clearChatLoginResources();
        }
        HWMBizSdk.getLoginApi().logout(new HwmCallback<LoginCompletedResult>() {
            @Override
            public void onSuccess(LoginCompletedResult completedResult) {
            }
            @Override
            public void onFailed(int retCode, String desc) {
            }
        });
    }
}
