/*
 * Sends a verification code to a mobile number and then binds that number to the signed-in member,
 * both as Rx Observables over HTTPS JSON calls. Each call first checks the number locally. It then
 * waits for the cached user info and the contact request settings (host, port, Base64-encoded
 * token) before it issues the request. HTTP status failures become a ServerException carrying the
 * status code and the x-request-id response header. A successful bind also starts a background
 * reload of the user's info.
 */
package com.huawei.hwmbiz.contact.api.impl;

import android.app.Application;
import android.text.TextUtils;
import android.util.Base64;

import com.huawei.hwmbiz.aspect.CheckToken;
import com.huawei.hwmbiz.contact.api.MobilePhoneApi;
import com.huawei.hwmbiz.contact.cache.MyInfoCache;
import com.huawei.hwmbiz.exception.BizException;
import com.huawei.hwmbiz.exception.Error;
import com.huawei.hwmbiz.exception.ServerException;
import com.huawei.hwmfoundation.hook.api.ApiFactory;
import com.huawei.hwmlogger.HCLog;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import io.reactivex.Observable;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

import rxhttp.wrapper.RxHttp;
import rxhttp.wrapper.RxHttp_JsonParam;
import rxhttp.wrapper.exception.HttpStatusCodeException;

public class MobilePhoneImpl implements MobilePhoneApi {
    private static final String TAG = MobilePhoneImpl.class.getSimpleName();

    private Application mApplication;

    public MobilePhoneImpl(Application application) {
        this.mApplication = application;
    }

    /**
     * Callers get instances from ApiFactory rather than the constructor; the method is
     * synchronized, so concurrent callers take turns on the class while the instance is requested.
     */
    public static synchronized MobilePhoneApi getInstance(Application application) {
        return ApiFactory.getInstance().getApiInstance(MobilePhoneImpl.class, application, true);
    }

    @Override
    @CheckToken
    public Observable<String> sendVerifyCode(String phoneNum) {
        // The checks and the request all run inside create, so nothing happens until subscription,
        // and every new subscriber repeats the whole sequence, including the HTTP call.
        return Observable.create(emitter -> {
            // A null or empty number fails with a BizException before any network work; the return
            // stops the lambda right after onError.
            if (TextUtils.isEmpty(phoneNum)) {
                emitter.onError(new BizException(Error.Contact_PHONE_NUM_Empty));
                return;
            }

            if (!checkPhoneNumFormat(phoneNum)) {
                emitter.onError(new BizException(Error.Contact_PHONE_NUM_FormatError));
                return;
            }

            String[] name = new String[1];
            // User info is awaited first, then flatMap switches to the contact request settings,
            // so the request starts only once both are available; a failure in either reaches the
            // error handler at the end of this chain.
            MyInfoCache.getInstance(mApplication).getCacheDataAsyncBlock().flatMap(myInfo -> {
                name[0] = myInfo.getName();
                return ContactRequestDepency.waitContactRequestDepency(mApplication);
            }).subscribe(contactDepency -> {
                HCLog.i(TAG, "[sendVerifyCode] start.");
                String url = String.format("https://%s:%d/v1/usg/dcs/member/verification-code",
                        contactDepency.getHost(), contactDepency.getPort());
                RxHttp_JsonParam request = RxHttp.postJson(url)
                        .addHeader("X-Auth-Token", new String(Base64.decode(contactDepency.getToken(), Base64.DEFAULT), "UTF-8"));
                JSONObject jObject = new JSONObject()
                        .put("contact", "+86" + phoneNum);
                // The JSON object is serialized to a string and sent as the POST body; the
                // response body is passed to the subscriber unchanged as a string.
                request.setJsonParams(!(jObject instanceof JSONObject) ? jObject.toString() : NBSJSONObjectInstrumentation.toString((JSONObject) jObject)).asString().subscribe(response -> {
                    HCLog.i(TAG, "[sendVerifyCode] get response.");
                    emitter.onNext(response);
                }, throwable -> {
                    HCLog.e(TAG, "[sendVerifyCode] failed: " + throwable.toString());
                    // HTTP status failures are wrapped with the status code and the x-request-id
                    // response header; any other error, such as a network failure, is passed
                    // through as is.
                    if (throwable instanceof HttpStatusCodeException) {
                        HttpStatusCodeException e = (HttpStatusCodeException) throwable;
                        emitter.onError(new ServerException(e.getStatusCode(), e.getResponseHeaders().get("x-request-id")));
                    } else {
                        emitter.onError(throwable);
                    }
                });
            }, throwable -> {
                HCLog.e(TAG, "[sendVerifyCode] get my info failed:" + throwable.toString());
                emitter.onError(throwable);
            });
        });
    }

    @Override
    @CheckToken
    public Observable<String> bindPhone(String phoneNum, String verifyCode) {
        return Observable.create(emitter -> {
            if (TextUtils.isEmpty(phoneNum)) {
                emitter.onError(new BizException(Error.Contact_PHONE_NUM_Empty));
                return;
            }

            if (!checkPhoneNumFormat(phoneNum)) {
                emitter.onError(new BizException(Error.Contact_PHONE_NUM_FormatError));
                return;
            }

            String[] name = new String[1];
            MyInfoCache.getInstance(mApplication).getCacheDataAsyncBlock().flatMap(myInfo -> {
                name[0] = myInfo.getName();
                return ContactRequestDepency.waitContactRequestDepency(mApplication);
            }).subscribe(contactDepency -> {
                HCLog.i(TAG, "[bindPhone] start.");
                String url = String.format("https://%s:%d/v1/usg/dcs/member/contact",
                        contactDepency.getHost(), contactDepency.getPort());
                // Binding uses PUT on the member contact resource, unlike the POST used to request
                // a code.
                RxHttp_JsonParam request = RxHttp.putJson(url)
                        .addHeader("X-Auth-Token", new String(Base64.decode(contactDepency.getToken(), Base64.DEFAULT), "UTF-8"));
                // The body carries the +86-prefixed number, the code the user entered and a fixed
                // country value.
                JSONObject jObject = new JSONObject()
                        .put("contact", "+86" + phoneNum)
                        .put("verificationCode", verifyCode)
                        .put("country", "chinaPR");
                request.setJsonParams(!(jObject instanceof JSONObject) ? jObject.toString() : NBSJSONObjectInstrumentation.toString((JSONObject) jObject)).asString().subscribe(response -> {
                    HCLog.i(TAG, "[bindPhone] get response.");
                    // The user-info reload runs on its own: the response below is emitted without
                    // waiting for it, and a reload failure is only logged.
                    MyInfoCache.getInstance(mApplication).loadMyInfoFromUSG().subscribe(name1 -> {
                        HCLog.e(TAG, "[bindPhone] load myinfo from usg success.");
                    }, throwable1 -> {
                        HCLog.e(TAG, "[bindPhone] load myinfo from usg failed:" + throwable1.toString());
                    });
                    emitter.onNext(response);
                }, throwable -> {
                    HCLog.e(TAG, "[bindPhone] failed: " + throwable.toString());
                    if (throwable instanceof HttpStatusCodeException) {
                        HttpStatusCodeException e = (HttpStatusCodeException) throwable;
                        // A 400 status is reported as a wrong verification code; any other status
                        // is wrapped as a ServerException, the same way sendVerifyCode does it.
                        if (e.getStatusCode().equals("400")) {
                            emitter.onError(new BizException(Error.Contact_PHONE_NUM_VerifyCodeError));
                        } else {
                            emitter.onError(new ServerException(e.getStatusCode(), e.getResponseHeaders().get("x-request-id")));
                        }
                    } else {
                        emitter.onError(throwable);
                    }
                });
            }, throwable -> {
                HCLog.e(TAG, "[bindPhone] get my info failed:" + throwable.toString());
                emitter.onError(throwable);
            });
        });
    }

    // Mainland China mobile number: 11 digits starting with 1 and a known carrier prefix
    private boolean checkPhoneNumFormat(String phoneNum) {
        // The length is checked before the regex, so anything that is not exactly 11 characters is
        // rejected early; for example 1381234567 (10 digits) returns false here.
        if (phoneNum.length() != 11) {
            return false;
        }
        // After the leading 1, the second and third digits must fit one of the prefix groups, then
        // eight more digits follow. 13812345678 matches through the 3-plus-any-digit group, while
        // 10012345678 fails because no group starts with 0.
        String numReg = "^[1](([3|5|8][\\d])|([4][4,5,6,7,8,9])|([6][2,5,6,7])|([7][^9])|([9][1,8,9]))[\\d]{8}$";
        Pattern pattern = Pattern.compile(numReg);
        Matcher matcher = pattern.matcher(phoneNum);
        return matcher.matches();
    }
}
