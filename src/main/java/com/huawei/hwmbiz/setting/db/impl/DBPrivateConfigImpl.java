/*
 * Wraps the current user's private configuration database in RxJava Observables for saving,
 * querying and deleting. Each method is deferred through Observable.create, so nothing runs until
 * a subscriber arrives, and each subscription does its own lookup. The lookup first gets the user
 * UUID from LoginInfoCache and then uses flatMap to open PrivateDB for that UUID. The database
 * result is reported through the outer emitter. Save turns failures into a DBException, while
 * query and delete only log them. None of the three calls onComplete.
 */
package com.huawei.hwmbiz.setting.db.impl;

import android.app.Application;

import com.huawei.cloudlink.db.impl.PrivateDB;
import com.huawei.cloudlink.tup.model.TupResult;
import com.huawei.hwmbiz.exception.DBException;
import com.huawei.hwmbiz.login.cache.LoginInfoCache;
import com.huawei.hwmbiz.setting.DBPrivateConfigApi;
import com.huawei.hwmbiz.setting.cache.model.PrivateConfigModel;
import com.huawei.hwmfoundation.hook.api.ApiFactory;
import com.huawei.hwmlogger.HCLog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public class DBPrivateConfigImpl implements DBPrivateConfigApi {
    /**
     * Log tag for the error paths of query and delete.
     */
    private static final String TAG = DBPrivateConfigImpl.class.getSimpleName();
    /**
     * Context used on every subscription to reach LoginInfoCache and the per-user PrivateDB.
     */
    private Application mApplication;

    public DBPrivateConfigImpl(final Application mApplication) {
        this.mApplication = mApplication;
    }

    /**
     * 获取实例
     *
     * @param application application context
     * @return DBPrivateConfigApi
     */
    public static synchronized DBPrivateConfigApi getInstance(final Application application) {
        // The instance is obtained through ApiFactory rather than the public constructor. Being
        // synchronized, concurrent first calls run through the factory one at a time.
        return ApiFactory.getInstance()
                         .getApiInstance(DBPrivateConfigImpl.class, application, false);
    }

    @Override
    public Observable<Boolean> savePrivateConfig(final PrivateConfigModel privateConfigModel) {
        // Resubscribing repeats the UUID lookup and the write, because the work runs inside
        // subscribe.
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emitter) {
                // The UUID picks which user's database PrivateDB opens, so the write goes to the
                // logged-in user.
                LoginInfoCache.getInstance(mApplication).getUserUuidBlock().flatMap(
                        new Function<String, ObservableSource<TupResult>>() {
                            @Override
                            public ObservableSource<TupResult> apply(String s) throws Exception {
                                // The whole model is written as one JSON array in a single
                                // addUserConfigList call.
                                return PrivateDB.getInstance(mApplication, s).addUserConfigList(privateConfigModel.toJSONArray());
                            }
                        }).subscribe(new Consumer<TupResult>() {
                    @Override
                    public void accept(TupResult tupResult) {
                        // Emits TRUE for any TupResult that arrives; the result's contents are not
                        // inspected.
                        emitter.onNext(Boolean.TRUE);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Only the throwable's toString text goes into the DBException, so
                        // subscribers do not see the original exception type or stack.
                        emitter.onError(new DBException(throwable.toString()));
                    }
                });
            }
        });
    }

    @Override
    public Observable<PrivateConfigModel> queryPrivateConfig() {

        return Observable.create(new ObservableOnSubscribe<PrivateConfigModel>() {
            @Override
            public void subscribe(final ObservableEmitter<PrivateConfigModel> emitter) {
                LoginInfoCache.getInstance(mApplication).getUserUuidBlock().flatMap(new Function<String, ObservableSource<TupResult>>() {
                    @Override
                    public ObservableSource<TupResult> apply(String s) throws Exception {
                        // Uses the same arguments, 3 and an empty string, that
                        // deleteAllPrivateConfig passes to delUserConfig.
                        return PrivateDB.getInstance(mApplication, s).queryUserConfig(3, "");
                    }
                }).subscribe(new Consumer<TupResult>() {
                    @Override
                    public void accept(final TupResult str) {
                        // The database result is parsed into a model here; each
                        // result produces one model.
                        PrivateConfigModel privateConfigModel = PrivateConfigModel.newInstance(str, mApplication);
                        // One model is emitted for each TupResult, with no filtering of empty
                        // results.
                        emitter.onNext(privateConfigModel);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // The error is only logged and never forwarded to the emitter, so a
                        // subscriber gets neither a value nor an error.
                        HCLog.e(TAG, throwable.toString());

                    }
                });


            }
        });
    }

    @Override
    public Observable<Boolean> deleteAllPrivateConfig() {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emitter) {
                LoginInfoCache.getInstance(mApplication).getUserUuidBlock().flatMap(
                        new Function<String, ObservableSource<TupResult>>() {
                            @Override
                            public ObservableSource<TupResult> apply(String s) throws Exception {
                                // Deletes with the same arguments that queryPrivateConfig uses to
                                // read.
                                return PrivateDB.getInstance(mApplication, s).delUserConfig(3, "");
                            }
                        }).subscribe(new Consumer<TupResult>() {
                    @Override
                    public void accept(final TupResult str) {
                        // Emits TRUE for any result, so success does not depend on what the delete
                        // reports.
                        emitter.onNext(Boolean.TRUE);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // As in the query, a failure is logged and the subscriber is not told.
                        HCLog.e(TAG, throwable.toString());

                    }
                });
            }
        });
    }


}
