/*
 * Wraps PublicDB's config and login-info calls in RxJava Observables that turn raw database
 * results into Booleans, LoginRecord lists or LoginSetting objects. Each method builds an outer
 * Observable.create whose body subscribes to a PublicDB stream and forwards its results to the
 * outer emitter, so no database call runs until the returned observable is subscribed.
 * cancelAutoLogin reuses the LoginRecord overload of saveLoginRecord for each record after
 * clearing its auto-login flag. Instances come from ApiFactory through getInstance, and each
 * PublicDB lookup uses the stored Application.
 */
package com.huawei.hwmbiz.login.impl;

import android.app.Application;

import com.huawei.cloudlink.db.impl.PublicDB;
import com.huawei.cloudlink.tup.model.TupResult;
import com.huawei.hwmbiz.login.LoginSettingApi;
import com.huawei.hwmbiz.login.model.LoginRecord;
import com.huawei.hwmbiz.login.model.LoginSetting;
import com.huawei.hwmfoundation.hook.api.ApiFactory;
import com.huawei.hwmlogger.HCLog;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Exposes login settings and login records held in PublicDB as RxJava observables. Most methods
 * emit one value and never call onComplete, and some inner errors are only logged, so a subscriber
 * may see no error from the database layer.
 */
public class LoginSettingImpl implements LoginSettingApi {
    private static final String TAG = "LoginSettingImpl";

    /**
     * Set once in the constructor and passed to PublicDB.getInstance on each subscription.
     */
    private Application mApplication;

    /**
     * getInstance
     *
     * @param application application
     * @return LoginSettingApi instance
     */
    public static synchronized LoginSettingApi getInstance(Application application) {
        // Construction goes through ApiFactory with this class and the application; synchronized
        // so concurrent callers enter one at a time.
        return (LoginSettingApi) ApiFactory.getInstance()
                .getApiInstance(LoginSettingImpl.class, application, true);
    }

    public LoginSettingImpl(Application application) {
        this.mApplication = application;
    }


    /**
     * Writes each key/value object through addSysConfig and emits a single true once as many
     * results as the array has elements have been collected. Example: a three-element array starts
     * three addSysConfig streams, and buffer(3) fills after the third result, giving one true. The
     * result values themselves are never inspected.
     */
    public Observable<Boolean> saveLoginSettings(final JSONArray loginSettings) {
        return Observable.create(e -> {
            // Null or empty input fails at once with IllegalArgumentException, and no database
            // call is made.
            if (loginSettings == null || loginSettings.length() == 0) {
                e.onError(new IllegalArgumentException("param loginSettings is null or length is 0 "));
                return;
            }
            // Each element must carry "key" and "value" strings. A missing field throws a
            // JSONException inside the inner stream, which is logged and passed on as an error.
            Observable.create((ObservableOnSubscribe<JSONObject>) emitter -> {
                for (int i = 0; i < loginSettings.length(); i++) {
                    emitter.onNext(loginSettings.getJSONObject(i));
                }
            }).flatMap(loginSetting -> PublicDB.getInstance(mApplication)
                    .addSysConfig(loginSetting.getString("key"), loginSetting.getString("value")))
                    .buffer(loginSettings.length()).subscribe(ret -> e.onNext(true),
                    error -> {
                        HCLog.e(TAG, error.toString());
                        e.onError(error);
                    });
        });
    }

    /**
     * Emits true only when addLoginInfo returns result code 1; any other code emits false rather
     * than an error.
     */
    public Observable<Boolean> saveLoginRecord(final JSONObject loginRecord) {
        return Observable.create(e -> {
            if (loginRecord == null) {
                e.onError(new IllegalArgumentException("param loginRecord is null"));
                return;
            }
            PublicDB.getInstance(mApplication)
                    .addLoginInfo(loginRecord)
                    .subscribe(ret -> e.onNext(ret.getResult() == 1), error -> {
                        HCLog.e(TAG, error.toString());
                        e.onError(error);
                    });
        });
    }

    /**
     * Unlike the JSONObject overload, this ignores the TupResult and emits true whenever
     * addLoginInfo emits. A null record counts as success: it emits true and completes the stream
     * without touching the database.
     */
    public Observable<Boolean> saveLoginRecord(final LoginRecord loginRecord) {
        return Observable.create(e -> {
            if (loginRecord == null) {
                e.onNext(true);
                e.onComplete();
                return;
            }

            PublicDB.getInstance(mApplication)
                    .addLoginInfo(loginRecord.toJsonObject())
                    .subscribe(ret -> e.onNext(true), error -> {
                        HCLog.e(TAG, error.toString());
                        e.onError(error);
                    });
        });
    }

    /**
     * Passes 8 and an empty key to querylogininfo and turns the whole result into a list through
     * LoginRecord.newArray.
     */
    public Observable<List<LoginRecord>> queryAllLoginRecord() {
        return Observable.create(e -> PublicDB.getInstance(mApplication)
                .querylogininfo(8, "")
                .subscribe(ret -> {
                    List<LoginRecord> records = LoginRecord.newArray(ret);
                    e.onNext(records);
                }, error -> {
                    HCLog.e(TAG, error.toString());
                    e.onError(error);
                }));
    }

    /**
     * The auto-login flag is cleared on every record before subscription, so the caller's objects
     * change even if the returned observable is never subscribed. A null or empty list gives
     * false, not true.
     */
    public Observable<Boolean> cancelAutoLogin(List<LoginRecord> loginRecord) {
        if (loginRecord == null || loginRecord.size() == 0) {
            return Observable.just(false);
        }
        for (LoginRecord l : loginRecord) {
            l.setIsAutoLogin(false);
        }
        return Observable.create(e -> {
            if (loginRecord.size() > 0) {
                // fromArray on a single list, followed by fromIterable, turns the list into one
                // item per record.
                Observable.fromArray(loginRecord).flatMap(Observable::fromIterable)
                        .flatMap(l -> LoginSettingImpl.this.saveLoginRecord(l))
                        .buffer(loginRecord.size()).subscribe(it -> {
                    // ANDs the buffered results, so [true, true, false] yields false. Because each
                    // write emits exactly one Boolean, the buffer holds one entry per record.
                    boolean result = true;
                    for (Boolean s : it) {
                        result = result && s;
                    }
                    e.onNext(result);
                }, error -> {
                    HCLog.e(TAG, error.toString());
                    e.onError(error);
                });
            } else {
                e.onNext(true);
            }
        });
    }

    /**
     * Passes 2 and the server string to querylogininfo and builds a single LoginRecord from the
     * TupResult.
     */
    public Observable<LoginRecord> queryLoginRecord(String server) {
        return Observable.create(e -> PublicDB.getInstance(mApplication)
                .querylogininfo(2, server)
                .subscribe(ret -> e.onNext(LoginRecord.newInstance(ret)), error -> {
                    HCLog.e(TAG, error.toString());
                    e.onError(error);
                }));
    }

    /**
     * Errors from deleteLogininfo are logged but not forwarded, so after a failure the returned
     * observable emits nothing; a success emits true whatever the result holds.
     */
    public Observable<Boolean> deleteLoginRecord(String server) {
        return Observable.create(e -> PublicDB.getInstance(mApplication)
                .deleteLogininfo(1, server)
                .subscribe(ret -> e.onNext(true), error -> HCLog.e(TAG, error.toString())));
    }

    public Observable<LoginSetting> queryAllLoginSetting() {
        return Observable.create(e -> PublicDB.getInstance(mApplication)
                .querySysConfig(3, "")
                .subscribe(ret -> {
                    // LoginSetting.newInstance builds the settings object from the raw TupResult
                    // and the Application.
                    LoginSetting loginSetting = LoginSetting.newInstance(ret, mApplication);
                    e.onNext(loginSetting);
                }, error -> {
                    HCLog.e(TAG, error.toString());
                    e.onError(error);
                }));
    }

    /**
     * Passes the raw TupResult for one key through unchanged; as in deleteLoginRecord, errors are
     * only logged, so a failed query emits nothing.
     */
    public Observable<TupResult> queryLoginSetting(String key) {
        return Observable.create(e -> PublicDB.getInstance(mApplication)
                .querySysConfig(1, key)
                .subscribe(e::onNext, error -> HCLog.e(TAG, error.toString())));
    }


    public Observable bulkPutLoginSetting() {
        return null;
    }

    public Observable saveEncryptValue() {
        return null;
    }

    public Observable queryLoginRecordList() {
        return null;
    }
}
