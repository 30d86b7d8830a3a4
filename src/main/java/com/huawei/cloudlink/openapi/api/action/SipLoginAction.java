/*
 * Logs in with app-id credentials and reports success only once two things have happened: the
 * login request has succeeded and a SipState event says calls are enabled. Whichever of these
 * comes second does the reporting. A per-action EventBus subscriber and the login callback share
 * callEnabled and loginResult, and both do their checks on the main looper, so they see each
 * other's writes in order. If calls are not enabled when login succeeds, message 1001 is queued
 * for 10 seconds. When it fires, the action reports the SIP timeout error, unregisters, clears
 * chat resources if configured and logs out. A login failure cancels that timer, unregisters and
 * reports the failure.
 */
package com.huawei.cloudlink.openapi.api.action;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.huawei.cloudlink.openapi.HWMSdk;
import com.huawei.cloudlink.openapi.OpenSDKConfig;
import com.huawei.cloudlink.tup.TupConfig;
import com.huawei.hwmbiz.HWMBizSdk;
import com.huawei.hwmbiz.eventbus.LoginResult;
import com.huawei.hwmbiz.eventbus.SipState;
import com.huawei.hwmbiz.impl.IAction;
import com.huawei.hwmbiz.login.api.AppIdAuthParam;
import com.huawei.hwmchat.ImChatManager;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmlogger.HCLog;

import loginlogic.LoginCompletedResult;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SipLoginAction implements IAction {

    static final String TAG = "a";

    /**
     * Each action has its own anonymous subscriber, so unregistering one does not affect other
     * login attempts.
     */
    private Object subscriber;

    private HwmCallback<LoginResult> callback;

    private AppIdAuthParam authParam;

    /**
     * Set by the subscriber; read by the login success step to decide whether to report at once or
     * start the timeout.
     */
    private volatile boolean callEnabled = false;

    private Handler handler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            // Message 1001 is the SIP timeout queued after login success; any other message falls
            // through to the default handling.
            if (msg.what == 1001){
                logout2();
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Stays null until login success is posted to the main thread. The subscriber uses it to tell
     * whether the login callback has already run.
     */
    private LoginResult loginResult;

    SipLoginAction(Application application, AppIdAuthParam param, HwmCallback<LoginResult> callback) {
        this.authParam = param;
        this.callback = callback;

        subscriber = new Object() {
            // Sticky delivery means a SipState posted before registration is still received on
            // register.
            @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
            public void subscriberSipState(SipState sipState) {
                // Events with calls disabled are ignored and leave the subscriber registered and
                // the timeout running.
                if (sipState.isCallEnable()) {
                    callEnabled = true;
                    HCLog.i(TAG, "subscriberSipState onSuccess " + SipLoginAction.this.toString());
                    // Cancelling the pending timeout here lets SIP readiness that arrives within
                    // 10 s count as success.
                    handler.removeMessages(1001);
                    EventBus.getDefault().unregister(this);
                    // Reports only once the login callback has stored its result; if this event
                    // arrives before login onSuccess, that callback reports instead.
                    if (loginResult != null) {
                        handler.post(() -> notifySuccess(callback));
                    }
                }
            }

            private void notifySuccess(HwmCallback<LoginResult> callback) {
                callback.onSuccess(loginResult);
            }
        };
    }

    @Override
    public void actionPerformed() {
        OpenSDKConfig sdkConfig = HWMSdk.getSdkConfig();
        // The subscriber is registered before the login call so the SIP state can be tracked from
        // the start.
        EventBus.getDefault().register(subscriber);
        HWMBizSdk.getLoginApi().login(authParam, sdkConfig.getServerAddress(), sdkConfig.getServerPort(), new HwmCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                HCLog.i(TAG, "LoginApi login onSuccess " + SipLoginAction.this.hashCode());
                // Storing the result and checking callEnabled both run on the main thread, like
                // the subscriber. In either arrival order, only the later of the two reports
                // success.
                handler.post(() -> {
                    SipLoginAction.this.loginResult = loginResult;
                    if (callEnabled) {
                        callback.onSuccess(loginResult);
                    } else {
                        // 10 * 1000 ms gives a 10-second wait for the SIP state before the timeout
                        // path runs.
                        handler.sendEmptyMessageDelayed(1001, 10 * 1000);
                    }
                });
            }

            @Override
            public void onFailed(int i, String s) {
                // On failure the timer is cancelled and the subscriber unregistered before the
                // error is posted to the caller.
                handler.removeMessages(1001);
                EventBus.getDefault().unregister(subscriber);
                handler.post(() -> notifyFailed(i, s));
            }

            private void notifyFailed(int i, String s) {
                callback.onFailed(i, s);
            }
        });
    }

    private void onSipTimeout() {
        handler.removeMessages(1001);
        // Reports the Login_ERR_Sip_TimeOut code and message to the caller.
        callback.onFailed(com.huawei.hwmbiz.exception.Error.Login_ERR_Sip_TimeOut.getCode(),
                com.huawei.hwmbiz.exception.Error.Login_ERR_Sip_TimeOut.getMessage());
    }

    private void logout2(){
        // The timeout report is posted first, so it runs after the cleanup below has been started.
        handler.post(() -> onSipTimeout());
        EventBus.getDefault().unregister(subscriber);

        // Chat login resources are released only when configuration requires conference chat.
        if (TupConfig.isNeedConfChat()) {
            ImChatManager.getInstance().clearChatLoginResources();
        }

        // Both logout outcomes are ignored; the caller has already been sent the timeout error.
        HWMBizSdk.getLoginApi().logout(new HwmCallback<LoginCompletedResult>() {
            @Override
            public void onSuccess(LoginCompletedResult loginCompletedResult) {

            }

            @Override
            public void onFailed(int i, String s) {

            }
        });
    }
}
