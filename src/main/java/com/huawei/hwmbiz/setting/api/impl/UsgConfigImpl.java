/*
 * Stores server-pushed configuration, given as a flat JSON object of key/value pairs, after
 * filtering and routing each item. The camera and microphone permission items go straight to the
 * public system config. The experience-conference ID item is split into an ID and a password, and
 * the password is encrypted through KmcManager. Other keys that pass checkIsKeyValid are written
 * in one batch through PrivateConfigImpl.setConfigArray. dealWithUsgConfig turns the object into
 * an array of strkey/strvalue items and hands it to dealWithConfigItem on the sub-thread
 * scheduler, while the getters read single values from PrivateConfigCache.
 */
package com.huawei.hwmbiz.setting.api.impl;

import android.app.Application;

import com.huawei.cloudlink.db.impl.PublicDB;
import com.huawei.cloudlink.security.impl.KmcManager;
import com.huawei.hwmbiz.setting.DBConfigItem;
import com.huawei.hwmbiz.setting.api.PrivateConfigApi;
import com.huawei.hwmbiz.setting.api.UsgConfigApi;
import com.huawei.hwmbiz.setting.cache.PrivateConfigCache;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.hook.api.ApiFactory;
import com.huawei.hwmlogger.HCLog;

import io.reactivex.Observable;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UsgConfigImpl implements UsgConfigApi {
    private static final String TAG = UsgConfigImpl.class.getSimpleName();

    /**
     * Static, so each constructor call replaces the Application seen by every instance of this
     * class.
     */
    private static Application mApplication;

    public UsgConfigImpl(Application application) {
        mApplication = application;
    }

    public static UsgConfigApi getInstance(Application application) {
        return ApiFactory.getInstance().getApiInstance(UsgConfigImpl.class, application, false);
    }

    @Override
    public Observable<Boolean> dealWithUsgConfig(JSONObject configDatas) {
        // configDatas must be non-null; length() here is the number of keys.
        HCLog.i(TAG, "dealWithUsgConfig, data length=" + configDatas.length());
        return Observable.create(config -> {
            try {
                JSONArray jsonArray = new JSONArray();
                // Each key becomes one {strkey, strvalue} item. For example,
                // {"Device.UICfg.A":"1"} yields [{"strkey":"Device.UICfg.A","strvalue":"1"}].
                for (Iterator<String> iter = configDatas.keys(); iter.hasNext(); ) {
                    String key = iter.next();
                    String value = configDatas.getString(key);

                    JSONObject item = new JSONObject();
                    item.put("strkey", key);
                    item.put("strvalue", value);
                    jsonArray.put(item);
                }
                // The item processing is subscribed on the sub-thread scheduler. Its emitted
                // result and any error are forwarded to this Observable's subscriber.
                dealWithConfigItem(jsonArray)
                        .subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                        .subscribe(config::onNext, throwable -> {
                                HCLog.e(TAG, "dealWithUsgConfig , error=" + throwable.toString());
                                config.onError(throwable);
                        });
            } catch (JSONException e) {
                HCLog.e(TAG, "dealWithServerConfig failed, error=" + e);
                config.onError(new IllegalArgumentException("dealWithServerConfig failed, error="
                        + e));
            }
        });
    }

    /**
     * Allow-list for batch-written keys: any key starting with Device.UICfg or Device.NetworkCfg,
     * plus the listed DBConfigItem keys matched exactly. Keys that fail it are dropped without a
     * log by dealWithConfigItem.
     */
    private boolean checkIsKeyValid(String strkey) {
        return (strkey.startsWith("Device.UICfg")
                || strkey.startsWith("Device.NetworkCfg")
                || DBConfigItem.START_SHARE_BFCP.getKey().equals(strkey)
                || DBConfigItem.IS_ENABLE_EXPERIENCE_CONF.getKey().equals(strkey)
                || DBConfigItem.EXPERIENCE_CONF_ID.getKey().equals(strkey)
                || DBConfigItem.SCREAM_DETECTION.getKey().equals(strkey)
                || DBConfigItem.EXPERIENCE_CONF_IIMES.getKey().equals(strkey)
                || DBConfigItem.IS_ENABLE_HISTORY_CONF_LIST.getKey().equals(strkey)
                || DBConfigItem.ACTIVATION_APPLY_ADDRESS.getKey().equals(strkey)
                || DBConfigItem.IS_LOCK_SHARE_ALLOWED.getKey().equals(strkey)
                || DBConfigItem.IM_LIMIT_TEXT.getKey().equals(strkey)
                || DBConfigItem.FEEDBACK_TO_OPS_ADDRESS.getKey().equals(strkey));
    }

    /**
     * Turns "confId*password" into a JSON string holding the encrypted password's cipher, salt and
     * IV plus the plain conference ID. Empty input, a split that does not give exactly two parts,
     * or an empty password all emit "" instead.
     */
    public Observable<String> dealExperienceConfIdValue(String strconfinfoValue) {
        return Observable.create(emitter -> {
            if (strconfinfoValue.length() <= 0) {
                emitter.onNext("");
                return;
            }
            // 格式为 会议ID*密码，密码加密后保存
            String[] configIDArray = strconfinfoValue.split("[*]");
            // split drops trailing empty strings, so "123*" gives one element and emits "", as
            // does "1*2*3". A leading star, as in "*abc", passes with an empty conference ID.
            if (configIDArray == null || configIDArray.length != 2
                    || configIDArray[1].length() <= 0) {
                emitter.onNext("");
                return;
            }

            // Encryption errors reach the subscriber through onError.
            KmcManager.getInstance(mApplication).encryptPassword(configIDArray[1])
                    .map(result -> {
                        JSONObject data = new JSONObject();
                        data.put("cipher", result.getCiperPassword());
                        data.put("salt", result.getRandom());
                        data.put("confid", configIDArray[0]);
                        data.put("useriv", result.getIV());
                        return data.toString();
                    })
                    .subscribe(emitter::onNext, emitter::onError);
        });
    }

    /**
     * Emits whatever setConfigArray emits for the filtered batch. The camera and microphone writes
     * started along the way do not affect that value.
     */
    public Observable<Boolean> dealWithConfigItem(JSONArray configArray) {
        return Observable.create(emitter -> {
            // Only null is rejected. An empty array still reaches setConfigArray, with an empty
            // batch.
            if (configArray == null) {
                emitter.onError(new IllegalArgumentException("dealWithConfigItem param is null or "
                        + "length is 0 "));
                return;
            }

            // experienceIdObj stays null when no ID item is present. In that case the other items
            // are written without it.
            JSONArray otherConfArray = new JSONArray();
            JSONObject experienceIdObj = null;
            // A non-object element makes getJSONObject throw JSONException, which
            // Observable.create delivers to the subscriber as onError.
            for (int i = 0; i < configArray.length(); i++) {
                JSONObject item = configArray.getJSONObject(i);
                if (item == null || !item.has("strkey") || item.isNull("strkey")
                        || !item.has("strvalue") || item.isNull("strvalue")) {
                    continue;
                }
                String key = item.getString("strkey");
                String value = item.getString("strvalue");
                // This test runs before checkIsKeyValid, so the ID item never enters the batch in
                // raw form; if several ID items appear, the last one is used.
                if (key.equals("Device.UICfg.Conf.ExperienceConferenceID")) {
                    experienceIdObj = item;
                } else if (key.equals(DBConfigItem.IS_CAMERA_ALLOWED.getKey())
                        || key.equals(DBConfigItem.IS_MICROPHONE_ALLOWED.getKey())) {
                    // These two keys are written at once and on their own; their results are not
                    // awaited and do not affect the emitted value.
                    saveSysConfig(key, value).subscribe();
                } else {
                    if (checkIsKeyValid(key)) {
                        otherConfArray.put(item);
                    }
                }
            }
            PrivateConfigApi privateConfigApi = PrivateConfigImpl.getInstance(mApplication);
            // When the ID item is absent, the other items are written on their own. The
            // EXPERIENCE_CONF_INFO entry is appended after the other items, so it is written in
            // the same batch.
            if (experienceIdObj != null) {
                // The appended entry is an object keyed by EXPERIENCE_CONF_INFO, not a
                // strkey/strvalue pair. An invalid ID value still appends an entry whose value is
                // "".
                dealExperienceConfIdValue(experienceIdObj.getString("strvalue"))
                        .map(result -> {
                            otherConfArray.put(new JSONObject()
                                    .put(DBConfigItem.EXPERIENCE_CONF_INFO.getKey(), result));
                            return otherConfArray;
                        })
                        .flatMap(privateConfigApi::setConfigArray)
                        .subscribe(emitter::onNext, emitter::onError);
            } else {
                privateConfigApi.setConfigArray(otherConfArray)
                        .subscribe(emitter::onNext, emitter::onError);
            }
        });
    }

    @Override
    public Observable<String> getChineseHelpUrl() {
        // Each getter here reads one key from PrivateConfigCache and returns that Observable
        // unchanged, with no default applied in this class.
        return PrivateConfigCache.getInstance(mApplication)
                .getStringValue(DBConfigItem.CHINESE_HELP_URL.getKey());
    }

    @Override
    public Observable<String> getOtherLanguageHelpUrl() {
        return PrivateConfigCache.getInstance(mApplication)
                .getStringValue(DBConfigItem.OTHER_LANGUAGES_HELP_URL.getKey());
    }

    @Override
    public Observable<Integer> getMediaTraceLogUpload() {
        return PrivateConfigCache.getInstance(mApplication)
                .getIntValue(DBConfigItem.IS_COLLECT_MEDIA_LOG.getKey());
    }

    @Override
    public Observable<String> getActivationApplyAddr() {
        return PrivateConfigCache.getInstance(mApplication)
                .getStringValue(DBConfigItem.ACTIVATION_APPLY_ADDRESS.getKey());
    }

    @Override
    public Observable<Integer> isLockShareAllowed() {
        return PrivateConfigCache.getInstance(mApplication)
                .getIntValue(DBConfigItem.IS_LOCK_SHARE_ALLOWED.getKey());
    }

    @Override
    public Observable<String> getInternetServer() {
        return PrivateConfigCache.getInstance(mApplication)
                .getStringValue(DBConfigItem.INTERNET_SERVER_ADDRESS.getKey());
    }

    @Override
    public Observable<String> getMiddleServer() {
        return PrivateConfigCache.getInstance(mApplication)
                .getStringValue(DBConfigItem.MIDDLE_SERVER_ADDRESS.getKey());
    }

    @Override
    public Observable<String> getCastHelpDetailUrl() {
        return PrivateConfigCache.getInstance(mApplication)
                .getStringValue(DBConfigItem.CAST_HELP_DETAIL_URL.getKey());
    }

    @Override
    public Observable<Integer> getImTextLimit() {
        return PrivateConfigCache.getInstance(mApplication)
                .getIntValue(DBConfigItem.IM_LIMIT_TEXT.getKey());
    }

    @Override
    public Observable<String> getOpsAddress() {
        return PrivateConfigCache.getInstance(mApplication)
                .getStringValue(DBConfigItem.FEEDBACK_TO_OPS_ADDRESS.getKey());
    }

    /**
     * Wraps PublicDB.addSysConfig so that a failure becomes an emitted false rather than an error;
     * the caller subscribes without handlers.
     */
    private Observable<Boolean> saveSysConfig(String key, String value) {
        return Observable.create(emitter -> PublicDB.getInstance(mApplication)
                .addSysConfig(key, value)
                .subscribe(result -> {
                    HCLog.d(TAG, "addSysConfig succeed.");
                    emitter.onNext(true);
                }, (Throwable throwable) -> {
                    HCLog.e(TAG, "addSysConfig failed.");
                    // The error is turned into false here, so subscribers of saveSysConfig see no
                    // onError from the write.
                    emitter.onNext(false);
                }));
    }
}
