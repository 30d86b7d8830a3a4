/*
 * Exposes private-database operations as RxJava Observables, each of which waits for database
 * initialization first. When the returned Observable is subscribed, it subscribes to
 * getInitPrivateDbObservable() on the Foundation sub-thread scheduler. It then flatMaps the init
 * value into the matching TupPrivateDB.getInstance() call and forwards every result to its own
 * subscriber. Nothing runs before subscription, and each new subscription repeats both the init
 * step and the database call. isPrivateDBInit and queryUserConfig log and forward errors; the
 * other operations only log them, and no method here ever calls onComplete.
 */
package com.huawei.cloudlink.db.impl;

import android.app.Application;

import com.huawei.cloudlink.tup.TupPrivateDBApi;
import com.huawei.cloudlink.tup.impl.TupPrivateDB;
import com.huawei.cloudlink.tup.model.TupResult;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.hook.api.ApiFactory;
import com.huawei.hwmlogger.HCLog;

import io.reactivex.Observable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * getInitPrivateDbObservable() and TAG are not declared in this class and come from its
 * supertypes. Every operation delegates to the TupPrivateDB singleton rather than to state held
 * here.
 */
public class PrivateDB extends AbsPrivateDB implements TupPrivateDBApi {

    /**
     * queryCode is handed to the AbsPrivateDB constructor only; this class keeps no field of its
     * own and never reads it again.
     */
    public PrivateDB(Application application, String queryCode) {
        super(application, queryCode);
    }

    /**
     * Obtains the instance through ApiFactory instead of calling the constructor directly. It
     * passes the class, the same application and queryCode values, and a false flag whose meaning
     * ApiFactory defines. The result is typed as the TupPrivateDBApi interface.
     */
    public static TupPrivateDBApi getInstance(Application application, String queryCode) {
        return ApiFactory.getInstance().getApiInstance(
                PrivateDB.class, application, queryCode, false);
    }

    // Initialization is done internally; direct calls are rejected and only logged.
    @Override public Observable<TupResult> initPrivateDB(String queryCode) {
        // The exception is created and caught locally only to produce a log entry. The method then
        // returns null, so callers get no Observable and must not chain on the return value.
        try {
            throw new IllegalAccessException("forbidden call initPrivateDB");
        } catch (IllegalAccessException e) {
            HCLog.e(TAG, "initPrivateDB error: " + e.toString());
        }
        return null;
    }

    @Override
    public Observable<Boolean> isPrivateDBInit() {
        // The inner chain's errors are logged and then passed to the emitter. On a failed init,
        // subscribers get the error.
        return Observable.create(emitter -> {
            // The init value is forwarded as it is, so it has to be a Boolean to fit the emitter
            // type. This is the only method here that emits the init result itself rather than a
            // TupPrivateDB result.
            getInitPrivateDbObservable()
                    .subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                    .subscribe(
                            tupResult -> {
                                emitter.onNext(tupResult);
                            }, error -> {
                                HCLog.e(TAG, error.toString());
                                emitter.onError(error);
                            });
        });
    }

    /**
     * Stores one key/value pair. The init value is discarded in flatMap, so
     * TupPrivateDB.addUserConfig starts only after initialization emits. If initialization emits
     * nothing, the call never runs, and if it errors, flatMap is skipped and the error goes to the
     * logging handler.
     */
    @Override
    public Observable<TupResult> addUserConfig(String key, String value) {
        return Observable.create(emitter -> {
            getInitPrivateDbObservable()
                    .subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                    .flatMap(result -> TupPrivateDB.getInstance().addUserConfig(key, value))
                    .subscribe(
                            tupResult -> {
                                emitter.onNext(tupResult);
                            }, error -> {
                                // Errors are only logged here. The emitter is neither errored nor
                                // completed, so after a failure the subscriber receives no further
                                // signal of any kind. The same holds for every operation below
                                // except queryUserConfig.
                                HCLog.e(TAG, error.toString());
                            });
        });
    }

    /**
     * Gated on initialization in the same way as addUserConfig. userId, tagName, tagValue and
     * avatarUrl are passed through unchanged, with no checks in this layer.
     */
    @Override
    public Observable<TupResult> addAvatarTag(String userId, String tagName, String tagValue, String avatarUrl) {
        return Observable.create(emitter -> {
            getInitPrivateDbObservable()
                    .subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                    .flatMap(r -> TupPrivateDB.getInstance().addAvatarTag(userId, tagName, tagValue, avatarUrl))
                    .subscribe(
                            emitter::onNext,
                            error -> {
                                HCLog.e(TAG, error.toString());
                            }
                    );
        });
    }

    /**
     * key and dbKey go to TupPrivateDB.delAvatarTag as given; how the int key is interpreted is
     * decided there.
     */
    @Override
    public Observable<TupResult> delAvatarTag(int key, String dbKey) {
        return Observable.create(emitter -> {
            getInitPrivateDbObservable()
                    .subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                    .flatMap(r -> TupPrivateDB.getInstance().delAvatarTag(key, dbKey))
                    .subscribe(
                            emitter::onNext,
                            error -> {
                                HCLog.e(TAG, error.toString());
                            }
                    );
        });
    }

    /**
     * Each value that TupPrivateDB.queryAvatarTag emits is forwarded one-for-one. If the query
     * emits several results, the subscriber sees several onNext calls.
     */
    @Override
    public Observable<TupResult> queryAvatarTag(int key, String value) {
        return Observable.create(emitter -> {
            getInitPrivateDbObservable()
                    .subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                    .flatMap(result -> TupPrivateDB.getInstance().queryAvatarTag(key, value))
                    .subscribe(
                            emitter::onNext,
                            error -> {
                                HCLog.e(TAG, error.toString());
                            });
        });
    }

    /**
     * The lambda captures the JSONObject reference rather than a snapshot. The database call runs
     * only after subscription and initialization, so changes made to contact before that point are
     * what get stored.
     */
    @Override
    public Observable<TupResult> addContact(JSONObject contact) {
        return Observable.create(emitter -> {
            getInitPrivateDbObservable()
                    .subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                    .flatMap(result -> TupPrivateDB.getInstance().addContact(contact))
                    .subscribe(
                            emitter::onNext,
                            error -> {
                                HCLog.e(TAG, error.toString());
                            });
        });
    }

    /**
     * Like addContact, contactmap is read by TupPrivateDB only when the chain reaches flatMap, not
     * when this method is called.
     */
    @Override
    public Observable<TupResult> addContactList(JSONObject contactmap) {
        return Observable.create(emitter -> {
            getInitPrivateDbObservable()
                    .subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                    .flatMap(result -> TupPrivateDB.getInstance().addContactList(contactmap))
                    .subscribe(
                            emitter::onNext,
                            error -> {
                                HCLog.e(TAG, error.toString());
                            });
        });
    }

    /**
     * queryType and key are forwarded verbatim; which field queryType selects is defined by
     * TupPrivateDB.delContact.
     */
    @Override
    public Observable<TupResult> delContact(int queryType, String key) {
        return Observable.create(emitter -> {
            getInitPrivateDbObservable()
                    .subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                    .flatMap(result -> TupPrivateDB.getInstance().delContact(queryType, key))
                    .subscribe(
                            emitter::onNext,
                            error -> {
                                HCLog.e(TAG, error.toString());
                            });
        });
    }

    /**
     * Query results are forwarded one-for-one. A failed lookup is only logged, so a subscriber
     * gets neither a result nor an error.
     */
    @Override
    public Observable<TupResult> queryContact(int queryType, String key) {
        return Observable.create(emitter -> {
            getInitPrivateDbObservable()
                    .subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                    .flatMap(result -> TupPrivateDB.getInstance().queryContact(queryType, key))
                    .subscribe(
                            emitter::onNext,
                            error -> {
                                HCLog.e(TAG, error.toString());
                            });
        });
    }

    /**
     * JSON overload of addUserConfig that sends a whole config object instead of a single string
     * pair. It has the same init gating and log-only error handling.
     */
    @Override
    public Observable<TupResult> addUserConfig(JSONObject configmap) {
        return Observable.create(emitter -> {
            getInitPrivateDbObservable()
                    .subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                    .flatMap(result -> TupPrivateDB.getInstance().addUserConfig(configmap))
                    .subscribe(
                            emitter::onNext,
                            error -> {
                                HCLog.e(TAG, error.toString());
                            });
        });
    }

    /**
     * The array is handed over as a single argument, so one subscription performs one TupPrivateDB
     * call for the whole list, not one call per element.
     */
    @Override
    public Observable<TupResult> addUserConfigList(JSONArray configlistJSONarray) {
        return Observable.create(emitter -> {
            getInitPrivateDbObservable()
                    .subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                    .flatMap(result -> TupPrivateDB.getInstance().addUserConfigList(configlistJSONarray))
                    .subscribe(
                            emitter::onNext,
                            error -> {
                                HCLog.e(TAG, error.toString());
                            });
        });
    }

    /**
     * Deletes through TupPrivateDB.delUserConfig. queryType selects how key is matched, as defined
     * there.
     */
    @Override
    public Observable<TupResult> delUserConfig(int queryType, String key) {
        return Observable.create(emitter -> {
            getInitPrivateDbObservable()
                    .subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                    .flatMap(result -> TupPrivateDB.getInstance().delUserConfig(queryType, key))
                    .subscribe(
                            emitter::onNext,
                            error -> {
                                HCLog.e(TAG, error.toString());
                            });
        });
    }

    @Override
    public Observable<TupResult> queryUserConfig(int queryType, String key) {
        // Errors from the query are logged and passed on to the caller.
        return Observable.create(emitter -> {
            // Unlike queryContact and queryAvatarTag, this query terminates the returned stream on
            // failure, so subscribers can react in onError.
            getInitPrivateDbObservable()
                    .subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                    .flatMap(result -> TupPrivateDB.getInstance().queryUserConfig(queryType, key))
                    .subscribe(
                            emitter::onNext,
                            error -> {
                                HCLog.e(TAG, error.toString());
                                emitter.onError(error);
                            });
        });
    }

    /**
     * callRecord is captured by reference and read only once initialization has emitted.
     */
    @Override
    public Observable<TupResult> addCallRecord(JSONObject callRecord) {
        return Observable.create(emitter -> {
            getInitPrivateDbObservable()
                    .subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                    .flatMap(result -> TupPrivateDB.getInstance().addCallRecord(callRecord))
                    .subscribe(
                            emitter::onNext,
                            error -> {
                                HCLog.e(TAG, error.toString());
                            });
        });
    }

    /**
     * group is captured by reference and reaches TupPrivateDB.addGroup only after initialization
     * emits.
     */
    @Override
    public Observable<TupResult> addGroup(JSONObject group) {
        return Observable.create(emitter -> {
            getInitPrivateDbObservable()
                    .subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                    .flatMap(result -> TupPrivateDB.getInstance().addGroup(group))
                    .subscribe(
                            emitter::onNext,
                            error -> {
                                HCLog.e(TAG, error.toString());
                            });
        });
    }

    /**
     * The throws clause is part of the signature only. Building the Observable raises no
     * JSONException, and failures inside the stream are logged rather than thrown.
     */
    @Override
    public Observable<TupResult> queryGroup(int type, String groupInfo) throws JSONException {
        return Observable.create(emitter -> {
            getInitPrivateDbObservable()
                    .subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                    .flatMap(result -> TupPrivateDB.getInstance().queryGroup(type, groupInfo))
                    .subscribe(
                            emitter::onNext,
                            error -> {
                                HCLog.e(TAG, error.toString());
                            });
        });
    }

    /**
     * type and groupId are forwarded unchanged. The declared JSONException is never thrown by this
     * body.
     */
    @Override
    public Observable<TupResult> delGroup(int type, String groupId) throws JSONException {
        return Observable.create(emitter -> {
            getInitPrivateDbObservable()
                    .subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                    .flatMap(result -> TupPrivateDB.getInstance().delGroup(type, groupId))
                    .subscribe(
                            emitter::onNext,
                            error -> {
                                HCLog.e(TAG, error.toString());
                            });
        });
    }

    /**
     * The whole members array goes to TupPrivateDB in one call. The array is read when flatMap
     * runs, not when this method is called.
     */
    @Override
    public Observable<TupResult> addGroupMemberList(JSONArray members) throws JSONException {
        return Observable.create(emitter -> {
            getInitPrivateDbObservable()
                    .subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                    .flatMap(result -> TupPrivateDB.getInstance().addGroupMemberList(members))
                    .subscribe(
                            emitter::onNext,
                            error -> {
                                HCLog.e(TAG, error.toString());
                            });
        });
    }

    /**
     * groupMemberKeys is passed as one array, and each emitted TupResult is forwarded to the
     * subscriber.
     */
    @Override
    public Observable<TupResult> queryGroupMember(int type, JSONArray groupMemberKeys) throws JSONException {
        return Observable.create(emitter -> {
            getInitPrivateDbObservable()
                    .subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                    .flatMap(result -> TupPrivateDB.getInstance().queryGroupMember(type, groupMemberKeys))
                    .subscribe(
                            emitter::onNext,
                            error -> {
                                HCLog.e(TAG, error.toString());
                            });
        });
    }

    /**
     * deleteInfo is forwarded as a single array with the given type. A failure is only logged, so
     * the subscriber gets no error signal.
     */
    @Override
    public Observable<TupResult> deleteGroupMember(int type, JSONArray deleteInfo) throws JSONException {
        return Observable.create(emitter -> {
            getInitPrivateDbObservable()
                    .subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                    .flatMap(result -> TupPrivateDB.getInstance().deleteGroupMember(type, deleteInfo))
                    .subscribe(
                            emitter::onNext,
                            error -> {
                                HCLog.e(TAG, error.toString());
                            });
        });
    }
}
