/*
 * Extends AbsCache with CtdConfigImpl as the source that forceLoad reads. uploadCTDConfig talks
 * only to the click-to-dial server. saveCTDConfig writes to the database and then updates the
 * in-memory copy. The two are separate Observables, and neither calls the other.
 */
package com.huawei.hwmbiz.login.cache;

import android.app.Application;

import com.huawei.hwmbiz.contact.api.impl.ContactRequestDepency;
import com.huawei.hwmbiz.login.api.impl.CtdConfigImpl;
import com.huawei.hwmbiz.login.model.LoginInfoModel;
import com.huawei.hwmbiz.setting.cache.model.CtdConfigModel;
import com.huawei.hwmfoundation.cache.AbsCache;
import com.huawei.hwmfoundation.hook.api.ApiFactory;
import com.huawei.hwmlogger.HCLog;

import io.reactivex.Observable;

import org.json.JSONObject;

import rxhttp.wrapper.RxHttp;

/**
 * The click-to-dial settings loaded once from the private database; a change is sent to the
 * click-to-dial server first and saved locally when the server took it.
 */
public class CtdConfigCache extends AbsCache<CtdConfigModel> {
    private static final String TAG = "CtdConfigCache";

    private final Application application;

    public CtdConfigCache(Application application) {
        super("loadCtdConfig");
        this.application = application;
    }

    /**
     * Asks ApiFactory for the instance of this class built with the given application.
     */
    public static synchronized CtdConfigCache getInstance(Application application) {
        return ApiFactory.getInstance().getCacheInstane(CtdConfigCache.class, application);
    }

    @Override
    protected Observable<CtdConfigModel> forceLoad() {
        return CtdConfigImpl.getInstance(application).queryCtdConfig();
    }

    /**
     * Empty: nothing extra is done before a new value is cached.
     */
    @Override
    protected void beforeSetNewCacheData(CtdConfigModel newData) {
    }

    /**
     * Emits true when the server answered with return code "000000000".
     */
    public Observable<Boolean> uploadCTDConfig(CtdConfigModel ctdConfig) {
        // A one-element array lets the first lambda pass the token to the later one, because a
        // lambda can only capture effectively final locals.
        final String[] token = new String[1];
        return ContactRequestDepency.waitContactRequestDepency(application)
                .flatMap(dependency -> {
                    token[0] = dependency.getToken();
                    return LoginInfoCache.getInstance(application).getCacheDataAsyncBlock();
                })
                .flatMap((LoginInfoModel loginInfo) -> RxHttp
                        .putJson(String.format("https://%s:%d/opengw/number/%s/ctdconfig", loginInfo.getCtdUrl(),
                                loginInfo.getServerPort(), loginInfo.getSipNumber().split("@")[0]))
                        .addHeader("Authorization", "Basic " + token[0])
                        .setJsonParams(new JSONObject().put("callType", ctdConfig.getCallType())
                                .put("callbackNumber", ctdConfig.getCallbackNumber()).toString())
                        .asString())
                .map(result -> {
                    // A body that is not JSON throws JSONException, which the map turns into
                    // onError.
                    JSONObject response = new JSONObject(result);
                    // optString returns "" when returnCode is missing, so a missing code counts as
                    // failure.
                    boolean success = "000000000".equals(response.optString("returnCode"));
                    HCLog.i(TAG, "[uploadCTDConfig] success: " + success);
                    return success;
                });
    }

    public Observable<Boolean> saveCTDConfig(CtdConfigModel ctdConfig) {
        // The cache is set from the argument only after the database call emits, so a database
        // error leaves the cached value unchanged.
        return CtdConfigImpl.getInstance(application).saveCTDConfig(ctdConfig)
                .doOnNext(saved -> setCacheData(ctdConfig));
    }
}
