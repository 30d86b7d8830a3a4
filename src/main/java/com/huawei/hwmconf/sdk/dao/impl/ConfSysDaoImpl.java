/*
 * Persists and reads settings as key/value rows through PublicDB's system-config store, exposing
 * each operation as an RxJava Observable whose database work starts only when it is subscribed.
 * Writers call addSysConfig with a fixed key and emit true on success or false on failure. Readers
 * call querySysConfig(1, key), take the row from the result's param object and emit its strvalue,
 * or a default when no row exists. The camera and microphone readers zip a corporate key with a
 * user key and let the user value override the corporate one. Each save/get pair must use the same
 * key string for a value to round-trip.
 */
package com.huawei.hwmconf.sdk.dao.impl;

import android.app.Application;
import android.text.TextUtils;

import com.huawei.cloudlink.db.impl.PublicDB;
import com.huawei.cloudlink.tup.model.TupResult;
import com.huawei.hwmbiz.login.cache.LoginInfoCache;
import com.huawei.hwmbiz.setting.DBConfigItem;
import com.huawei.hwmconf.sdk.dao.ConfSysDaoApi;
import com.huawei.hwmconf.sdk.dao.model.ConfListDaoModel;
import com.huawei.hwmfoundation.hook.api.ApiFactory;
import com.huawei.hwmlogger.HCLog;

import io.reactivex.Observable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callers reach it through getInstance; the private constructor only records the Application that
 * every PublicDB and LoginInfoCache lookup in this class is given.
 */
public class ConfSysDaoImpl implements ConfSysDaoApi {

    private static final String TAG = ConfSysDaoImpl.class.getSimpleName();

    /**
     * Assigned only in the constructor. Every method passes it to PublicDB.getInstance, so it must
     * be non-null before any Observable here is subscribed.
     */
    private Application mApplication = null;

    private ConfSysDaoImpl(Application application) {
        mApplication = application;
    }

    /**
     * Creation is delegated to ApiFactory with this class, the Application and false. Because the
     * constructor is private, code outside this class cannot call it directly.
     */
    public static synchronized ConfSysDaoImpl getInstance(Application application) {
        return ApiFactory.getInstance().getApiInstance(ConfSysDaoImpl.class, application, false);
    }

    /**
     * Serializes the model with toJSONArray and stores the JSON text under confInfoList, the same
     * key queryConfList and deleteConfList use. A storage error is reported as a false item, not
     * through onError.
     */
    @Override
    public Observable<Boolean> saveConfList(ConfListDaoModel confListDaoModel) {
        // Observable.create defers the write until subscription, and each new subscriber triggers
        // another addSysConfig call.
        return Observable.create(emitter -> {
            PublicDB.getInstance(mApplication)
                    .addSysConfig("confInfoList", confListDaoModel.toJSONArray().toString())
                    .subscribe(tupResult -> {
                        HCLog.i(TAG, "saveConfList succeed.");
                        emitter.onNext(true);
                    }, throwable -> {
                        HCLog.e(TAG, "saveConfList failed.");
                        emitter.onNext(false);
                    });
        });
    }

    /**
     * Stores under noLoginNickName, the key getNickName reads; as with the other writers, a
     * failure yields false rather than an error.
     */
    @Override
    public Observable<Boolean> saveNickName(String nickName) {
        return Observable.create(emitter -> {
            PublicDB.getInstance(mApplication)
                    .addSysConfig("noLoginNickName", nickName)
                    .subscribe(tupResult -> {
                        HCLog.i(TAG, "saveNickName succeed.");
                        emitter.onNext(true);
                    }, throwable -> {
                        HCLog.e(TAG, "saveNickName failed.");
                        emitter.onNext(false);
                    });
        });
    }

    /**
     * Emits the stored nick name, or an empty string when the query reports no row.
     */
    @Override
    public Observable<String> getNickName() {
        return Observable.create(emitter -> {
            PublicDB.getInstance(mApplication)
                    .querySysConfig(1, "noLoginNickName")
                    .subscribe(tupResult -> {
                        HCLog.i(TAG, " queryConfList String.valueOf(tupResult.getParam() " + tupResult.getParam());
                        JSONObject param = tupResult.getJSONObject("param");
                        // optInt returns 0 when _retlen is absent, so a missing count is treated
                        // like an empty result. For example, a param of
                        // {"_retlen":1,"_sysconfiglist":[{"strvalue":"guest"}]} yields "guest",
                        // while with _retlen 0 the list is never read.
                        int retlen = param.optInt("_retlen");
                        String nickName = "";
                        if (retlen > 0) {
                            JSONArray _sysconfiglist = param.getJSONArray("_sysconfiglist");
                            if(_sysconfiglist.length() > 0){
                                //因为是主键索引，最多一条数据，所以index = 0
                                nickName =  _sysconfiglist.getJSONObject(0).optString("strvalue");
                            }
                        }
                        emitter.onNext(nickName);
                    }, throwable -> {
                        HCLog.e(TAG, throwable.toString());
                    });
        });
    }

    /**
     * Unlike the writers, this reports failure through onError. Success is reported as whether the
     * delete's result code equals 1, so any other code emits false.
     */
    @Override
    public Observable<Boolean> deleteConfList() {
        return Observable.create(emitter -> {
           // The delete is chained after getUserUuidBlock with flatMap, so it runs only after that
           // lookup emits. An error from the lookup skips the delete and reaches this emitter's
           // onError.
           LoginInfoCache.getInstance(mApplication).getUserUuidBlock()
                    .flatMap(uuid -> PublicDB.getInstance(mApplication)
                            .deleteSysConfig(1, "confInfoList"))
                    .subscribe(tupResult -> {
                        HCLog.i(TAG, "deleteConfList succeed.");
                        emitter.onNext(tupResult.getResult() == 1);
                    }, throwable -> {
                        HCLog.e(TAG, "deleteConfList failed: " + throwable.toString());
                        emitter.onError(throwable);
                    });
        });
    }

    /**
     * Turning the raw query result into a model is left to ConfListDaoModel.newInstance, which
     * receives the whole TupResult rather than an extracted strvalue.
     */
    @Override
    public Observable<ConfListDaoModel> queryConfList() {
        return Observable.create(emitter -> {
            PublicDB.getInstance(mApplication)
                    .querySysConfig(1, "confInfoList")
                    .subscribe(tupResult -> {
                        HCLog.i(TAG, " queryConfList String.valueOf(tupResult.getParam() " + tupResult.getParam());
                        emitter.onNext(ConfListDaoModel.newInstance(tupResult));
                    }, throwable -> {
                        HCLog.e(TAG, throwable.toString());
                    });
        });
    }

    /**
     * Stored under phoneNumber, the key getPhoneNumber reads; a failure yields false.
     */
    @Override
    public Observable<Boolean> savePhoneNumber(String phoneNumber) {
        return Observable.create(emitter -> {
            PublicDB.getInstance(mApplication)
                    .addSysConfig("phoneNumber", phoneNumber)
                    .subscribe(tupResult -> {
                        HCLog.i(TAG, "savePhoneNumber succeed.");
                        emitter.onNext(true);
                    }, throwable -> {
                        HCLog.e(TAG, "savePhoneNumber failed.");
                        emitter.onNext(false);
                    });
        });
    }

    /**
     * Uses the same single-row extraction as getNickName, but a JSONException from a malformed
     * result is caught and logged here.
     */
    @Override
    public Observable<String> getPhoneNumber() {
        return Observable.create(emitter -> {
            PublicDB.getInstance(mApplication)
                    .querySysConfig(1, "phoneNumber")
                    .subscribe(tupResult -> {
                        // An empty string is emitted when the count is 0 or the list is empty, so
                        // callers must treat "" as "not saved".
                        try {
                            JSONObject param = tupResult.getJSONObject("param");
                            int retlen = param.optInt("_retlen");
                            String phoneNumber = "";
                            if (retlen > 0) {
                                JSONArray _sysconfiglist = param.getJSONArray("_sysconfiglist");
                                if(_sysconfiglist.length() > 0){
                                    //因为是主键索引，最多一条数据，所以index = 0
                                    phoneNumber = _sysconfiglist.getJSONObject(0).optString("strvalue");
                                }
                            }
                            emitter.onNext(phoneNumber);
                        } catch (JSONException e) {
                            HCLog.e(TAG, e.toString());
                        }
                    }, throwable -> {
                        HCLog.e(TAG, throwable.toString());
                    });
        });
    }

    /**
     * Stored under countryCode, the key getCountryCode reads; a failure yields false.
     */
    @Override
    public Observable<Boolean> saveCountryCode(String countryCode) {
        return Observable.create(emitter -> {
            PublicDB.getInstance(mApplication)
                    .addSysConfig("countryCode", countryCode)
                    .subscribe(tupResult -> {
                        HCLog.i(TAG, "saveCountryCode succeed.");
                        emitter.onNext(true);
                    }, throwable -> {
                        HCLog.e(TAG, "saveCountryCode failed.");
                        emitter.onNext(false);
                    });
        });
    }

    /**
     * Same extraction as getPhoneNumber, and the raw param is also logged before parsing.
     */
    @Override
    public Observable<String> getCountryCode() {
        return Observable.create(emitter -> {
            PublicDB.getInstance(mApplication)
                    .querySysConfig(1, "countryCode")
                    .subscribe(tupResult -> {
                        try {
                            HCLog.i(TAG, " getCountryCode result: " + tupResult.getParam());
                            JSONObject param = tupResult.getJSONObject("param");
                            int retlen = param.optInt("_retlen");
                            String countryCode = "";
                            if (retlen > 0) {
                                JSONArray _sysconfiglist = param.getJSONArray("_sysconfiglist");
                                if(_sysconfiglist.length() > 0){
                                    //因为是主键索引，最多一条数据，所以index = 0
                                    countryCode =  _sysconfiglist.getJSONObject(0).optString("strvalue");
                                }
                            }
                            emitter.onNext(countryCode);
                        } catch (JSONException e) {
                            HCLog.e(TAG, e.toString());
                        }
                    }, throwable -> {
                        HCLog.e(TAG, throwable.toString());
                    });
        });
    }

    /**
     * Stores the caller's string under the user camera key. isTurnOnCamera acts only on "1" or
     * "0", so any other value behaves as if the user never chose.
     */
    @Override
    public Observable<Boolean> setIsTurnOnCamera(String value) {
        return Observable.create(emitter -> {
            PublicDB.getInstance(mApplication)
                    .addSysConfig(DBConfigItem.IS_TURN_ON_CAMERA.getKey(), value)
                    .subscribe(tupResult -> {
                        HCLog.d(TAG, "saveTurnOnCamera succeed.");
                        emitter.onNext(true);
                    }, throwable -> {
                        HCLog.e(TAG, "saveTurnOnCamera failed.");
                        emitter.onNext(false);
                    });
        });
    }

    /**
     * Decides the camera state from two rows: the corporate IS_CAMERA_ALLOWED value sets a
     * baseline and the user IS_TURN_ON_CAMERA value can override it. The combined result is
     * forwarded to this emitter together with any error or completion from the zip.
     */
    @Override
    public Observable<Boolean> isTurnOnCamera() {
        return Observable.create(emitter -> {
            // Both queries are only built here; zip subscribes to them together.
            Observable<TupResult> switchSetByCorpObs = PublicDB.getInstance(mApplication)
                    .querySysConfig(1, DBConfigItem.IS_CAMERA_ALLOWED.getKey());

            Observable<TupResult> switchSetByUserObs = PublicDB.getInstance(mApplication)
                    .querySysConfig(1, DBConfigItem.IS_TURN_ON_CAMERA.getKey());

            // zip pairs the first result of each query, so the combiner runs only once both have
            // answered.
            Observable.zip(switchSetByCorpObs, switchSetByUserObs,
                    (switchSetByCorp, switchSetByUser) -> {
                        // The camera defaults to off: with both rows missing, the result is false.
                        boolean switchOn = false;
                        if (switchSetByCorp != null && switchSetByUser != null) {
                            String valueCorp = "";
                            try {
                                JSONObject param = switchSetByCorp.getJSONObject("param");
                                int retlen = param.optInt("_retlen");
                                if (retlen > 0) {
                                    JSONArray _sysconfiglist = param.getJSONArray("_sysconfiglist");
                                    if(_sysconfiglist.length() > 0){
                                        //因为是主键索引，最多一条数据，所以index = 0
                                        valueCorp =  _sysconfiglist.getJSONObject(0).optString("strvalue");
                                    }
                                }
                                // Only a corporate "1" turns the baseline on; "0", an empty value
                                // or any other text leaves it off.
                                if ("1".equals(valueCorp)) {
                                    switchOn = true;
                                } else if ("0".equals(valueCorp)) {
                                    switchOn = false;
                                } else {
                                    switchOn = false;
                                    HCLog.d(TAG, "CorpSetting cameraSwitch not set");
                                }
                                String valueUser = "";
                                JSONObject userParam = switchSetByUser.getJSONObject("param");
                                int userRetlen = userParam.optInt("_retlen");
                                if (userRetlen > 0) {
                                    JSONArray _sysconfiglist = userParam.getJSONArray("_sysconfiglist");
                                    if (_sysconfiglist.length() > 0) {
                                        //因为是主键索引，最多一条数据，所以index = 0
                                        valueUser =  _sysconfiglist.getJSONObject(0).optString("strvalue");
                                    }
                                }
                                // A user "1" or "0" replaces the corporate result, and anything
                                // else keeps it. For example, corp "0" with user "1" gives true;
                                // corp "1" with user unset gives true; corp "1" with user "0"
                                // gives false.
                                if ("1".equals(valueUser)) {
                                    switchOn = true;
                                } else if ("0".equals(valueUser)) {
                                    switchOn = false;
                                } else {
                                    HCLog.d(TAG, "UserSetting cameraSwitch not set");
                                }
                            } catch (JSONException e) {
                                HCLog.e(TAG, "isTurnOnCamera : e" + e.toString());
                            }
                        } else {
                            HCLog.e(TAG, "switchSetByCorp or switchSetByUser is null");
                        }
                        return switchOn;
                    }).subscribe(
                    emitter::onNext,
                    emitter::onError,
                    emitter::onComplete
            );
        });
    }

    /**
     * Stores the caller's string under the user microphone key. Only "1" or "0" affect
     * isTurnOnMic; other text counts as unset.
     */
    @Override
    public Observable<Boolean> setIsTurnOnMic(String value) {
        return Observable.create(emitter -> {
            PublicDB.getInstance(mApplication)
                    .addSysConfig(DBConfigItem.IS_TURN_ON_MIC.getKey(), value)
                    .subscribe(tupResult -> {
                        HCLog.d(TAG, "saveTurnOnMic succeed.");
                        emitter.onNext(true);
                    }, throwable -> {
                        HCLog.e(TAG, "saveTurnOnMic failed.");
                        emitter.onNext(false);
                    });
        });
    }

    /**
     * Uses the same corporate-then-user merge as isTurnOnCamera, but with IS_MICROPHONE_ALLOWED
     * and IS_TURN_ON_MIC and a default of on.
     */
    @Override
    public Observable<Boolean> isTurnOnMic() {
        return Observable.create(emitter -> {
            Observable<TupResult> switchSetByCorpObs = PublicDB.getInstance(mApplication)
                    .querySysConfig(1, DBConfigItem.IS_MICROPHONE_ALLOWED.getKey());

            Observable<TupResult> switchSetByUserObs = PublicDB.getInstance(mApplication)
                    .querySysConfig(1, DBConfigItem.IS_TURN_ON_MIC.getKey());

            Observable.zip(switchSetByCorpObs, switchSetByUserObs,
                    (switchSetByCorp, switchSetByUser) -> {
                        // The microphone defaults to on, the opposite of the camera, so with both
                        // rows missing the result is true.
                        boolean switchOn = true;
                        if (switchSetByCorp != null && switchSetByUser != null) {
                            String valueCorp = "";
                            try {
                                JSONObject param = switchSetByCorp.getJSONObject("param");
                                int retlen = param.optInt("_retlen");
                                if (retlen > 0) {
                                    JSONArray _sysconfiglist = param.getJSONArray("_sysconfiglist");
                                    if(_sysconfiglist.length() > 0){
                                        //因为是主键索引，最多一条数据，所以index = 0
                                        valueCorp =  _sysconfiglist.getJSONObject(0).optString("strvalue");
                                    }
                                }
                                // Here only a corporate "0" turns the baseline off; "1", an empty
                                // value or other text leaves it on.
                                if ("1".equals(valueCorp)) {
                                    switchOn = true;
                                } else if ("0".equals(valueCorp)) {
                                    switchOn = false;
                                } else {
                                    switchOn = true;
                                    HCLog.d(TAG, "CorpSetting micSwitch not set");
                                }
                                String valueUser = "";
                                JSONObject userParam = switchSetByUser.getJSONObject("param");
                                int userRetlen = userParam.optInt("_retlen");
                                if (userRetlen > 0) {
                                    JSONArray _sysconfiglist = userParam.getJSONArray("_sysconfiglist");
                                    if(_sysconfiglist.length() > 0){
                                        //因为是主键索引，最多一条数据，所以index = 0
                                        valueUser =  _sysconfiglist.getJSONObject(0).optString("strvalue");
                                    }
                                }
                                // The user value overrides as for the camera. For example, corp
                                // unset with user unset gives true; corp "0" with user unset gives
                                // false; corp "0" with user "1" gives true.
                                if ("1".equals(valueUser)) {
                                    switchOn = true;
                                } else if ("0".equals(valueUser)) {
                                    switchOn = false;
                                } else {
                                    HCLog.d(TAG, "UserSetting micSwitch not set");
                                }
                            } catch (JSONException e) {
                                HCLog.e(TAG, "isTurnOnMic : e" + e.toString());
                            }
                        } else {
                            HCLog.e(TAG, "switchSetByCorp or switchSetByUser is null");
                        }
                        return switchOn;
                    }).subscribe(
                    emitter::onNext,
                    emitter::onError,
                    emitter::onComplete
            );
        });
    }

    /**
     * Stored under SBCAddress, the key getSBCAddress reads; a failure yields false.
     */
    @Override
    public Observable<Boolean> saveSBCAddress(String address) {
        return Observable.create(emitter -> {
            PublicDB.getInstance(mApplication)
                    .addSysConfig("SBCAddress", address)
                    .subscribe(tupResult -> {
                        HCLog.i(TAG, "saveSBCAddress succeed.");
                        emitter.onNext(true);
                    }, throwable -> {
                        HCLog.e(TAG, "saveSBCAddress failed.");
                        emitter.onNext(false);
                    });
        });
    }

    /**
     * Emits the stored address or an empty string, and logs the value it read.
     */
    @Override
    public Observable<String> getSBCAddress() {
        return Observable.create(emitter -> {
            PublicDB.getInstance(mApplication)
                    .querySysConfig(1, "SBCAddress")
                    .subscribe(tupResult -> {
                        try {
                            JSONObject param = tupResult.getJSONObject("param");
                            int retlen = param.optInt("_retlen");
                            String value = "";
                            if (retlen > 0) {
                                JSONArray _sysconfiglist = param.getJSONArray("_sysconfiglist");
                                if(_sysconfiglist.length() > 0){
                                    //因为是主键索引，最多一条数据，所以index = 0
                                    value =  _sysconfiglist.getJSONObject(0).optString("strvalue");
                                }
                            }
                            HCLog.i(TAG, "getSBCAddress : " + value);
                            emitter.onNext(value);
                        } catch (JSONException e) {
                            HCLog.e(TAG, e.toString());
                        }
                    }, throwable -> {
                        HCLog.e(TAG, throwable.toString());
                    });
        });
    }

    /**
     * String.valueOf stores the text "true" or "false", which is the form isShowTrialVersionDialog
     * parses back.
     */
    @Override
    public Observable<Boolean> setShowTrialVersionDialog(boolean show) {
        return Observable.create(emitter -> {
            PublicDB.getInstance(mApplication)
                    .addSysConfig(DBConfigItem.IS_SHOW_TRIAL_VERSION_DIALOG.getKey(), String.valueOf(show))
                    .subscribe(tupResult -> {
                        HCLog.i(TAG, "setShowTrialVersionDialog succeed.");
                        emitter.onNext(true);
                    }, throwable -> {
                        HCLog.e(TAG, "setShowTrialVersionDialog failed.");
                        emitter.onNext(false);
                    });
        });
    }

    /**
     * Reads the flag written by setShowTrialVersionDialog and defaults to showing the dialog.
     */
    @Override
    public Observable<Boolean> isShowTrialVersionDialog() {
        return Observable.create(emitter -> {
            PublicDB.getInstance(mApplication)
                    .querySysConfig(1, DBConfigItem.IS_SHOW_TRIAL_VERSION_DIALOG.getKey())
                    .subscribe(tupResult -> {
                        try {
                            JSONObject param = tupResult.getJSONObject("param");
                            int retlen = param.optInt("_retlen");
                            String value = "";
                            if (retlen > 0) {
                                JSONArray _sysconfiglist = param.getJSONArray("_sysconfiglist");
                                if(_sysconfiglist.length() > 0){
                                    //因为是主键索引，最多一条数据，所以index = 0
                                    value =  _sysconfiglist.getJSONObject(0).optString("strvalue");
                                }
                            }
                            HCLog.i(TAG, "isShowTrialVersionDialog : " + value);
                            // No stored value means the flag was never set, so true is emitted.
                            // Otherwise Boolean.parseBoolean gives true only for "true" (ignoring
                            // case), so "false" or any other text gives false.
                            if (TextUtils.isEmpty(value)) {
                                emitter.onNext(true);
                            } else {
                                emitter.onNext(Boolean.parseBoolean(value));
                            }
                        } catch (JSONException e) {
                            HCLog.e(TAG, e.toString());
                        }
                    }, throwable -> {
                        HCLog.e(TAG, throwable.toString());
                    });
        });
    }
}
