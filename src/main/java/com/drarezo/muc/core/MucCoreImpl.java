/*
 * Runs the SDK's account login flow. It builds signed parameter maps for password login, for
 * automatic login with a stored token password, and for single-sign-on refresh, then sends them
 * through a lazily built REST client and returns the responses as Observables or callbacks. Each
 * login request is executed on the io scheduler, checked for required fields, cached in memory,
 * and announced to every registered auth listener through handlerListener at start, on error and
 * on result. MucStore supplies and keeps the stored account, passwords, user detail and
 * single-sign-on info. The in-memory loginInfo and idmUpdateTime fields hold per-instance state
 * that logout resets.
 */
package com.drarezo.muc.core;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;
import com.drarezo.http.core.HttpClientFactory;

import com.drarezo.http.error.McHttpException;
import com.drarezo.http.interceptor.McLanguageInterceptor;
import com.drarezo.http.result.Result;
import com.drarezo.http.rx.McFunction;
import com.drarezo.http.rx.McObserver;
import com.drarezo.log.MLog;
import com.drarezo.muc.api.MucCore;
import com.drarezo.muc.api.MucOption;
import com.drarezo.muc.api.MucSdk;
import com.drarezo.muc.api.callback.MucAuthListener;
import com.drarezo.muc.api.callback.MucLoginCallback;
import com.drarezo.muc.api.callback.MucUserInfoCallback;
import com.drarezo.muc.api.interceptor.MucRestInterceptor;
import com.drarezo.muc.api.model.IdmInfo;
import com.drarezo.muc.api.model.LoginInfo;
import com.drarezo.muc.api.model.UploadPhotoInfo;
import com.drarezo.muc.api.model.UserDetail;
import com.drarezo.muc.api.rest.MucRestClient;
import com.drarezo.util.AlgorithmUtils;
import com.drarezo.util.DeviceUtils;
import com.branoro.common.sdk.util.URL;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiFunction;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Response;

@NBSInstrumented
public class MucCoreImpl implements MucCore {
    public static final String TAG = "CrcCode from AutoLogin: ";

    @Override
    public Observable<Result<LoginInfo>> autoLogin() {
        return login(packAutoParams());
    }
    @Override
    public Observable<Result<UploadPhotoInfo>> uploadPhoto(String userId,String image) {
        // Sends the image as a multipart part named "file" that carries the file's own name, and
        // sends the user id as a separate multipart body.
        File file = new File(image);
        // create RequestBody instance from file
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // MultipartBody.Part is used to send also the actual file name
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        RequestBody desc = RequestBody.create(MediaType.parse("multipart/form-data"), userId);
        provideMucRestClient(context).uploadPhoto(desc,body);
        return provideMucRestClient(context).uploadPhoto(desc,body);
    }

    @Override
    public void autoLogin(final MucLoginCallback mucLoginCallback) {
        login(packAutoParams(), mucLoginCallback);
    }

    @Override
    public Observable<Result<LoginInfo>> pwdLogin(String userAccount, String password) {
        // Account and password are stored before the request is sent, so they stay stored even
        // when the login fails. When ignoreCase is set, the account is lowercased only in the
        // request: "Alice" is stored as "Alice" and sent as "alice".
        MucStore.storeLastAccount(userAccount);
        MucStore.storePassword(password);
        return login(packLoginParams(mucOption.ignoreCase ? userAccount.toLowerCase() : userAccount, password));
    }

    @Override
    public void pwdLogin(String userAccount, String password, final MucLoginCallback loginCallback) {
        // Same flow as the Observable overload, with the result delivered to the callback through
        // login(Map, callback).
        MucStore.storeLastAccount(userAccount);
        MucStore.storePassword(password);
        login(packLoginParams(mucOption.ignoreCase ? userAccount.toLowerCase() : userAccount, password), loginCallback);
    }

    private void login(Map<String, String> param, final MucLoginCallback mucLoginCallback) {
        // Unwraps the LoginInfo on success or forwards the error. A null callback is allowed and
        // only means the result is dropped, and report logs any throwable it is given.
        McObserver<Result<LoginInfo>> mcSubscriber = new McObserver<Result<LoginInfo>>(context) {
            @Override
            public void onSuccess(Result<LoginInfo> loginInfoResult) {
                if (mucLoginCallback != null) {
                    mucLoginCallback.success(loginInfoResult.getData());
                }
            }

            @Override
            public void onFailed(Throwable throwable) {
                if (mucLoginCallback != null) {
                    mucLoginCallback.error(throwable);
                }
            }

            @Override
            public void report(Context context, Throwable throwable) {
                MLog.e(throwable);
            }
        };
        login(param).subscribe(mcSubscriber);
    }

    private Observable<Result<LoginInfo>> login(final Map<String, String> param) {

        // Nothing runs until subscription. The REST call then executes blocking inside create on
        // the io scheduler, and a non-2xx response becomes an HttpException. A 2xx body passes
        // through the field checks, the in-memory cache and listener notification before
        // McFunction's concatMap step, and subscribing first notifies listeners through
        // onLoginStart.
        return Observable.<Result<LoginInfo>>create(emitter -> {
            Response<Result<LoginInfo>> response = provideMucRestClient(context).loginCall(param).execute();
            if (response.isSuccessful()) {
                emitter.onNext(response.body());
            } else {
                emitter.onError(new HttpException(response));
            }
        }).subscribeOn(Schedulers.io())
                .doOnError(throwable -> {
                    // Only errors from the request itself reach this hook. Exceptions thrown by
                    // the field checks further down are raised downstream of it, so they do not
                    // call onLoginError.
                    handlerListener(throwable, this::onLoginError);

                })
                .doOnSubscribe(disposable ->
                        handlerListener(param, this::onLoginStart)
                )
                .map(loginInfoResult -> {
                    // Any exception while building this log line is swallowed so it cannot fail
                    // the login.
                    try {
                        MLog.e("CrcCode from AutoLogin: " + "action=autoLogin() ;userId=" + MucSdk.uid() + " ;login result=" + loginInfoResult.isSuccess());
                    }catch (Exception e){}
                    // A success result must carry data, a user info, an empId and an accessToken.
                    // If any one is missing, the stream becomes an error even though the server
                    // reported success. Results the server marked as failed pass through
                    // unchecked.
                    if (loginInfoResult.isSuccess()) {
                        if (loginInfoResult.getData() == null) {
                            throw new RuntimeException("getUserInfo is null");
                        }
                        if (loginInfoResult.getData().getUserInfo() == null) {
                            throw new RuntimeException("getUserInfo is null");
                        }
                        if (loginInfoResult.getData().getUserInfo().getEmpId() == null) {
                            throw new RuntimeException("empId is null");
                        }
                        if (loginInfoResult.getData().getAccessToken() == null) {
                            throw new RuntimeException("accessToken is null");
                        }
                    }
                    return loginInfoResult;
                })
                .map(loginInfoResult -> {
                    // Only successful results replace the cached loginInfo. After a failed login,
                    // getLoginInfo keeps returning the previous value.
                    if (loginInfoResult.isSuccess()) {
                        this.loginInfo = loginInfoResult.getData();
                    }
                    MLog.i("muc result.isSuccess():"+loginInfoResult.isSuccess());
                    return loginInfoResult;
                })
                .map(result -> handlerListener(result, this::onLoginResult))
                .concatMap(new McFunction(context));
    }


    /**
     * Derives the auto-login flag from passwordType: packLoginParams writes "0", so the flag is
     * false, and packAutoParams writes "1", so it is true. Exceptions from the listener are
     * printed and swallowed so the remaining listeners still get the event.
     */
    private MucAuthListener onLoginStart(Map<String, String> param, MucAuthListener mucAuthListener) {
        try {
            boolean isAutoLogin = !TextUtils.equals(param.get("passwordType"), "0");
            mucAuthListener.onStartLogin(isAutoLogin);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mucAuthListener;
    }

    private MucAuthListener onLoginError(Throwable throwable, MucAuthListener mucAuthListener) {
        // Forwards a request error to one listener, swallowing any exception the listener throws.
        try {
            mucAuthListener.onLoginFail(throwable);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mucAuthListener;
    }

    private MucAuthListener onLoginResult(Result<LoginInfo> loginInfoResult, MucAuthListener mucAuthListener) {
        // A successful result hands its data to onLoginSuccess. A result the server marked as
        // failed is wrapped in McHttpException with the server's code and message and passed to
        // onLoginFail.
        try {
            MLog.i("muc onLoginResult:"+loginInfoResult.isSuccess());
            if (loginInfoResult.isSuccess()) {
                mucAuthListener.onLoginSuccess(loginInfoResult.getData());
            } else {
                mucAuthListener.onLoginFail(new McHttpException(loginInfoResult.getCode(), loginInfoResult.getMsg()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mucAuthListener;
    }

    /**
     * Built on first use by provideMucRestClient and then reused for every request of this
     * instance.
     */
    private MucRestClient mucRestClient;

    private MucRestClient provideMucRestClient(Context context) {
        // Creates the client only once. The option's interceptors are added as application
        // interceptors in list order, followed by MucRestInterceptor and McLanguageInterceptor as
        // network interceptors. The context argument matters only on that first call, and later
        // changes to the option's host or interceptors are not picked up.
        if (mucRestClient == null) {
            String url = mucOption.host;
            OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
            if (mucOption.interceptors != null) {
                for (Interceptor interceptor : mucOption.interceptors) {
                    httpClientBuilder.addInterceptor(interceptor);
                }
            }
            httpClientBuilder.addNetworkInterceptor(new MucRestInterceptor())
                    .addNetworkInterceptor(new McLanguageInterceptor(context));
            mucRestClient = new HttpClientFactory.Builder().okHttpClientBuilder(httpClientBuilder)
                    .url(url).build(MucRestClient.class);
        }
        return mucRestClient;
    }

    @Override
    @Nullable
    public LoginInfo getLoginInfo() {
        // Falls back to the stored record when nothing is cached. MucStore.lastLoginInfo throws
        // MucAuthException instead of returning null when no record can be read, so callers can
        // see that exception.
        if (loginInfo == null) {
            loginInfo = MucStore.lastLoginInfo();
        }
        return loginInfo;
    }

    @Override
    public String lastAccount() {
        return MucStore.lastAccount();
    }

    @Override
    public void logout() {
        // Clears only the in-memory login and the single-sign-on record. Storing an empty string
        // makes lastIdmInfo return null, and resetting idmUpdateTime lets the next updateIdmToken
        // call refresh at once. The stored account, passwords and login info stay in place;
        // clearLoginInfo removes the latter.
        loginInfo = null;
        MucStore.storeIdmInfo("");
        idmUpdateTime = 0;
        for (MucAuthListener mucAuthListener : MucSdk.getAuthListener()) {
            mucAuthListener.onLogout();
        }
    }

    @Override
    @Nullable
    public UserDetail getUserInfo() {
        return MucStore.userInfo();
    }

    @Override
    public void getUserInfo(final MucUserInfoCallback userInfoCallback) {
        // The request runs on the io scheduler and the result arrives on the main thread. A result
        // is stored and delivered only when a callback is given and the data is non-null; a
        // success with null data reaches neither the store nor the callback.
        McObserver<Result<UserDetail>> mcSubscriber = new McObserver<Result<UserDetail>>(context) {
            @Override
            public void onSuccess(Result<UserDetail> userDetailResult) {
                if (userInfoCallback != null && userDetailResult.getData() != null) {
                    MucStore.storeUserInfo(userDetailResult.getData());
                    userInfoCallback.success(userDetailResult.getData());
                }
            }

            @Override
            public void onFailed(Throwable throwable) {
                if (userInfoCallback != null) {
                    userInfoCallback.error(throwable);
                }
            }

            @Override
            public void report(Context context, Throwable throwable) {
            }
        };
        provideMucRestClient(context).userInfo().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(mcSubscriber);
    }

    @Override
    public MucOption getOption() {
        return mucOption;
    }

    @Override
    public String lastPassword() {
        return MucStore.lassPassword();
    }

    @Override
    public Observable<Boolean> updateSignature(String signature) {
        Map<String, String> map = new HashMap<>(1);
        map.put("signature", signature);
        // Reduces the response to its success flag. No scheduler is set, so the subscriber decides
        // which thread runs the request.
        return provideMucRestClient(context).updateSignature(map).map(Result::isSuccess);
    }

    private Context context;
    private MucOption mucOption;

    /**
     * Both values are fixed at construction and used by every request and parameter builder.
     */
    public MucCoreImpl(Context context, MucOption mucOption) {
        this.context = context;
        this.mucOption = mucOption;
    }

    //单点登录更新时间
    private long idmUpdateTime = 0;
    //过期时间7小时
    private static final long IDM_TOKEN_TIMEOUT = 25200000;

    @Override
    public void updateIdmToken() {
        // Refreshes at most once per IDM_TOKEN_TIMEOUT (25,200,000 ms = 7 × 3,600,000), and only
        // when MucSdk.canLogin() holds. The timestamp is written before the request so calls
        // inside the window are skipped, and onFailed resets it to 0 so the next call retries. For
        // example, after a refresh at t, a call at t + 3,600,000 is skipped and one at t +
        // 25,200,000 proceeds.
        if (MucSdk.canLogin()) {
            long now = System.currentTimeMillis();
            if (now - idmUpdateTime >= IDM_TOKEN_TIMEOUT) {
                idmUpdateTime = now;
                provideMucRestClient(context).getIDMSingleSignOnInfo(packIdmParams()).doOnNext(result -> {
                    // A success with a non-empty token stores the whole IdmInfo as JSON and sets
                    // the token as a cookie through a class looked up by name with reflection.
                    // Reflection failures and server-side failures (thrown as McHttpException)
                    // both end in onFailed.
                    if (result.isSuccess()) {
                        IdmInfo data = result.getData();
                        if (!TextUtils.isEmpty(data.getSiamtgt())) {
                            MucStore.storeIdmInfo(new Gson().toJson(data));
                            Class<?> clazz = Class.forName("com.drarezo.hybird.CookieExtBean");
                            Method method = clazz.getMethod("setCookie", String.class, String.class);
                            method.invoke(null, "SIAMTGT", data.getSiamtgt());
                        }
                    } else {
                        throw new McHttpException(result.getCode(), result.getMsg());
                    }
                }).subscribeOn(Schedulers.io()).subscribe(new McObserver<Result<IdmInfo>>(context) {
                    @Override
                    public void onSuccess(Result<IdmInfo> idmInfoResult) throws Exception {
                    }

                    @Override
                    public void onFailed(Throwable throwable) {
                        idmUpdateTime = 0;
                    }

                    @Override
                    public void report(Context context, Throwable throwable) {
                    }
                });
            }
        }
    }

    @Override
    public String idmToken() {
        // Returns an empty string when no single-sign-on info is stored, which includes after
        // logout.
        IdmInfo idmInfo = MucStore.lastIdmInfo();
        return idmInfo != null ? idmInfo.getSiamtgt() : "";
    }

    private <T> T handlerListener(T t, BiFunction<T, MucAuthListener, MucAuthListener> function) {
        // Zips an endlessly repeated t against the listener collection, so function runs once per
        // listener on the option's listener scheduler and the zip completes when the listeners run
        // out. Errors are only logged. t is returned unchanged, so the call can sit inside map or
        // serve as a side effect.
        Observable.just(t).repeat()
                .subscribeOn(MucSdk.getInstance().getOption().getListenerScheduler())
                .zipWith(MucSdk.getAuthListener(), function)
                .doOnError(MLog::e)
                .subscribe();
        return t;
    }

    private Map<String, String> packIdmParams() {
        // Signs the account, the decrypted stored password and the appKey. The sign is computed
        // before it is added, so it covers only those three entries.
        Map<String, String> param = new TreeMap<>(String::compareTo);
        param.put("account", MucStore.lastAccount());
        param.put("password", MucStore.lassPassword());
        param.put("appKey", mucOption.appKey);
        param.put("sign", MucSign.sign(param));
        return param;
    }

    /**
     * 包装自动登录参数
     */
    private Map<String, String> packAutoParams() {
        // The TreeMap holds keys in ascending string order, so the signer always sees the same
        // order. The password is the stored token password from lastW, sent as stored with encrypt
        // false and passwordType 1, which onLoginStart treats as automatic login.
        Map<String, String> param = new TreeMap<>(String::compareTo);
        param.put("account", MucStore.lastAccount());
        param.put("password", MucStore.lastW());
        param.put("appName", DeviceUtils.getApplicationName(context));
        param.put("appKey", mucOption.appKey);
        param.put("appVersion", URL.APP_VERSION);
        param.put("platform", String.valueOf(2));
        param.put("osVersion", Build.VERSION.RELEASE);
        param.put("deviceId", DeviceUtils.getAndroidID(context));
        param.put("deviceName", Build.MODEL);
        param.put("passwordType", String.valueOf(1));
        param.put("encrypt", String.valueOf(false));
        param.put("createTokenPwd", String.valueOf(true));
        // This must stay the last put, because any entry added after it would be left out of the
        // signed data.
        param.put("sign", MucSign.sign(param));
        return param;
    }

    /**
     * 包装登录参数
     *
     * @param account  登录用户账号
     * @param password 登录用户密码
     */
    private Map<String, String> packLoginParams(String account, String password) {
        Map<String, String> param = new TreeMap<>((k1, k2) -> (k1.compareTo(k2)));
        param.put("account", account);
        // The typed password is DES-encrypted with appKey as the key, which matches encrypt true.
        // passwordType 0 marks this as a manual login for onLoginStart.
        param.put("password", AlgorithmUtils.DES.encryptString(mucOption.appKey, password));
        param.put("appName", DeviceUtils.getApplicationName(context));
        param.put("appKey", mucOption.appKey);
        param.put("appVersion", URL.APP_VERSION);
        param.put("platform", String.valueOf(2));
        param.put("osVersion", Build.VERSION.RELEASE);
        param.put("deviceId", DeviceUtils.getAndroidID(context));
        param.put("deviceName", Build.MODEL);
        param.put("passwordType", String.valueOf(0));
        param.put("encrypt", String.valueOf(true));
        param.put("createTokenPwd", String.valueOf(true));
        param.put("sign", MucSign.sign(param));
        return param;
    }

    private LoginInfo loginInfo;

    /**
     * 清空登录信息
     */
    public static void clearLoginInfo() {
        // Removes the stored login info, user detail and both passwords; the in-memory cache of
        // any instance is not touched.
        MucStore.clearLoginInfo();
    }
}
