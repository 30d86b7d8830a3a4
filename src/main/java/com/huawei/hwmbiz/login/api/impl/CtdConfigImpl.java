/*
 * Reads and writes the current user's CTD configuration as RxJava Observables. saveCTDConfig and
 * queryCtdConfig first resolve the user UUID through LoginInfoCache and then use that user's
 * PrivateDB. The call-type and callback-number accessors go through CtdConfigCache instead. Each
 * setter loads the cached model, changes one field, uploads it, and only after a successful upload
 * saves it locally, then reports the outcome as a single Boolean. None of the returned Observables
 * call onComplete, so a subscriber gets values or an error but never completion.
 */
package com.huawei.hwmbiz.login.api.impl;

import android.app.Application;

import com.huawei.cloudlink.db.impl.PrivateDB;
import com.huawei.hwmbiz.exception.DBException;
import com.huawei.hwmbiz.login.api.CtdConfigApi;
import com.huawei.hwmbiz.login.cache.CtdConfigCache;
import com.huawei.hwmbiz.login.cache.LoginInfoCache;
import com.huawei.hwmbiz.setting.cache.model.CtdConfigModel;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.hook.api.ApiFactory;
import com.huawei.hwmlogger.HCLog;

import io.reactivex.Observable;

public class CtdConfigImpl implements CtdConfigApi {
    private static final String TAG = CtdConfigImpl.class.getSimpleName();

    /**
     * Passed to every cache and database lookup below; all data access is reached through it.
     */
    private Application mApplication;

    public CtdConfigImpl(Application application) {
        mApplication = application;
    }

    /**
     * Obtains the instance from ApiFactory, passing this class and the application, instead of
     * calling the constructor directly.
     */
    public static synchronized CtdConfigApi getInstance(Application application) {
        return ApiFactory.getInstance()
                .getApiInstance(CtdConfigImpl.class, application, true);
    }

    @Override
    public Observable<Boolean> saveCTDConfig(CtdConfigModel ctdConfig) {
        // The UUID has to be resolved first because PrivateDB is opened per user, and the model is
        // stored as a JSON array. Each insert result becomes true, and a failure in either step
        // reaches the caller wrapped in a DBException.
        return Observable.create(emitter -> LoginInfoCache.getInstance(mApplication)
                .getUserUuidBlock()
                .flatMap(userId -> PrivateDB.getInstance(mApplication,
                        userId)
                        .addUserConfigList(ctdConfig.toJSONArray()))
                .subscribe( r -> emitter.onNext(true),
                        e -> emitter.onError(new DBException(e.toString()))));
    }

    @Override
    public Observable<CtdConfigModel> queryCtdConfig() {
        // Queries that user's PrivateDB with the arguments 3 and an empty string, and rebuilds a
        // CtdConfigModel from each result. Errors are only logged, so on failure the returned
        // Observable emits nothing and never terminates.
        return Observable.create(emitter -> LoginInfoCache.getInstance(mApplication)
                .getUserUuidBlock()
                .flatMap(userId -> PrivateDB.getInstance(mApplication,
                        userId).queryUserConfig(3, ""))
                .subscribe(r -> {
                    CtdConfigModel ctdConfigModel = CtdConfigModel.newInstance(r,mApplication);
                    emitter.onNext(ctdConfigModel);
                }, e -> HCLog.e(TAG, e.toString())));
    }

    @Override
    public Observable<Integer> getCallType() {
        // Loads the cached model on the sub-thread scheduler and emits only its call type. Errors
        // are logged and are not forwarded to the caller.
        return Observable.create(emitter -> CtdConfigCache.getInstance(mApplication)
                .getCacheDataAsyncBlock().subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())//子线程执行查询操作
                .subscribe(data -> emitter.onNext(data.getCallType())
                        , e -> HCLog.e(TAG, "[getCallType]: " + e.toString())));
    }

    @Override
    public Observable<Boolean> setCallType(int callType) {
        return Observable.create(emitter -> {
            //决定最终的通话方式
            CtdConfigModel[] finalSelectedCtdConfig = new CtdConfigModel[1];
            CtdConfigCache.getInstance(mApplication)
                    .getCacheDataAsyncBlock()
                    .subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                    .flatMap(data -> {
                        finalSelectedCtdConfig[0] = data;
                        finalSelectedCtdConfig[0].setCallType(callType);
                        return CtdConfigCache.getInstance(mApplication).uploadCTDConfig(finalSelectedCtdConfig[0]);
                    })
                    .flatMap(isSuccess -> {
                        // If the upload returns false, the stream becomes empty and neither branch
                        // of the subscriber below runs, so the caller receives no value at all in
                        // that case.
                        if (isSuccess) {
                            return CtdConfigCache.getInstance(mApplication)
                                    .saveCTDConfig(finalSelectedCtdConfig[0]);
                        }
                        return Observable.empty();
                    }).subscribe(r -> {
                        // r is the local save result; the null check guards the unboxing of the
                        // Boolean. Any error anywhere in the chain becomes false in the error
                        // handler.
                        if (r != null && r) {
                            emitter.onNext(true);
                        } else {
                            //本地缓存保存失败
                            emitter.onNext(false);
                        }
                    }, e -> {
                        emitter.onNext(false);
                    });
        });
    }

    @Override
    public Observable<String> getCallbackNumber() {
        return Observable.create(emitter -> CtdConfigCache.getInstance(mApplication)
                .getCacheDataAsyncBlock().subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())//子线程执行查询操作
                .subscribe(data -> emitter.onNext(data.getCallbackNumber())
                        , e -> HCLog.e(TAG, "[getCallbackNumber]: " + e.toString())));
    }

    @Override
    public Observable<Boolean> setCallbackNumber(String callbackNumber) {
        // Follows the same load, upload, then save order as setCallType, but changes the callback
        // number instead of the call type.
        return Observable.create(emitter -> {
            //决定最终的cb号码
            CtdConfigModel[] finalSelectedCtdConfig = new CtdConfigModel[1];
            CtdConfigCache.getInstance(mApplication)
                    .getCacheDataAsyncBlock()
                    .subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                    .flatMap(data -> {
                        finalSelectedCtdConfig[0] = data;
                        finalSelectedCtdConfig[0].setCallbackNumber(callbackNumber);
                        return CtdConfigCache.getInstance(mApplication).uploadCTDConfig(finalSelectedCtdConfig[0]);
                    })
                    .flatMap(isSuccess -> {
                        if (isSuccess) {
                            return CtdConfigCache.getInstance(mApplication)
                                    .saveCTDConfig(finalSelectedCtdConfig[0]);
                        }
                        return Observable.empty();
                    }).subscribe(r -> {
                if (r != null && r) {
                    emitter.onNext(true);
                } else {
                    //本地缓存保存失败
                    emitter.onNext(false);
                }
            }, e -> {
                emitter.onNext(false);
            });
        });
    }


}
