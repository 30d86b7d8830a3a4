/*
 * Caches the LoginSetting in AbsCache, with forceLoad reading it through LoginSettingImpl.
 * updateLoginSetting writes new rows through the same implementation, then forces a reload. The
 * cache therefore holds what the database query returns afterwards, not the rows that were passed
 * in.
 */
package com.huawei.hwmbiz.login.cache;

import android.app.Application;

import com.huawei.hwmbiz.login.impl.LoginSettingImpl;
import com.huawei.hwmbiz.login.model.LoginSetting;
import com.huawei.hwmfoundation.cache.AbsCache;
import com.huawei.hwmfoundation.hook.api.ApiFactory;

import io.reactivex.Observable;

import org.json.JSONArray;

/**
 * The login settings (server, proxy, certificate) loaded once from the public database.
 */
public class LoginSettingCache extends AbsCache<LoginSetting> {
    private final Application application;

    public LoginSettingCache(Application application) {
        super("loadLoginSetting");
        this.application = application;
    }

    public static synchronized LoginSettingCache getInstance(Application application) {
        return ApiFactory.getInstance().getCacheInstane(LoginSettingCache.class, application);
    }

    @Override
    protected Observable<LoginSetting> forceLoad() {
        return LoginSettingImpl.getInstance(application).queryAllLoginSetting();
    }

    /**
     * Empty: nothing is done before a loaded value replaces the cached one.
     */
    @Override
    protected void beforeSetNewCacheData(LoginSetting newData) {
    }

    /**
     * Saves the "key"/"value" rows, then loads the settings again and emits them.
     */
    public Observable<LoginSetting> updateLoginSetting(JSONArray loginSettings) {
        // The reload runs only after the save emits; a save error skips the reload and reaches the
        // subscriber as onError.
        return LoginSettingImpl.getInstance(application).saveLoginSettings(loginSettings)
                .flatMap(saved -> getCacheDataAsyncBlockForceLoad());
    }
}
