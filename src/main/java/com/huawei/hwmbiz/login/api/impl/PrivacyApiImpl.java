/*
 * Tracks which privacy statement version the user has accepted, using the "mjet_preferences" store
 * as state shared by every method. getLatestVersion fetches the newest version and its Chinese and
 * English document links from the login server, caches the links and records that version as
 * pending. sign copies the pending version into the signed slot, while refuseSign leaves it as it
 * was; either can then report the decision through uploadSignVersion, which sends it at most once
 * per reset of the upload flag. The URL getters and the sign checks only read what earlier calls
 * stored.
 */
package com.huawei.hwmbiz.login.api.impl;

import android.annotation.SuppressLint;
import android.app.Application;
import android.text.TextUtils;
import android.util.Base64;

import com.huawei.hwmbiz.contact.api.impl.ContactRequestDepency;
import com.huawei.hwmbiz.login.api.PrivacyApi;
import com.huawei.hwmbiz.login.cache.LoginSettingCache;
import com.huawei.hwmbiz.login.model.PrivacyModel;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.hook.api.ApiFactory;
import com.huawei.hwmfoundation.hook.model.UTEventIdEnum;
import com.huawei.hwmfoundation.utils.DeviceUtil;
import com.huawei.hwmfoundation.utils.LanguageUtil;
import com.huawei.hwmfoundation.utils.PreferenceUtils;
import com.huawei.hwmlogger.HCLog;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import commonutil.CommonUtil;
import commonutil.HwmUtilSpecialParam;

import io.reactivex.Observable;

import java.nio.charset.Charset;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import rxhttp.wrapper.RxHttp;

@NBSInstrumented
public class PrivacyApiImpl implements PrivacyApi {
    private static final String TAG = "PrivacyApiImpl";
    private Application mApplication;
    /**
     * Chosen once in the constructor from isChinese and sent as the Accept-Language header and in
     * tracking data, so a later locale change is not picked up by this instance.
     */
    private PrivacyModel.LanguageType language;
    private String androidId;
    /**
     * True only when the selected locale string equals the simplified Chinese one; it picks which
     * cached link key the URL getters read.
     */
    private boolean isChinese;
    /**
     * Holds the pending version most recently read from preferences; each method that uses it
     * reads it again first, so it carries no state between calls.
     */
    private String notSignPrivacyVersion;

    public PrivacyApiImpl(Application application) {
        mApplication = application;
        androidId = DeviceUtil.getAndroidId(mApplication); // 获取设备的android id
        // Compares locale strings exactly, so for example "zh_TW" or plain "zh" does not match
        // "zh_CN" and falls back to English.
        isChinese = LanguageUtil.getSelectedLocale(mApplication).toString()
                .equals(Locale.SIMPLIFIED_CHINESE.toString()); // 判断语言
        language = isChinese ? PrivacyModel.LanguageType.Chinese : PrivacyModel.LanguageType.English;
    }

    /**
     * Instances come from the shared ApiFactory rather than direct construction, and the method is
     * synchronized so concurrent first calls go through the factory one at a time.
     */
    public static synchronized PrivacyApi getInstance(Application application) {
        return ApiFactory.getInstance().getApiInstance(PrivacyApiImpl.class, application, true);
    }


    /**
     * Every outcome, including failures, is sent through onNext as a PrivacyModel; the error cases
     * use the single-string constructor holding a message. No path calls onError or onComplete, so
     * callers must inspect the model and should not wait for completion.
     */
    @SuppressLint("CheckResult")
    @Override
    public Observable<PrivacyModel> getLatestVersion() {
        return Observable.create(emitter -> {
            // The server address and port come from the cached login settings, and work continues
            // on the sub-thread scheduler so the request and preference writes run off the
            // caller's thread.
            LoginSettingCache.getInstance(mApplication).getCacheDataAsyncBlock()
                    .observeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                    .subscribe(loginSetting -> {
                        if (loginSetting != null) {
                            // Requests the latest statement of privacy type 0, tagging the request
                            // with the device id.
                            RxHttp.get(String.format("https://%s:%s/v1/usg/acs/privacy/latestversion",
                                    loginSetting.getServerAddress(), loginSetting.getServerPort()))
                                    .addHeader("X-Request-ID", androidId)
                                    .add("privacyType", 0)
                                    .asString().subscribe(response -> {
                                try {
                                    JSONObject reqData = NBSJSONObjectInstrumentation.init(response);
                                    // A body without "version" is reported as "response error".
                                    // Once "version" is present, any of the four link keys being
                                    // absent makes getString throw, which the catch below turns
                                    // into a model carrying the exception text.
                                    if (!reqData.has("version")) {
                                        emitter.onNext(new PrivacyModel("response error"));
                                    } else {
                                        String version = reqData.getString("version");
                                        String privacyServiceUrlCh = reqData.getString("serviceProtocolUrl");
                                        String privacyServiceUrlEn = reqData.getString("serviceProtocolUrlEn");
                                        String personalPrivacyUrlCh = reqData.getString("privacyFileUrl");
                                        String personalPrivacyUrlEn = reqData.getString("privacyFileUrlEn");
                                        // All four links are read before anything is saved, so a
                                        // malformed response leaves the cached links untouched.
                                        HCLog.i(TAG, "getLatestVersion" + version);

                                        // 隐私
                                        PreferenceUtils.asyncSave("mjet_preferences",
                                                "service_url_ch",
                                                privacyServiceUrlCh, mApplication);
                                        PreferenceUtils.asyncSave("mjet_preferences",
                                                "service_url_en",
                                                privacyServiceUrlEn, mApplication);
                                        PreferenceUtils.asyncSave("mjet_preferences",
                                                "privacy_url_ch",
                                                personalPrivacyUrlCh, mApplication);
                                        PreferenceUtils.asyncSave("mjet_preferences",
                                                "privacy_url_en",
                                                personalPrivacyUrlEn, mApplication);

                                        PrivacyModel privacyModel = new PrivacyModel(version,
                                                privacyServiceUrlCh, privacyServiceUrlEn,
                                                personalPrivacyUrlCh, personalPrivacyUrlEn);

                                        // Stores the fetched version as pending; sign later copies
                                        // it into "privacy_version", and isSignLatest compares the
                                        // two.
                                        PreferenceUtils.asyncSave("mjet_preferences",
                                                "privacy_not_sign_version",
                                                version, mApplication);
                                        emitter.onNext(privacyModel);
                                    }

                                } catch (JSONException e) {
                                    // The exception text becomes the model's message instead of an
                                    // error signal.
                                    String msg = e.toString();
                                    emitter.onNext(new PrivacyModel(msg));
                                }

                            }, throwable -> emitter.onNext(new PrivacyModel(throwable.toString())));

                        } else {
                            // Without login settings no server is known, so no request is made.
                            HCLog.i(TAG, "loginSetting is null");
                            emitter.onNext(new PrivacyModel("loginSetting is null"));
                        }

                    }, throwable -> emitter.onNext(new PrivacyModel(throwable.toString())));
        });
    }

    /**
     * Both preference values are read when this method is called, not when the Observable is
     * subscribed, so a subscription made later still uses the values seen at call time.
     */
    @SuppressLint("CheckResult")
    @Override
    public Observable<String> uploadSignVersion(String uploadVersion, boolean isAccept) {
        String signVersion = PreferenceUtils.read("mjet_preferences",
                "privacy_version", "", mApplication);
        boolean isUpload = PreferenceUtils.read("mjet_preferences", "PRIVACY_IS_UPLOAD", false, mApplication);
        HCLog.i(TAG, "[uploadSignVersion] signVersion" + signVersion);
        HCLog.i(TAG, "[uploadSignVersion] uploadVersion" + uploadVersion);

        return Observable.create(emitter -> {
            // Completes with no item when no version has been signed yet or the current decision
            // is already uploaded. Because of this, a refusal is only uploaded if some version was
            // signed earlier.
            if (TextUtils.isEmpty(signVersion) || isUpload) {
                emitter.onComplete();
            } else {
                // Waits for the contact dependency, which supplies host, port and token; an error
                // from that wait is the only failure passed on through onError.
                ContactRequestDepency.waitContactRequestDepency(mApplication)
                        .observeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                        .subscribe(contactRequestDepency -> {
                            // The stored token is Base64 text; it is decoded and read as UTF-8 to
                            // form the X-Auth-Token header, and the body carries the device id,
                            // the version, the accept flag and privacy type 0.
                            RxHttp.postJson(String.format("https://%s:%d/v1/usg/acs/privacy/sign",
                                    contactRequestDepency.getHost(), contactRequestDepency.getPort()))
                                    .setJsonParams(new JSONObject()
                                            .put("deviceId", androidId)
                                            .put("version", uploadVersion)
                                            .put("acceptSign", isAccept)
                                            .put("privacyType", 0)
                                            .toString())
                                    .addHeader("X-Auth-Token",
                                            new String(Base64.decode(contactRequestDepency.getToken(), Base64.NO_WRAP),
                                                    Charset.forName("utf-8")))
                                    .addHeader("X-Request-ID", androidId)
                                    .addHeader("Accept-Language", language.getLanguage())
                                    .addHeader("Content-Type", "application/json")
                                    .addHeader("User-Agent", "welink-mobile")
                                    .asString().subscribe((String reqData) -> {
                                HCLog.i(TAG, "[uploadSignVersion] succeed.");
                                // The upload flag is set only for a non-null body, so the next
                                // uploadSignVersion call completes at once until sign or
                                // refuseSign clears the flag again.
                                if (reqData != null) {
                                    PreferenceUtils.save("mjet_preferences",
                                            "PRIVACY_IS_UPLOAD", true, mApplication);
                                }
                                // Records a tracking event for the success with the accept flag as
                                // 1 or 0, the version and the language, for example
                                // {"acceptSign":1,"version":"2.0","languageType":...}.
                                HwmUtilSpecialParam hwmUtilSpecialParam = new HwmUtilSpecialParam();
                                hwmUtilSpecialParam.setEventId(UTEventIdEnum.UT_API.getEventId());
                                hwmUtilSpecialParam.setArg1("ut_event_common_upload_privacy_sign");
                                hwmUtilSpecialParam.setArg2("success");
                                JSONObject jsonObj = new JSONObject();
                                try {
                                    jsonObj.put("acceptSign", isAccept ? 1 : 0);
                                    jsonObj.put("version", uploadVersion);
                                    jsonObj.put("languageType", language.getLanguage());
                                } catch (JSONException exception) {
                                    HCLog.e(TAG, "[uploadSignVersion]: " + exception.toString());
                                }
                                hwmUtilSpecialParam.setArgs(jsonObj.toString());
                                CommonUtil.getInst().UTAddUserTrack(hwmUtilSpecialParam);
                                // Emits the raw server response and does not complete the stream.
                                emitter.onNext(reqData);
                            }, error -> {
                                // On a request failure only a log line and a "fail" tracking event
                                // are produced; the emitter receives nothing from this path.
                                HCLog.i(TAG, "[uploadSignVersion] fail " + error.toString());
                                HwmUtilSpecialParam hwmUtilSpecialParam = new HwmUtilSpecialParam();
                                hwmUtilSpecialParam.setEventId(UTEventIdEnum.UT_API.getEventId());
                                hwmUtilSpecialParam.setArg1("ut_event_common_upload_privacy_sign");
                                hwmUtilSpecialParam.setArg2("fail");
                                JSONObject jsonObj = new JSONObject();
                                try {
                                    jsonObj.put("acceptSign", isAccept ? 1 : 0);
                                    jsonObj.put("version", uploadVersion);
                                    jsonObj.put("languageType", language.getLanguage());
                                } catch (JSONException exception) {
                                    HCLog.e(TAG, "[uploadSignVersion]: " + exception.toString());
                                }
                                hwmUtilSpecialParam.setArgs(jsonObj.toString());
                                CommonUtil.getInst().UTAddUserTrack(hwmUtilSpecialParam);
                            });
                        }, throwable -> {
                            emitter.onError(throwable);
                        });

            }
        });
    }

    /**
     * Order matters: the pending version is read first and then saved as signed, and the upload
     * flag is cleared so a new upload is allowed.
     */
    @Override
    public void sign(boolean isUpload) {
        HCLog.i(TAG, "sign accept");
        notSignPrivacyVersion = PreferenceUtils.read("mjet_preferences", "privacy_not_sign_version", "", mApplication);
        PreferenceUtils.asyncSave("mjet_preferences", "privacy_version", notSignPrivacyVersion, mApplication);
        PreferenceUtils.asyncSave("mjet_preferences", "privacy_is_sign", true, mApplication);
        PreferenceUtils.asyncSave("mjet_preferences", "PRIVACY_IS_UPLOAD", false, mApplication);
        // When isUpload is false, the decision stays local and the upload flag remains false.
        if (isUpload) {
            uploadSignVersion(notSignPrivacyVersion, true)
                    .subscribe(res -> HCLog.e(TAG, "[uploadSignVersion] success: "),
                            throwable -> HCLog.e(TAG, "[uploadSignVersion] failed: " + throwable.toString()));
        } else {
            HCLog.i(TAG, "not need Upload");
        }
    }

    /**
     * Leaves the signed version and the sign flag as they were and only clears the upload flag, so
     * isSign keeps its previous result.
     */
    @Override
    public void refuseSign(boolean isUpload) {
        HCLog.i(TAG, "sign refuse");
        PreferenceUtils.asyncSave("mjet_preferences", "PRIVACY_IS_UPLOAD", false, mApplication);
        notSignPrivacyVersion = PreferenceUtils.read("mjet_preferences", "privacy_not_sign_version", "", mApplication);
        // Uploads the pending version with acceptSign false, subject to the same once-per-flag and
        // signed-version gate as sign.
        if (isUpload) {
            uploadSignVersion(notSignPrivacyVersion, false)
                    .subscribe(res -> HCLog.e(TAG, "[uploadSignVersion] success: "),
                            throwable -> HCLog.e(TAG, "[uploadSignVersion] failed: " + throwable.toString()));
        } else {
            HCLog.i(TAG, "not need Upload");
        }
    }

    /**
     * Returns defaultUrl until a successful getLatestVersion has cached the link for the current
     * language.
     */
    @Override
    public String getPrivacyUrl(String defaultUrl) {
        return PreferenceUtils.read("mjet_preferences",
                isChinese ? "privacy_url_ch" : "privacy_url_en", defaultUrl, mApplication);
    }

    @Override
    public String getServiceUrl(String defaultUrl) {
        return PreferenceUtils.read("mjet_preferences",
                isChinese ? "service_url_ch" : "service_url_en", defaultUrl, mApplication);
    }

    /**
     * Stays true after the first sign, even if a newer pending version has been fetched since; use
     * isSignLatest to check the current version.
     */
    @Override
    public boolean isSign() {
        return PreferenceUtils.read("mjet_preferences", "privacy_is_sign", false, mApplication);
    }

    @Override
    public boolean isSignLatest() {
        notSignPrivacyVersion = PreferenceUtils.read("mjet_preferences", "privacy_not_sign_version", "", mApplication);
        String signVersion = PreferenceUtils.read("mjet_preferences", "privacy_version", "", mApplication);
        // True only when a signed version exists and matches the pending one. For example, signed
        // "2.0" with pending "2.0" gives true; a fetch that stores pending "3.0" makes it false
        // until sign runs again; an empty signed version always gives false.
        return !TextUtils.isEmpty(signVersion) && signVersion.equals(notSignPrivacyVersion);
    }

}
