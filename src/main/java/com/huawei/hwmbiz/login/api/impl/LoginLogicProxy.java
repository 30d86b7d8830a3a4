/*
 * Adapts the native login library (LoginLogic and LoginLogicPrivate) to the app's LoginApi. The
 * login overloads fill in AuthorizeInfo records for password, app-id and access-token logins, and
 * wrap library completion callbacks so results reach HwmCallback listeners and LoginInfoCache. A
 * GlobalCallback relays library-wide events (status, errors, kick-out, config and domain changes)
 * as EventBus sticky events and settings writes. Most operations call init() first, which sets the
 * log path and registers that GlobalCallback once. Logout runs an Rx chain after the library
 * confirms: cancel auto-login, unregister push, uninitialise the public database, then clear
 * sticky events and reset login status. Public methods lock the instance, and the status and
 * logout callbacks take the same lock before touching shared flags such as isInLogout.
 */
package com.huawei.hwmbiz.login.api.impl;

import android.annotation.SuppressLint;
import android.app.Application;
import android.text.TextUtils;

import com.huawei.cloudlink.db.eventbus.IsPublicDbInitState;
import com.huawei.cloudlink.db.impl.PrivateDB;
import com.huawei.cloudlink.db.impl.PublicDB;
import com.huawei.cloudlink.security.impl.KmcManager;
import com.huawei.cloudlink.tup.TupManager;
import com.huawei.cloudlink.tup.impl.TupIm;
import com.huawei.cloudlink.tup.impl.TupLogin;
import com.huawei.cloudlink.tup.model.TupResult;
import com.huawei.hwmbiz.Login;
import com.huawei.hwmbiz.eventbus.AccountLockedState;
import com.huawei.hwmbiz.eventbus.AccountOrPasswordErrorState;
import com.huawei.hwmbiz.eventbus.AccountState;
import com.huawei.hwmbiz.eventbus.AiMinutesState;
import com.huawei.hwmbiz.eventbus.ChangePasswordState;
import com.huawei.hwmbiz.eventbus.KickOutState;
import com.huawei.hwmbiz.eventbus.LoginFailState;
import com.huawei.hwmbiz.eventbus.LoginResult;
import com.huawei.hwmbiz.eventbus.LogoutResult;
import com.huawei.hwmbiz.eventbus.QuickFeedbackState;
import com.huawei.hwmbiz.eventbus.RecordPermissionState;
import com.huawei.hwmbiz.eventbus.SipState;
import com.huawei.hwmbiz.eventbus.SmsPermissionState;
import com.huawei.hwmbiz.exception.Error;
import com.huawei.hwmbiz.login.api.AppIdAuthParam;
import com.huawei.hwmbiz.login.api.HuaweiAuthTokenParam;
import com.huawei.hwmbiz.login.api.LoginApi;
import com.huawei.hwmbiz.login.cache.LoginInfoCache;
import com.huawei.hwmbiz.login.cache.LoginSettingCache;
import com.huawei.hwmbiz.login.cache.LoginStatusCache;
import com.huawei.hwmbiz.login.impl.LoginSettingImpl;
import com.huawei.hwmbiz.login.model.LoginInfoModel;
import com.huawei.hwmbiz.login.model.LoginRecord;
import com.huawei.hwmbiz.login.model.LoginSetting;
import com.huawei.hwmbiz.setting.api.impl.PrivateConfigImpl;
import com.huawei.hwmbiz.setting.api.impl.UsgConfigImpl;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmfoundation.hook.api.ApiFactory;
import com.huawei.hwmfoundation.utils.LayoutUtil;
import com.huawei.hwmfoundation.utils.PreferenceUtils;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmfoundation.utils.network.NetworkUtils;
import com.huawei.hwmfoundation.utils.reflect.ReflectUtil;
import com.huawei.hwmlogger.HCLog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;

import loginlogic.AccessTokenAuthorizeInfo;
import loginlogic.AppIdAuthorizeInfo;
import loginlogic.AuthorizeInfo;
import loginlogic.AuthorizeInfoEnhance;
import loginlogic.CompletedCallback;
import loginlogic.GlobalCallback;
import loginlogic.LOGINLOGIC_E_AUTH_TYPE;
import loginlogic.LOGINLOGIC_E_ERR_ID;
import loginlogic.LOGINLOGIC_E_HAS_IM;
import loginlogic.LOGINLOGIC_E_IM_STATUS;
import loginlogic.LOGINLOGIC_E_LOG_LEVEL;
import loginlogic.LoginCompletedResult;
import loginlogic.LoginCorpConfig;
import loginlogic.LoginDomainIpPair;
import loginlogic.LoginLogic;
import loginlogic.LoginLogicPrivate;
import loginlogic.LoginStatusInfo;
import loginlogic.ProxyInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Created through ApiFactory in getInstance. Keeps per-session state (init flag, token-login data,
 * pending callbacks, throttle time) in instance fields, and guards it with the object's own
 * monitor.
 */
public class LoginLogicProxy implements LoginApi {
    final static String TAG = "LoginLogicProxy";

    /**
     * Application context passed to every cache, settings and database singleton lookup below.
     */
    Application application;

    /**
     * Bound to LoginLogic.getInst() in the constructor; every call to the main library in this
     * class goes through this field.
     */
    private volatile LoginLogic loginLogic;

    /**
     * Set to true before registration in init(), so later calls skip init even if the library
     * returned an error code; nothing in this class sets it back to false.
     */
    private boolean hasInited = false;
    private boolean hasSetDomainIpPair = false;
    /**
     * True only after the AuthorizeInfoEnhance login; the other login overloads set it to false.
     * relogin() reads it to choose between replaying the stored token login and rebuilding a
     * password login from stored records.
     */
    private boolean isLoginByWelinkToken = false;
    /**
     * Last AuthorizeInfoEnhance given to login; relogin() replays it, and localIpChange() updates
     * its local IP in place.
     */
    private AuthorizeInfoEnhance loginInfoWithToken = null;
    /**
     * Proxy settings saved with loginInfoWithToken so relogin() can pass the same pair again.
     */
    private ProxyInfo proxyInfo = null;
    /**
     * Wall-clock milliseconds of the last handlerAccessToken call that reached the library; 0
     * means no call has passed yet.
     */
    private long lastTime;
    /**
     * Used only for the enhanced token login and for terminal state updates; the other operations
     * go through loginLogic.
     */
    private LoginLogicPrivate loginLogicPrivate = LoginLogicPrivate.getInst();
    /**
     * Registered with the library once, by init(). Its handlers do not return results; they
     * publish EventBus events or write to caches and settings.
     */
    private GlobalCallback globalCallback = new GlobalCallback() {
        @Override
        public void onLoginStatusInfoChange(LoginStatusInfo eventInfo) {
            // A null status event is ignored, so the cache keeps its previous state.
            if (null == eventInfo) {
                return;
            }
            HCLog.i(TAG, "onLoginStatusInfoChange " + eventInfo.getEnAccessStauts());
            // Takes the proxy's monitor so the isInLogout check cannot interleave with logout()
            // setting it. While a logout is in progress, status updates are dropped, so a late
            // event cannot write account data back into the cache.
            synchronized (LoginLogicProxy.this) {
                if (!isInLogout) {
                    LoginInfoCache.getInstance(application).updateLoginInfoV1(eventInfo);

                    // Last stored privacy version, read with an empty-string default when none has
                    // been saved.
                    String oldPrivacyVersion =
                            PreferenceUtils.read("mjet_preferences", "privacy_version", "", application);
                    // Only a non-empty version that differs from the stored one is saved, and it
                    // goes under "privacy_not_sign_version"; "privacy_version" itself is left
                    // unchanged here. Example: stored "v1", event "v2" saves "v2"; an event
                    // carrying "v1" or an empty version saves nothing.
                    if (eventInfo != null
                            && !TextUtils.isEmpty(eventInfo.getPrivacyVersion())
                            && !eventInfo.getPrivacyVersion().equals(oldPrivacyVersion)) {
                        PreferenceUtils.asyncSave("mjet_preferences",
                                "privacy_not_sign_version", eventInfo.getPrivacyVersion(), application);
                    }
                }
            }
        }

        @SuppressLint("CheckResult")
        @Override
        public void onError(LOGINLOGIC_E_ERR_ID errorCode, String s) {
            HCLog.i(TAG, "on loginlogic err errorCode: " + errorCode + ", s: " + s);
            // Posted sticky, so a screen that subscribes later still receives this failure.
            EventBus.getDefault().postSticky(new LoginFailState(errorCode));
            // Looks up the stored login records to decide whether this failure belongs to an
            // auto-login. The specific UI events below are posted only in that case.
            LoginSettingImpl.getInstance(application).queryAllLoginRecord()
                    .subscribe(new Consumer<List<LoginRecord>>() {
                        @Override
                        public void accept(List<LoginRecord> loginRecords) {
                            LoginRecord loginRecord = null;
                            // Picks the first record flagged for auto-login. The fallback to the
                            // last record happens only when no record is flagged, so that record
                            // fails the check at the next branch. In effect, the events below fire
                            // only when some record has auto-login set.
                            if (loginRecords != null && loginRecords.size() > 0) {
                                for (int i = 0; i < loginRecords.size(); i++) {
                                    if (loginRecords.get(i).isIsAutoLogin()) {
                                        loginRecord = loginRecords.get(i);
                                        break;
                                    }
                                }
                                if (loginRecord == null && loginRecords.size() >= 1) {
                                    loginRecord = loginRecords.get(loginRecords.size() - 1);
                                }
                            }
                            if (loginRecord == null) {
                                return;
                            }
                            if (loginRecord.isIsAutoLogin()) {
                                // On a must-change-password error, the stored password is
                                // decrypted and passed on to a change-password event; see
                                // firstLoginRequireModifyPassword.
                                if (errorCode == LOGINLOGIC_E_ERR_ID.LOGINLOGIC_E_ERR_NEED_MODIFY_PASSWORD) {
                                    firstLoginRequireModifyPassword();
                                } else if (errorCode == LOGINLOGIC_E_ERR_ID.LOGINLOGIC_E_ERR_CORP_OR_ACCOUNT_DIACTIVE) {
                                    EventBus.getDefault().post(new AccountState("disable"));
                                } else if (errorCode == LOGINLOGIC_E_ERR_ID.LOGINLOGIC_E_ERR_ACCOUNT_OR_PASSWORD_ERROR) {
                                    EventBus.getDefault().post(new AccountOrPasswordErrorState(true));
                                } else if (errorCode == LOGINLOGIC_E_ERR_ID.LOGINLOGIC_E_ERR_ACCOUNT_LOCKED) {
                                    EventBus.getDefault().post(new AccountLockedState(true));
                                } else if (errorCode != LOGINLOGIC_E_ERR_ID.LOGINLOGIC_E_ERR_ACCOUNT_LOCKED
                                        && errorCode != LOGINLOGIC_E_ERR_ID.LOGINLOGIC_E_ERR_REQUEST_TIMEOUT) {
                                    EventBus.getDefault().postSticky(new QuickFeedbackState(s, "login", s));
                                }
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            // Failing to read the login records only logs, so the sticky
                            // LoginFailState above is the only trace of the error.
                            HCLog.e(TAG, throwable.toString());
                        }
                    });
        }

        @Override
        public void onKickout() {
            HCLog.i(TAG, "onKickout");
            // Both events are sticky. SipState(false) tells SIP listeners the session is gone
            // along with the kicked-out login.
            EventBus.getDefault().postSticky(new KickOutState("onKickOut"));
            EventBus.getDefault().postSticky(new SipState(false));
        }

        @Override
        public void onConfigChange(String param) {
            // Null and empty strings are ignored. Text that is not a JSON object throws
            // JSONException, which is logged and dropped at the catch below.
            if (null == param) {
                return;
            }
            try {
                if (0 < param.length()) {
                    JSONObject json = new JSONObject(param);
                    HCLog.i(TAG, "onConfigChange start");
                    // The parsed JSON goes to UsgConfigImpl. The boolean result is not used; only
                    // failures are logged.
                    UsgConfigImpl.getInstance(application).dealWithUsgConfig(json)
                            .subscribe(new Consumer<Boolean>() {
                                @Override
                                public void accept(Boolean aBoolean) {

                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) {
                                    HCLog.e(TAG, "onConfigChange error="
                                            + throwable.toString());
                                }
                            });
                }
            } catch (JSONException e) {
                HCLog.e(TAG, "onConfigChange error=" + e);
            }
        }

        @Override
        public void onCorpConfigChange(LoginCorpConfig param) {
            // A null corporate config is logged and dropped, so no permission events are posted
            // for it.
            if (param == null) {
                HCLog.e(TAG, " onCorpConfigChange var1 is null.");
                return;
            }

            HCLog.i(TAG, " onCorpConfigChange getHasRecordPerm: " + param.getHasRecordPerm());
            // Each corporate flag counts as enabled only when it equals 1; 0, 2 or any other value
            // becomes false. Each permission is posted as a sticky event and then persisted by an
            // asynchronous PrivateConfigImpl write whose result is ignored.
            EventBus.getDefault().postSticky(new RecordPermissionState(param.getHasRecordPerm() == 1));
            PrivateConfigImpl.getInstance(application).setRecordPermission(param.getHasRecordPerm() == 1)
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) {

                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            HCLog.e(TAG, "setRecordPermission error = " + throwable.toString());
                        }
                    });

            HCLog.i(TAG, " onCorpConfigChange getM_isSendSMS: " + param.getIsSMSEnable());
            EventBus.getDefault().postSticky(new SmsPermissionState(param.getIsSMSEnable() == 1));
            PrivateConfigImpl.getInstance(application).setSmsPermission(param.getIsSMSEnable() == 1)
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) {

                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            HCLog.e(TAG, "setSmsPermission error = " + throwable.toString());
                        }
                    });

            HCLog.i(TAG, " onCorpConfigChange " + param.getEnableAiConfRecord());
            // The AI-record flag is only posted as an event; unlike record and SMS permission, it
            // is not persisted here.
            EventBus.getDefault().postSticky(new AiMinutesState(param.getEnableAiConfRecord() == 1));

            // The sensitive-word config is written only when present; a null value leaves the
            // stored config unchanged.
            if (null != param.getSensitiveWord()) {
                PrivateConfigImpl.getInstance(application).setSensitiveWordConfig(param.getSensitiveWord())
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) {

                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                HCLog.e(TAG, "setSensitiveWordConfig error="
                                        + throwable.toString());
                            }
                        });
            }
        }

        @Override
        public void onDomainIpPairChange(LoginDomainIpPair param) {
            // A non-null pair is written to the login setting cache as a JSON array of {key,
            // value} objects, with keys "backupDomain" and "backupIp". A null pair only logs.
            HCLog.i(TAG, " onDomainIpPairChange");
            if (param != null) {
                try {
                    LoginSettingCache.getInstance(application).updateLoginSetting(new JSONArray()
                            .put(new JSONObject().put("key", "backupDomain").put("value", param.getDomain()))
                            .put(new JSONObject().put("key", "backupIp").put("value", param.getIp())))
                            .subscribe(new Consumer<LoginSetting>() {
                                @Override
                                public void accept(LoginSetting loginSetting) {
                                    HCLog.i(TAG, "onDomainIpPairChange");
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) {
                                    HCLog.e(TAG, throwable.toString());
                                }
                            });
                } catch (JSONException e) {
                    HCLog.i(TAG, "get Exception " + e.toString());
                }
            }
        }
    };
    /**
     * Set by logout() and cleared when the library's logout callback succeeds or fails. Every
     * login overload also clears it. While true, onLoginStatusInfoChange skips cache updates.
     */
    boolean isInLogout;
    /**
     * Callback for the pending login. Each login call replaces it, and successful completion
     * clears it; after a failure it stays until the next login.
     */
    CompletedCallback loginCallback;
    /**
     * Callback for the pending logout, cleared on failure or at the end of the success chain.
     */
    CompletedCallback logoutCallback;
    /**
     * Two-slot array exposed through getsStartWatchServerNotifyKey. The logout success chain
     * replaces it with a fresh empty array; this class does not write to it anywhere else.
     */
    static String[] sStartWatchServerNotifyKey = new String[2];

    static {
        // Runs once when the class is loaded, so TupManager is initialised before any instance
        // talks to the login library.
        TupManager.getInstance().checkInit();
    }

    /**
     * Stores the application and binds the library singleton. No library call happens here; init()
     * does that on first use.
     */
    public LoginLogicProxy(Application application) {
        this.application = application;
        this.loginLogic = LoginLogic.getInst();
    }

    /**
     * Static and synchronized so concurrent callers go through ApiFactory one at a time;
     * ApiFactory decides whether an existing instance is returned.
     */
    public synchronized static LoginApi getInstance(Application application) {
        return ApiFactory.getInstance().getApiInstance(LoginLogicProxy.class, application, true);
    }

    @SuppressLint("CheckResult")
    final void firstLoginRequireModifyPassword() {
        /* 第一次自动登录要求改密码的时候 */
        HCLog.i(TAG, "first auto login need change pxxd");
        // One-element array so the record found in one anonymous function can be read in a later
        // one; a plain local variable could not be reassigned from inside them.
        final LoginRecord[] loginRecordRef = new LoginRecord[1];
        // observeOn(newThread) moves the record query, decryption and final consumer off the
        // thread that delivers the cached setting.
        LoginSettingCache.getInstance(application).getCacheDataAsyncBlock().observeOn(Schedulers.newThread())
                .flatMap(new Function<LoginSetting, Observable<List<LoginRecord>>>() {
                    @Override
                    public Observable<List<LoginRecord>> apply(LoginSetting loginSetting) {
                        return LoginSettingImpl.getInstance(application).queryAllLoginRecord();
                    }
                }).flatMap(new Function<List<LoginRecord>, Observable<String>>() {
            @Override
            public Observable<String> apply(List<LoginRecord> loginRecords) {
                if (loginRecords != null && loginRecords.size() > 0) {
                    for (int i = 0; i < loginRecords.size(); i++) {
                        if (loginRecords.get(i).isIsAutoLogin()) {
                            loginRecordRef[0] = loginRecords.get(i);
                            break;
                        }
                    }
                }
                // An empty Observable skips the subscriber entirely, so no partial event is
                // posted.
                if (loginRecordRef[0] == null) {
                    return Observable.empty();
                }
                return KmcManager.getInstance(application)
                        .decryptPassword(loginRecordRef[0].getEncryptPassword(), loginRecordRef[0].getStrUserRandom(),
                                loginRecordRef[0].getIV());

            }
        }).subscribe(new Consumer<String>() {
            @Override
            public void accept(String password) {
                String account = null;
                if (loginRecordRef[0] != null) {
                    account = loginRecordRef[0].getAccount();
                }

                // A null password becomes "", which fails the emptiness check below.
                // String.valueOf on a non-null String returns the same text.
                if (password == null) {
                    password = "";
                } else {
                    password = String.valueOf(password);
                }
                // Both an account and a password are needed; if either is missing, no
                // change-password prompt is raised.
                if (StringUtil.isEmpty(account) || StringUtil.isEmpty(password)) {
                    return;
                }
                HCLog.i(TAG, "change pasxxd account  exist");
                EventBus.getDefault().post(new ChangePasswordState(account, password));
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                HCLog.e(TAG, throwable.toString());
            }
        });
    }

    /**
     * The backup domain and IP pair is pushed to loginLogic once per instance. hasSetDomainIpPair
     * is set before the push, so a failed push is not retried. If loading the settings fails,
     * the login that waits on this goes ahead without the pair, and a later call tries again.
     */
    private Observable<Boolean> checkSetDomainIpPair() {
        // Emits true whether the pair is pushed, already pushed, or the settings load fails, so
        // the login waiting in loginV1 proceeds in every case.
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emitter) {
                if (!hasSetDomainIpPair) {
                    LoginSettingCache.getInstance(application).getCacheDataAsyncBlock().subscribe(new Consumer<LoginSetting>() {
                        @Override
                        public void accept(LoginSetting loginSetting) {
                            HCLog.i(TAG, "setDomainIpPair domain: " + StringUtil.formatString(loginSetting.getBackupDomain()) +
                                    ", ip: " + StringUtil.formatString(loginSetting.getBackupIP()));
                            hasSetDomainIpPair = true;
                            setDomainIpPair(loginSetting.getBackupDomain(), loginSetting.getBackupIP());
                            emitter.onNext(true);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable t) {
                            HCLog.e(TAG, "[checkSetDomainIpPair]: " + t.toString());
                            emitter.onNext(true);
                        }
                    });
                } else {
                    emitter.onNext(true);
                }
            }
        });
    }

    @Override
    public synchronized void init() {
        if (!hasInited) {
            hasInited = true;
            // Uses the app logger's directory at debug level, with size 1024 * 5 = 5120 and 2
            // files, passed through unchanged to the library.
            setLogPath(Foundation.getLogger().getLogPath(), LOGINLOGIC_E_LOG_LEVEL.LOGINLOGIC_E_LOG_DEBUG, 1024 * 5, 2);
            init(globalCallback);
        }
    }

    @Override
    public synchronized int setLogPath(String path, LOGINLOGIC_E_LOG_LEVEL l, int size, int fileCount) {
        HCLog.i(TAG, "setLogPath: " + path + ", level: " + l + ", size: " + size + ", filecount: " + fileCount);
        return loginLogic.setLogPath(path, l, size, fileCount);
    }

    private synchronized int init(GlobalCallback g) {
        // Private so the GlobalCallback can only be registered through the guarded init().
        return loginLogic.init(g);
    }

    private synchronized int setDomainIpPair(String domain, String ip) {
        // Wraps the two strings in a LoginDomainIpPair. checkSetDomainIpPair ignores the returned
        // code.
        return loginLogic.setDomainIpPair(new LoginDomainIpPair(domain, ip));
    }

    @Override
    public synchronized void login(@NonNull AuthorizeInfo authorizeInfo, final HwmCallback<LoginResult> hwmCompletedCallback) {
        if (authorizeInfo == null) {
            return;
        }
        authorizeInfo.setIsVerify(Login.getServerCaHandle().isVerified() ? 1 : 0);
        authorizeInfo.setCaPath(Login.getServerCaHandle().getCaPath() == null ? "" : Login.getServerCaHandle().getCaPath());
        LoginStatusCache.setLoginAccountInfo(authorizeInfo);
        HCLog.i(TAG, "login, HwmCallback<LoginResult>: " + hwmCompletedCallback);
        // Clearing token mode here makes a later relogin() rebuild a password login from stored
        // records instead of replaying the last enhanced login.
        isLoginByWelinkToken = false;
        isInLogout = false;
        init();
        loginV1(authorizeInfo, hwmCompletedCallback);
    }

    /**
     * Waits for checkSetDomainIpPair, then builds loginCallback and starts the library login. The
     * consumer can run after loginV1 has returned, so it takes the proxy's monitor itself around
     * the library call.
     */
    private synchronized void loginV1(AuthorizeInfo authorizeInfo,
                                      final HwmCallback<LoginResult> hwmCompletedCallback) {
        checkSetDomainIpPair()
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) {
                        if (aBoolean) {
                            loginCallback = new CompletedCallback() {
                                @Override
                                public void onSuccess(LoginCompletedResult loginCompletedResult) {
                                    // The cache key defaults to the server UUID and is replaced by
                                    // the username when one was given. Example: username "alice"
                                    // stores under "alice"; a null or "" username stores under the
                                    // UUID.
                                    String strUUID = loginCompletedResult.getUuid();
                                    if (authorizeInfo.getUsername() != null && !authorizeInfo.getUsername().equals("")) {
                                        strUUID = authorizeInfo.getUsername();
                                    }
                                    LOGINLOGIC_E_HAS_IM loginlogic_e_has_im = LOGINLOGIC_E_HAS_IM.LOGINLOGIC_E_HAS_IM_NO;
                                    //对于从v1恢复的老账号可能loginlogic_e_has_im信息为空，所以只能通过这种间接方式获取，信息不准，后续需要用户真正使用了IM，再根据业务中具体的IM函数去获取。
                                    loginlogic_e_has_im = loginCompletedResult.getHasIm();
                                    boolean isFreeUser = loginCompletedResult.getIsFreeUser();

                                    // The caller is notified first. The cache update below is
                                    // started afterwards, and its outcome is only logged.
                                    if (null != hwmCompletedCallback) {
                                        hwmCompletedCallback.onSuccess(new LoginResult(loginCompletedResult));
                                    }
                                    HCLog.i(TAG, "login, CompletedCallback11: " + strUUID);
                                    LoginInfoCache.getInstance(application)
                                            .updateLoginCompletedResult(strUUID, loginlogic_e_has_im, isFreeUser)
                                            .subscribe(new Consumer<Boolean>() {
                                                @Override
                                                public void accept(Boolean saved) {
                                                    HCLog.i(TAG, "updateLoginCompletedResult");
                                                }
                                            }, new Consumer<Throwable>() {
                                                @Override
                                                public void accept(Throwable throwable) {
                                                    HCLog.e(TAG, throwable.toString());
                                                }
                                            });
                                    // Cleared only on success; a failed login leaves the callback
                                    // in the field until the next login replaces it.
                                    loginCallback = null;
                                }

                                @Override
                                public void onFailure(LOGINLOGIC_E_ERR_ID errorId, String s) {
                                    // The library enum is passed on as its ordinal. A null
                                    // errorId, or no caller callback, means no failure notice is
                                    // delivered.
                                    if (hwmCompletedCallback != null && errorId != null) {
                                        hwmCompletedCallback.onFailed(errorId.ordinal(), s);
                                    }
                                }
                            };
                            synchronized (LoginLogicProxy.this) {
                                loginLogic.login(authorizeInfo, loginCallback);
                            }
                        } else {
                            HCLog.i(TAG, "failed to set domain in pairs.");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        HCLog.e(TAG, throwable.toString());
                    }
                });
    }

    @Override
    public synchronized int login(@NonNull AuthorizeInfoEnhance info, ProxyInfo proxyInfo,
                                  final HwmCallback<LoginCompletedResult> userCompletedCallback) {
        HCLog.i(TAG, "login, CompletedCallback1: " + userCompletedCallback);
        if (info == null) {
            return -1;
        }

        info.setIsVerify(Login.getServerCaHandle().isVerified() ? 1 : 0);
        info.setCaPath(Login.getServerCaHandle().getCaPath() == null ? "" : Login.getServerCaHandle().getCaPath());

        LoginStatusCache.setLoginAccountInfo(info);
        isInLogout = false;

        isLoginByWelinkToken = true;
        loginInfoWithToken = info;
        this.proxyInfo = proxyInfo;
        init();
        loginCallback = new CompletedCallback() {
            @Override
            public void onSuccess(LoginCompletedResult loginCompletedResult) {
                // Before the result is checked, the PrivateDB and TupLogin API instances are
                // released and the login status is set to UN_LOGIN.
                HCLog.i(TAG, "<initPrivateDb> release");
                ApiFactory.getInstance().releaseApiInstance(PrivateDB.class);
                LoginStatusCache.setLoginStatus(LoginInfoModel.LoginStatus.UN_LOGIN);
                HCLog.i(TAG, "<registerServerCollectLog> release TupLogin.class");
                ApiFactory.getInstance().releaseApiInstance(TupLogin.class);
                // A null result ends here, after the releases above, without notifying the caller
                // or updating the cache.
                if (null == loginCompletedResult) {
                    return;
                }
                String strUUID = loginCompletedResult.getUuid();
                if (info.getUsername() != null && !info.getUsername().equals("")) {
                    strUUID = info.getUsername();
                }
                // Unlike loginV1, the has-IM value is not read from the result; it is always
                // stored as LOGINLOGIC_E_HAS_IM_NO for this login type.
                LOGINLOGIC_E_HAS_IM loginlogic_e_has_im = LOGINLOGIC_E_HAS_IM.LOGINLOGIC_E_HAS_IM_NO;
                boolean isFreeUser = loginCompletedResult.getIsFreeUser();

                if (null != userCompletedCallback) {
                    userCompletedCallback.onSuccess(loginCompletedResult);
                }
                HCLog.i(TAG, "login, CompletedCallback11: " + strUUID);
                LoginInfoCache.getInstance(application)
                        .updateLoginCompletedResult(strUUID, loginlogic_e_has_im, isFreeUser)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean saved) {
                                HCLog.i(TAG, "updateLoginCompletedResult");
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                HCLog.e(TAG, throwable.toString());
                            }
                        });
                loginCallback = null;
            }

            @Override
            public void onFailure(LOGINLOGIC_E_ERR_ID errorId, String s) {
                if (userCompletedCallback != null && errorId != null) {
                    userCompletedCallback.onFailed(errorId.ordinal(), s);
                }
            }
        };
        HCLog.i(TAG, "login, CompletedCallback2. ");
        // The outcome arrives later through loginCallback; the returned int only reports whether
        // the request was accepted.
        return loginLogicPrivate.login(info, proxyInfo, loginCallback);
    }

    @Override
    public void login(AppIdAuthParam param, String address, final String port, final HwmCallback<LoginResult> hwmCompletedCallback) {
        if (null == param || null == hwmCompletedCallback) {
            return;
        }

        LoginStatusCache.setLoginAccountInfo(param);
        HCLog.i(TAG, "login from appid auth token");

        final AppIdAuthorizeInfo appIdAuthorizeInfo = param.toAppIdAuthorizeInfo();
        AuthorizeInfo authorizeInfo = new AuthorizeInfo();
        authorizeInfo.setAuthType(LOGINLOGIC_E_AUTH_TYPE.LOGINLOGIC_E_AUTH_TYPE_APPID);
        authorizeInfo.setLocalIp(NetworkUtils.getIpAddress(application));
        authorizeInfo.setLoginAddress(address);
        try {
            // The port string is parsed as a decimal int, so "443" becomes 443. A non-numeric
            // value such as "abc" is logged, and the login continues with AuthorizeInfo's default
            // port.
            authorizeInfo.setLoginPort(Integer.parseInt(port));
        } catch (NumberFormatException e) {
            HCLog.i(TAG, "setLoginPort NumberFormatException :" + e.toString());
        }
        authorizeInfo.setCaPath(Login.getServerCaHandle().getCaPath() == null ? "" : Login.getServerCaHandle().getCaPath());
        // Platform code 5 on tablets and 2 otherwise; relogin() uses the same rule.
        authorizeInfo.setPlatform(LayoutUtil.isTablet(application) ? 5 : 2);
        authorizeInfo.setIsVerify(Login.getServerCaHandle().isVerified() ? 1 : 0);
        authorizeInfo.setAppIdAuthInfo(appIdAuthorizeInfo);

        isLoginByWelinkToken = false;
        isInLogout = false;
        init();

        loginV1(authorizeInfo, hwmCompletedCallback);
    }

    @Override
    public synchronized void login(@NonNull HuaweiAuthTokenParam param, final HwmCallback<LoginResult> hwmCompletedCallback) {
        if (null == param || null == hwmCompletedCallback) {
            return;
        }

        LoginStatusCache.setLoginAccountInfo(param);
        HCLog.i(TAG, "login from huawei auth token");

        AccessTokenAuthorizeInfo accessTokenAuthorizeInfo = new AccessTokenAuthorizeInfo();
        accessTokenAuthorizeInfo.setM_accessToken(param.getAccessToken());
        accessTokenAuthorizeInfo.setM_authServerType("oauth2");
        accessTokenAuthorizeInfo.setM_authType("AccessToken");
        accessTokenAuthorizeInfo.setM_clientType(27);
        accessTokenAuthorizeInfo.setM_domain(param.getDomain());
        accessTokenAuthorizeInfo.setM_nickName(param.getNickName());
        accessTokenAuthorizeInfo.setM_userID(param.getUserId());
        AuthorizeInfo authorizeInfo = new AuthorizeInfo();
        authorizeInfo.setAuthType(LOGINLOGIC_E_AUTH_TYPE.LOGINLOGIC_E_AUTH_TYPE_ACCESSTOKEN);
        authorizeInfo.setLocalIp(NetworkUtils.getIpAddress(application));
        authorizeInfo.setLoginAddress(param.getUsgAddress());
        try {
            // The port comes from the param's USG port string, with the same handling of
            // non-numeric text as in the app-id login.
            authorizeInfo.setLoginPort(Integer.parseInt(param.getUsgPort()));
        } catch (NumberFormatException e) {
            HCLog.i(TAG, "setLoginPort NumberFormatException :" + e.toString());
        }
        authorizeInfo.setCaPath(Login.getServerCaHandle().getCaPath() == null ? "" : Login.getServerCaHandle().getCaPath());
        // This login type sends platform 200 rather than the tablet or phone code.
        authorizeInfo.setPlatform(200);
        authorizeInfo.setIsVerify(Login.getServerCaHandle().isVerified() ? 1 : 0);
        authorizeInfo.setAccessTokenAuthInfo(accessTokenAuthorizeInfo);

        isLoginByWelinkToken = false;
        isInLogout = false;
        init();

        loginV1(authorizeInfo, hwmCompletedCallback);
    }

    @Override
    public synchronized int relogin() {
        if (isLoginByWelinkToken) {
            HCLog.i(TAG, "relogin loginInfoWithToken");
            return login(loginInfoWithToken, proxyInfo, null);
        }
        HCLog.i(TAG, "relogin");

        HCLog.i(TAG, "<auto_login> step1");
        // Single-element holders carry the setting and chosen record from earlier chain steps to
        // the step that builds AuthorizeInfo.
        final LoginSetting[] settingRef = new LoginSetting[1];
        final LoginRecord[] loginRecordRef = new LoginRecord[1];
        // subscribeOn moves the settings load, and the steps that follow it, onto the foundation's
        // sub-thread scheduler.
        LoginSettingCache.getInstance(application).getCacheDataAsyncBlock()
                .subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                .flatMap(new Function<LoginSetting, Observable<List<LoginRecord>>>() {
                    @Override
                    public Observable<List<LoginRecord>> apply(LoginSetting loginSetting) {
                        // Without settings there is no server address to log in to, so the chain
                        // ends empty.
                        if (loginSetting == null) {
                            return Observable.empty();
                        }
                        HCLog.i(TAG, "<auto_login> step3");
                        settingRef[0] = loginSetting;
                        return LoginSettingImpl.getInstance(application).queryAllLoginRecord();
                    }
                })
                .flatMap(new Function<List<LoginRecord>, Observable<String>>() {
                    @Override
                    public Observable<String> apply(List<LoginRecord> loginRecords) {
                        // The first auto-login record is preferred; otherwise the last stored
                        // record is used, so any stored record can drive the relogin.
                        if (loginRecords != null && loginRecords.size() > 0) {
                            for (int i = 0; i < loginRecords.size(); i++) {
                                if (loginRecords.get(i).isIsAutoLogin()) {
                                    loginRecordRef[0] = loginRecords.get(i);
                                    break;
                                }
                            }
                            if (loginRecordRef[0] == null) {
                                loginRecordRef[0] = loginRecords.get(loginRecords.size() - 1);
                            }
                        }
                        if (loginRecordRef[0] == null) {
                            return Observable.empty();
                        }
                        HCLog.i(TAG, "<auto_login> step4");
                        return KmcManager.getInstance(application)
                                .decryptPassword(loginRecordRef[0].getEncryptPassword(), loginRecordRef[0].getStrUserRandom(),
                                        loginRecordRef[0].getIV());
                    }
                })
                .flatMap(new Function<String, Observable<AuthorizeInfo>>() {
                    @Override
                    public Observable<AuthorizeInfo> apply(String password) {
                        HCLog.i(TAG, "<auto_login> step5");
                        // AuthorizeInfo is built from the record's display account and the
                        // decrypted password, plus the settings' CA check flag, CA path, server
                        // address and port. The port is parsed with parseInt, so a non-numeric
                        // stored port throws into the error consumer below.
                        if (!TextUtils.isEmpty(String.valueOf(password))) {
                            AuthorizeInfo authorizeInfo;
                            authorizeInfo = new AuthorizeInfo(LayoutUtil.isTablet(application) ? 5 : 2,
                                    loginRecordRef[0].getDisplayAccount(),
                                    String.valueOf(password), Integer.valueOf(settingRef[0].getIsSupportCACertCheck()),
                                    settingRef[0].getCaCertPath(), settingRef[0].getServerAddress(),
                                    Integer.parseInt(settingRef[0].getServerPort()), 1,
                                    NetworkUtils.getIpAddress(application));
                            return Observable.just(authorizeInfo);
                        }
                        return null;
                    }
                }).subscribe(new Consumer<AuthorizeInfo>() {
            @Override
            public void accept(AuthorizeInfo authorizeInfo) {
                HCLog.i(TAG, "<auto_login> step6");
                if (authorizeInfo != null) {
                    // Goes through the public login overload with a null callback, which repeats
                    // the CA setup, clears token mode and calls init().
                    login(authorizeInfo, null);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable t) {
                HCLog.e(TAG, "[doAutoLogin]: " + t.toString());
            }
        });
        return 0;
    }

    @Override
    public synchronized int updateTerminalState(LOGINLOGIC_E_IM_STATUS status, int voip, int version, int isDevLogin) {
        HCLog.i(TAG, "login, updateTerminalState .");
        init();
        return loginLogicPrivate.welinkMobileEServerStatusChange(status, voip, version, isDevLogin);
    }

    @Override
    public synchronized int logout(final HwmCallback<LoginCompletedResult> completedCallback) {
        isInLogout = true;
        HCLog.i(TAG, "<logout> ui do logout, CompletedCallback: " + completedCallback);
        LoginStatusCache.setLoginAccountInfo(null);
        init();
        Login.setCacheSelfNickname(null);
        return logoutV1(completedCallback);
    }

    /**
     * Registers a one-shot EventBus subscriber for the sticky LogoutResult, delivered on the main
     * thread. A result of 0 runs the same cleanup as the logout success chain, but with no
     * isReleaseCacheWhileLogout check and no releasable-instance release; any other value goes to
     * onFailed.
     */
    private void setLogoutCallback(final HwmCallback<LoginCompletedResult> completedCallback) {
        final Object logoutListener = new Object() {
            @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
            public void subscriberLogoutResult(final LogoutResult eventInfo) {
                HCLog.i(TAG, "[subscriberLogoutResult]: parse LogoutResponse start.");
                if (null == eventInfo) {
                    return;
                }
                // getL() is the library's result code; 0 means success.
                if (0 == eventInfo.getL()) {
                    PreferenceUtils.asyncSave("mjet_preferences", "is_auto_login", false,
                            application.getApplicationContext());
                    LoginSettingImpl.getInstance(application).queryAllLoginRecord()
                            .flatMap(new Function<List<LoginRecord>, Observable<Boolean>>() {
                                @Override
                                public Observable<Boolean> apply(List<LoginRecord> loginRecords) {
                                    return LoginSettingImpl.getInstance(application).cancelAutoLogin(loginRecords);
                                }
                            })
                            .map(new Function<Boolean, Boolean>() {
                                @Override
                                public Boolean apply(Boolean cancelled) {
                                    // Here the push unregister result is not waited on; caches are
                                    // released as soon as auto-login is cancelled.
                                    if (null != Login.getPushApi()) {
                                        Login.getPushApi().unRegisterW3Push();
                                    }
                                    ApiFactory.getInstance().releaseCacheInstance();
                                    return true;
                                }
                            })
                            .flatMap(new Function<Boolean, Observable<Boolean>>() {
                                @Override
                                public Observable<Boolean> apply(Boolean aBoolean) throws Exception {
                                    return PublicDB.getInstance(application).uninitSQliteDB().map(tupResult -> true);
                                }
                            })
                            .subscribe(new Consumer<Boolean>() {
                                @Override
                                public void accept(Boolean unused) {
                                    HCLog.i(TAG, "<logout> uninitSQliteDB success");
                                    EventBus.getDefault().removeAllStickyEvents();
                                    LoginStatusCache.resetLoginStatus();
                                    EventBus.getDefault().postSticky(new IsPublicDbInitState(false));
                                    if (null != completedCallback) {
                                        completedCallback.onSuccess(new LoginCompletedResult());
                                    }
                                    TupIm.getInstance().setdispatchmessage(0)
                                            .subscribe(new Consumer<TupResult>() {
                                                @Override
                                                public void accept(TupResult tupResult) {
                                                    HCLog.i(TAG, "setdispatchmessage");
                                                }
                                            }, new Consumer<Throwable>() {
                                                @Override
                                                public void accept(Throwable throwable) {
                                                    HCLog.e(TAG, throwable.toString());
                                                }
                                            });
                                    if (null != completedCallback) {
                                        ReflectUtil.setFieldsNull(completedCallback);
                                    }
                                    EventBus.getDefault().removeAllStickyEvents();
                                    sStartWatchServerNotifyKey = new String[2];
                                    logoutCallback = null;
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) {
                                    HCLog.e(TAG, throwable.toString());
                                }
                            });
                } else {
                    // The long result code is narrowed to int for the caller.
                    completedCallback.onFailed((int) eventInfo.getL(), eventInfo.getS());
                }
                // Unregisters after the first delivered event, success or failure, so each
                // listener handles exactly one logout result.
                EventBus.getDefault().unregister(this);
            }
        };
        EventBus.getDefault().register(logoutListener);
    }

    private synchronized int logoutV1(final HwmCallback<LoginCompletedResult> completedCallback) {
        // The library reports the logout result through this callback; logoutV1 returns only the
        // library's immediate status code.
        logoutCallback = new CompletedCallback() {
            @Override
            public void onSuccess(LoginCompletedResult loginCompletedResult) {
                HCLog.i(TAG, "<logout> sdk logout callback success, CompletedCallback: "
                        + loginCompletedResult);
                synchronized (LoginLogicProxy.this) {
                    // Cleared as soon as the library confirms, so status events are cached again
                    // while the cleanup chain below is still running.
                    isInLogout = false;
                    PreferenceUtils.asyncSave("mjet_preferences", "is_auto_login", false,
                            application.getApplicationContext());

                    // The steps run in order: cancel auto-login on the stored records, unregister
                    // push (or pass true when no push API exists), optionally release caches, then
                    // uninitialise the public database. Each step starts only after the previous
                    // one emits.
                    LoginSettingImpl.getInstance(application).queryAllLoginRecord()
                            .flatMap(new Function<List<LoginRecord>, Observable<Boolean>>() {
                                @Override
                                public Observable<Boolean> apply(List<LoginRecord> loginRecords) {
                                    HCLog.i(TAG, "<logout> query loginrecord success, do cancel autologin.");
                                    return LoginSettingImpl.getInstance(application).cancelAutoLogin(loginRecords);
                                }
                            })
                            .flatMap(new Function<Boolean, Observable<Boolean>>() {
                                @Override
                                public Observable<Boolean> apply(Boolean cancelled) {
                                    HCLog.i(TAG, "<logout> cancel auto login success.");
                                    if (null != Login.getPushApi()) {
                                        return Login.getPushApi().unRegisterW3Push();
                                    }
                                    return Observable.just(true);
                                }
                            }).flatMap(new Function<Boolean, Observable<Boolean>>() {
                        @Override
                        public Observable<Boolean> apply(Boolean unregisterResult) throws Exception {
                            HCLog.i(TAG, "<logout> unRegisterW3Push:" + String.valueOf(unregisterResult));
                            // Cache release is controlled by Login.isReleaseCacheWhileLogout();
                            // when it is off, cached API instances remain after logout.
                            if (Login.isReleaseCacheWhileLogout()) {
                                ApiFactory.getInstance().releaseCacheInstance();
                            }
                            return PublicDB.getInstance(application).uninitSQliteDB().map(tupResult -> true);
                        }
                    }).subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean unused) {
                            HCLog.i(TAG, "<logout> uninitSQliteDB success");
                            // Sticky events are cleared before IsPublicDbInitState(false) is
                            // posted. The second clear further down removes that event again, so
                            // it reaches only subscribers registered when it is posted.
                            EventBus.getDefault().removeAllStickyEvents();
                            LoginStatusCache.resetLoginStatus();
                            EventBus.getDefault().postSticky(new IsPublicDbInitState(false));

                            if (Login.isReleaseCacheWhileLogout()) {
                                ApiFactory.getInstance().releaseApiInstanceReleasable();
                            }
                            // The caller is notified only after the database is uninitialised and
                            // the login status is reset.
                            if (null != completedCallback) {
                                completedCallback.onSuccess(loginCompletedResult);
                            }

                            TupIm.getInstance().setdispatchmessage(0)
                                    .subscribe(new Consumer<TupResult>() {
                                        @Override
                                        public void accept(TupResult tupResult) {
                                            HCLog.i(TAG, "setdispatchmessage");
                                        }
                                    }, new Consumer<Throwable>() {
                                        @Override
                                        public void accept(Throwable throwable) {
                                            HCLog.e(TAG, throwable.toString());
                                        }
                                    });

                            // ReflectUtil.setFieldsNull is applied to the caller's callback after
                            // onSuccess has run; the callback is not invoked again from here.
                            if (null != completedCallback) {
                                ReflectUtil.setFieldsNull(completedCallback);
                            }

                            /* 登出时清除所有粘性事件 */
                            EventBus.getDefault().removeAllStickyEvents();
                            // A fresh empty array replaces the old one; a caller still holding the
                            // old array from the getter does not see this reset.
                            sStartWatchServerNotifyKey = new String[2];
                            logoutCallback = null;
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            // If any chain step fails, only a log line is written: the caller is
                            // never notified, and logoutCallback stays set.
                            HCLog.e(TAG, throwable.toString());
                        }
                    });
                }
            }

            @Override
            public void onFailure(LOGINLOGIC_E_ERR_ID errorId, String s) {
                HCLog.e(TAG, "<logout> sdk logout callback failure");
                synchronized (LoginLogicProxy.this) {
                    isInLogout = false;
                    if (null != completedCallback && null != errorId) {
                        completedCallback.onFailed(errorId.ordinal(), s);
                    }
                    logoutCallback = null;
                }
            }
        };
        return loginLogic.logout(logoutCallback);
    }

    @Override
    public synchronized int localIpChange(String requestLocalIp) {
        // Only the formatted IPv4 form is logged. A non-empty IP also overwrites the stored token
        // login info, so a later token relogin() sends the new address; an empty or null IP leaves
        // it unchanged.
        HCLog.i(TAG, "localIpChange, ip: " + NetworkUtils.processIPV4Addr(requestLocalIp));
        init();
        if (loginInfoWithToken != null && StringUtil.isNotEmpty(requestLocalIp)) {
            loginInfoWithToken.setLocalIp(requestLocalIp);
        }
        return loginLogic.networkChange(requestLocalIp);
    }

    @Override
    public synchronized int enterForeground() {
        HCLog.i(TAG, "enterForeground");
        init();
        EventBus.getDefault().postSticky(new SipState(false));
        return loginLogic.enterForeground();
    }

    @Override
    public synchronized int enterBackground() {
        HCLog.i(TAG, "enterBackground");
        init();
        return loginLogic.enterBackground();
    }

    @Override
    public synchronized boolean handlerAccessToken() {
        if (System.currentTimeMillis() - lastTime < 20 * 1000 && lastTime != 0) {
            return false;
        } else {
            HCLog.i(TAG, "handlerAccessToken");
            init();
            loginLogic.handlerAccessToken();
            lastTime = System.currentTimeMillis();
            return true;
        }
    }

    @Override
    public synchronized Error convertErrorCodeToUI(int errorCode) {
        HashMap<Integer, Error> header = new HashMap<Integer, Error>() {
            {
                put(1, Error.Login_ERR_GENERAL);
                put(2, Error.Login_ERR_PARAM_ERROR);
                put(3, Error.Login_REQUEST_TIMEOUT);
                put(4, Error.Login_ERR_NETWORK_ERROR);
                put(5, Error.Login_ERR_CERTIFICATE_VERIFY_FAILED);
                put(6, Error.Login_ERR_ACCOUNT_OR_PASSWORD_ERROR);
                put(7, Error.Login_ERR_ACCOUNT_LOCKED);
                put(8, Error.Login_ERR_IP_OR_DEVICE_FORBIDDEN);
                put(9, Error.Login_ERR_CORP_OR_ACCOUNT_DIACTIVE);
                put(10, Error.Login_ERR_SERVER_UPGRADING);
                put(11, Error.Login_ERR_NEED_MODIFY_PASSWORD);
                put(12, Error.Login_ERR_ALREADY_LOGIN);
            }
        };
        return header.containsKey(errorCode) ? header.get(errorCode) : Error.Login_ERR_GENERAL;
    }

    /**
     * Returns the static array itself, not a copy, so writes through the result change the shared
     * slots until logout replaces the array.
     */
    public static String[] getsStartWatchServerNotifyKey() {
        return sStartWatchServerNotifyKey;
    }
}
