/*
 * Exposes public-database operations as RxJava Observables that wait for initialization before
 * running. On subscription, each operation subscribes to getInitPublicDbObservable() on the
 * Foundation sub-thread scheduler and discards its value. It then flatMaps into the matching
 * TupPublicDB.getInstance() call and forwards results. getDbSaltKey and setDbSaltKey pass errors
 * straight to the subscriber, while the other operations only log them. uninitSQliteDB
 * additionally calls releaseLock() after a successful uninit, and initPublicDB and initDBPath
 * refuse direct calls and return null.
 */
package com.huawei.cloudlink.db.impl;

import android.app.Application;

import com.huawei.cloudlink.tup.TupPublicDBApi;
import com.huawei.cloudlink.tup.impl.TupPublicDB;
import com.huawei.cloudlink.tup.model.TupResult;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.hook.api.ApiFactory;
import com.huawei.hwmlogger.HCLog;

import io.reactivex.Observable;

import org.json.JSONObject;

/**
 * getInitPublicDbObservable(), releaseLock() and TAG are not declared here and come from the
 * supertypes.
 */
public class PublicDB extends AbsPublicDB implements TupPublicDBApi {

    /**
     * Obtains the instance through ApiFactory, passing the class, the Application and a false
     * flag. It mirrors PrivateDB.getInstance but takes no query code.
     */
    public static TupPublicDBApi getInstance(Application application) {
        return ApiFactory.getInstance().getApiInstance(
                PublicDB.class, application, false);
    }

    public PublicDB(Application application) {
        super(application);
    }

    // Initialization is done internally; direct calls are rejected and only logged.
    @Override
    public Observable<TupResult> initPublicDB(String dir) {
        // The exception is thrown and caught locally only so the refusal is logged. dir is ignored
        // and null is returned.
        try {
            throw new IllegalAccessException("forbidden call initPublicDB");
        } catch (IllegalAccessException e) {
            HCLog.e(TAG, "init public db error: " + e.toString());
        }
        return null;
    }

    @Override
    public Observable<TupResult> initDBPath(String path, String dbName) {
        // Refused in the same way as initPublicDB. path and dbName are ignored, and callers
        // receive null rather than an Observable.
        try {
            throw new IllegalAccessException("forbidden call initDBPath");
        } catch (IllegalAccessException e) {
            HCLog.e(TAG, "initDBPath error: " + e.toString());
        }
        return null;
    }

    @Override
    public Observable<TupResult> getDbSaltKey() {
        // Errors, including a failed initialization, are forwarded to the subscriber without
        // logging, so the caller has to handle onError itself.
        return Observable.create(emitter -> {
            getInitPublicDbObservable()
                    .subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                    .flatMap(result -> TupPublicDB.getInstance().getDbSaltKey())
                    .subscribe(
                            emitter::onNext,
                            emitter::onError
                    );
        });
    }

    @Override
    public Observable<TupResult> setDbSaltKey(String salt, String result, String resultStr) {
        return Observable.create(emitter -> {
            // The init value, here named hardkey, is ignored. salt, result and resultStr go to
            // TupPublicDB.setDbSaltKey unchanged, and errors reach the subscriber.
            getInitPublicDbObservable()
                    .subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                    .flatMap(hardkey -> TupPublicDB.getInstance().setDbSaltKey(salt, result, resultStr))
                    .subscribe(
                            emitter::onNext,
                            emitter::onError
                    );
        });
    }

    @Override
    public Observable<TupResult> uninitSQliteDB() {
        return Observable.create(emitter -> {
            // Even teardown goes through getInitPublicDbObservable() first, so uninit waits for
            // the init step to emit before TupPublicDB.uninitSQliteDB runs.
            getInitPublicDbObservable()
                    .subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                    .flatMap(result -> TupPublicDB.getInstance().uninitSQliteDB())
                    .subscribe(
                            tupResult -> {
                                // releaseLock() runs before the result is emitted, so a subscriber
                                // reacting in onNext already sees the lock released. On the error
                                // path, the error is only logged and releaseLock() is not called.
                                releaseLock();
                                emitter.onNext(tupResult);
                            }, error -> {
                                HCLog.e(TAG, error.toString());
                            }
                    );

        });
    }

    /**
     * key and value are forwarded unchanged. A failure is only logged, so the subscriber receives
     * no onError.
     */
    @Override
    public Observable<TupResult> addSysConfig(String key, String value) {
        return Observable.create(emitter -> {
            getInitPublicDbObservable()
                    .subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                    .flatMap(result -> TupPublicDB.getInstance().addSysConfig(key, value))
                    .subscribe(
                            emitter::onNext,
                            error -> {
                                HCLog.e(TAG, error.toString());
                            });
        });
    }

    /**
     * key is an int selector and queryItem the value looked up; both are interpreted by
     * TupPublicDB.querySysConfig.
     */
    @Override
    public Observable<TupResult> querySysConfig(int key, String queryItem) {
        return Observable.create(emitter -> {
            getInitPublicDbObservable()
                    .subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                    .flatMap(result -> TupPublicDB.getInstance().querySysConfig(key, queryItem))
                    .subscribe(
                            emitter::onNext,
                            error -> {
                                HCLog.e(TAG, error.toString());
                            });
        });
    }

    /**
     * queryType and key are passed through to TupPublicDB.deleteSysConfig, with log-only error
     * handling.
     */
    @Override
    public Observable<TupResult> deleteSysConfig(int queryType, String key) {
        return Observable.create(emitter -> {
            getInitPublicDbObservable()
                    .subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                    .flatMap(result -> TupPublicDB.getInstance().deleteSysConfig(queryType, key))
                    .subscribe(
                            emitter::onNext,
                            error -> {
                                HCLog.e(TAG, error.toString());
                            });
        });
    }

    /**
     * param is captured by reference and read only after initialization emits, so edits made
     * before then are what get stored.
     */
    @Override
    public Observable<TupResult> addLoginInfo(JSONObject param) {
        return Observable.create(emitter -> {
            getInitPublicDbObservable()
                    .subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                    .flatMap(r -> TupPublicDB.getInstance().addLoginInfo(param))
                    .subscribe(
                            emitter::onNext,
                            error -> {
                                HCLog.e(TAG, error.toString());
                            }
                    );
        });
    }

    /**
     * Each login-info result is forwarded one-for-one. A failed query is only logged and produces
     * no signal for the subscriber.
     */
    @Override
    public Observable<TupResult> querylogininfo(int queryType, String key) {
        return Observable.create(emitter -> {
            getInitPublicDbObservable()
                    .subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                    .flatMap(r -> TupPublicDB.getInstance().querylogininfo(queryType, key))
                    .subscribe(
                            emitter::onNext,
                            error -> {
                                HCLog.e(TAG, error.toString());
                            }
                    );
        });
    }

    /**
     * Deletes through TupPublicDB.deleteLogininfo, with the same init gating and log-only error
     * handling as the other operations.
     */
    @Override
    public Observable<TupResult> deleteLogininfo(int queryType, String key) {
        return Observable.create(emitter -> {
            getInitPublicDbObservable()
                    .subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                    .flatMap(r -> TupPublicDB.getInstance().deleteLogininfo(queryType, key))
                    .subscribe(
                            emitter::onNext,
                            error -> {
                                HCLog.e(TAG, error.toString());
                            }
                    );
        });
    }

}
