/*
 * Starts a click-to-dial call by posting the caller and callee numbers to a server endpoint built
 * from the logged-in user's settings. The chain first waits for ContactRequestDepency to supply
 * the auth token, then loads LoginInfoModel to build the URL. Only then does it send the HTTP
 * request, with the token in a Basic Authorization header. The server's returnCode decides whether
 * the returned Observable emits true or an error.
 */
package com.huawei.hwmbiz.ctd.api.impl;

import android.app.Application;

import com.huawei.hwmbiz.aspect.CheckToken;
import com.huawei.hwmbiz.contact.api.impl.ContactRequestDepency;
import com.huawei.hwmbiz.ctd.api.CtdCallApi;
import com.huawei.hwmbiz.exception.BizException;
import com.huawei.hwmbiz.exception.Error;
import com.huawei.hwmbiz.login.cache.LoginInfoCache;
import com.huawei.hwmbiz.login.model.LoginInfoModel;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmlogger.HCLog;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import org.json.JSONObject;

import rxhttp.wrapper.RxHttp;
import rxhttp.wrapper.RxHttp_JsonParam;

public class CtdCallImpl implements CtdCallApi {

    private static final String TAG = CtdCallImpl.class.getSimpleName();

    /**
     * Used to reach ContactRequestDepency and LoginInfoCache; it is set once, in the private
     * constructor.
     */
    private Application mApplication;

    private CtdCallImpl(Application app) {
        this.mApplication = app;
    }


    @CheckToken
    @Override
    public Observable<Boolean> startCTDCall(String calleeName, String calleeNumber, String ctdNumber) {
        return Observable.create(emitter -> {
            // This one-slot array carries the token from the first map step to the request step,
            // because lambdas can capture only effectively final locals.
            final String[] token = new String[1];
            ContactRequestDepency.waitContactRequestDepency(mApplication).map(contactRequestDepency -> {
                token[0] = contactRequestDepency.getToken();
                return token[0];
            })
                    .flatMap((Function<String, Observable<LoginInfoModel>>) str -> LoginInfoCache.getInstance(mApplication)
                            .getCacheDataAsyncBlock())
                    .map(loginInfoModel -> String.format("https://%s:%d/opengw/number/%s/ctd", loginInfoModel.getCtdUrl(),
                            loginInfoModel.getServerPort(), loginInfoModel.getSipNumber().split("@")[0]))
                    .subscribe(url -> {
                        HCLog.d(TAG, "url: " + url);
                        HCLog.d(TAG, "token: " + StringUtil.formatString(token[0]));
                        // The token is appended after "Basic " with no further encoding here.
                        RxHttp_JsonParam rxHttpJson = RxHttp.postJson(url).addHeader("Authorization", "Basic " + token[0]);
                        // ctdNumber is sent as the caller and calleeNumber as the callee.
                        JSONObject jsonParam = new JSONObject().put("caller", ctdNumber).put("callee", calleeNumber);
                        rxHttpJson.setJsonParams(jsonParam.toString())
                                .asString()
                                .subscribe(result -> {
                                    HCLog.i(TAG, "[startCTDCall] response.");
                                    HCLog.d(TAG, "[startCTDCall] succeed: " + result);
                                    JSONObject jsonObject = new JSONObject(result);
                                    // A body without returnCode becomes a BizException. A
                                    // returnCode other than "000000000" becomes a plain Throwable
                                    // whose text is, for example, [X1]busy for returnCode X1 and
                                    // returnMessage busy. Only an exact match emits true. A body
                                    // that is not JSON, or that lacks returnMessage, throws inside
                                    // this callback, and RxJava routes that to the error callback
                                    // below.
                                    if (!jsonObject.has("returnCode")) {
                                        emitter.onError(new BizException(Error.Contact_BASIC_MissingReturnCode));
                                        return;
                                    }
                                    if (!jsonObject.getString("returnCode").equals("000000000")) {
                                        String errorToShow = "[" + jsonObject.getString("returnCode") +
                                                "]" + jsonObject.getString("returnMessage");
                                        HCLog.i(TAG, "[startCTDCall] server Error: " + errorToShow);
                                        emitter.onError(new Throwable(errorToShow));
                                    } else {
                                        HCLog.i(TAG, "[startCTDCall] succeed.");
                                        emitter.onNext(true);
                                    }
                                }, throwable -> {
                                    HCLog.e(TAG, "[startCTDCall] failed: " + throwable.toString());
                                    emitter.onError(throwable);
                                });
                    }, throwable -> {
                        // Failures while getting the token, login info or building the URL are
                        // logged and passed on to the outer emitter.
                        HCLog.e(TAG, throwable.toString());
                        emitter.onError(throwable);
                    });
        });
    }
}
