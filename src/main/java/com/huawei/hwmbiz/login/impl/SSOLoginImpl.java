/*
 * Asks the server for single sign-on authorization data for an account over HTTPS and emits the
 * "data" string from its JSON reply. ssoLoginRequest first reads the cached login settings to get
 * the server address, then sends a GET to the URL from buildUrl. It maps the reply's returnCode to
 * either the data value or a BizException. Each failure path shown, including cache, network and
 * parse errors, reaches the subscriber as a BizException.
 */
package com.huawei.hwmbiz.login.impl;

import android.annotation.SuppressLint;
import android.app.Application;
import android.text.TextUtils;

import com.huawei.hwmbiz.exception.BizException;
import com.huawei.hwmbiz.exception.Error;
import com.huawei.hwmbiz.login.SSOLoginApi;
import com.huawei.hwmbiz.login.cache.LoginSettingCache;
import com.huawei.hwmbiz.login.model.SSOLoginType;
import com.huawei.hwmfoundation.hook.api.ApiFactory;
import com.huawei.hwmlogger.HCLog;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import io.reactivex.Observable;

import org.json.JSONObject;

import rxhttp.wrapper.RxHttp;

@NBSInstrumented
public class SSOLoginImpl implements SSOLoginApi {
    private static final String TAG = "SSOLoginImpl";

    /**
     * Ends in "?" so that buildUrl can append the query parameters directly.
     */
    private static final String ssoLoginPath = "/rest/usg/sso/v1/auth/authorizeInfo?";

    private Application mApplication;

    public SSOLoginImpl(Application application) {
        mApplication = application;
    }

    public static synchronized SSOLoginApi getInstance(Application application) {
        return (SSOLoginApi) ApiFactory.getInstance()
                .getApiInstance(SSOLoginImpl.class, application, true);
    }

    @SuppressLint("CheckResult")
    @Override
    public Observable<String> ssoLoginRequest(String account, SSOLoginType type) {
        return Observable.create(e -> {

            // TextUtils.isEmpty covers both null and "", so either fails with Common_Api_ArgsError
            // before any cache or network access.
            if (TextUtils.isEmpty(account)) {
                e.onError(new BizException(Error.Common_Api_ArgsError));
                return;
            }

            // A failure to load the cached settings is logged and then reported as
            // ServerUnknowError.
            LoginSettingCache.getInstance(mApplication)
                    .getCacheDataAsyncBlock()
                    .subscribe(loginSetting -> {
                        // The request is made only after the cache emits, and its host is the
                        // cached server address.
                        RxHttp.get(buildUrl(loginSetting.getServerAddress(), account, type))
                                .asString()
                                .subscribe(s -> {
                                    HCLog.i(TAG, "sso login return");
                                    // Invalid JSON, or a success reply without "data", throws
                                    // inside this consumer; RxJava routes that to the error
                                    // handler below, which reports ServerUnknowError.
                                    JSONObject check = NBSJSONObjectInstrumentation.init(s);
                                    if (!check.has("returnCode")) {
                                        e.onError(new BizException(Error.Common_Api_ServerUnknowError));
                                    } else {
                                        final String returnCode = check.getString("returnCode");
                                        // "0" emits the data string and "206010023" maps to
                                        // Login_SSOLogin_RequestUrlNoSupport; any other code, like
                                        // a missing returnCode, maps to ServerUnknowError.
                                        if ("0".equals(returnCode)) {
                                            e.onNext(check.getString("data"));
                                        } else if ("206010023".equals(returnCode)) {
                                            e.onError(new BizException(Error.Login_SSOLogin_RequestUrlNoSupport));
                                        } else {
                                            e.onError(new BizException(Error.Common_Api_ServerUnknowError));
                                        }
                                    }

                                }, error -> {
                                    HCLog.e(TAG, "sso login error :" + error.toString());
                                    e.onError(new BizException(Error.Common_Api_ServerUnknowError));
                                });

                    }, error -> {
                        HCLog.e(TAG, error.toString());
                        e.onError(new BizException(Error.Common_Api_ServerUnknowError));
                    });
        });
    }



    private String buildUrl(String host, String account, SSOLoginType loginType) {
        StringBuilder url = new StringBuilder();
        if (loginType == SSOLoginType.ssoLoginTypeCompanyDomain) {
            url.append("https://").append(host)
                    .append(ssoLoginPath)
                    .append("domain=").append(account).append("&")
                    .append("username=").append("&")
                    .append("clientType=1");
        } else {
            url.append("https://").append(host)
                    .append(ssoLoginPath)
                    .append("domain=").append("&")
                    .append("username=").append(account).append("&")
                    .append("clientType=1");
        }

        return url.toString();
    }
}
