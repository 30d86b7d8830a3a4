/*
 * Stores and reads the signed-in user's conference list and call records in that user's private
 * database, with each operation wrapped in an Observable. Every method first gets the user UUID
 * from LoginInfoCache, then opens PrivateDB for that UUID and runs one add, delete or query,
 * either under the "confInfoList" config key or in the call-record store. Results arrive through
 * onNext, and no stream created here calls onComplete, so callers should take the first item
 * rather than wait for completion.
 */
package com.huawei.hwmconf.sdk.dao.impl;

import android.app.Application;

import com.huawei.cloudlink.db.impl.PrivateDB;
import com.huawei.hwmbiz.login.cache.LoginInfoCache;
import com.huawei.hwmconf.sdk.dao.ConfUserDaoApi;
import com.huawei.hwmconf.sdk.dao.model.CallRecordDaoModel;
import com.huawei.hwmconf.sdk.dao.model.ConfListDaoModel;
import com.huawei.hwmfoundation.hook.api.ApiFactory;
import com.huawei.hwmfoundation.utils.GsonUtil;
import com.huawei.hwmlogger.HCLog;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import io.reactivex.Observable;

@NBSInstrumented
public class ConfUserDaoImpl implements ConfUserDaoApi {

    private static final String TAG = ConfUserDaoImpl.class.getSimpleName();

    private Application mApplication;

    /**
     * Instances come from ApiFactory rather than the private constructor, and the method is
     * synchronized so that concurrent callers reach the factory one at a time.
     */
    synchronized public static ConfUserDaoImpl getInstance(Application application) {
        return ApiFactory.getInstance().getApiInstance(ConfUserDaoImpl.class, application, false);
    }

    private ConfUserDaoImpl(Application application) {
        this.mApplication = application;
    }

    @Override
    public Observable<Boolean> saveConfList(ConfListDaoModel confListDaoModel) {
        // The list is serialized with ConfListDaoModel.toJSONArray, so only each entry's confName
        // and confId are stored. A failure emits false instead of an error, so subscribers never
        // see onError here.
        return Observable.create(e -> {
            LoginInfoCache.getInstance(mApplication).getUserUuidBlock()
                    .flatMap(userUuid -> PrivateDB.getInstance(mApplication, userUuid).
                            addUserConfig("confInfoList", NBSJSONArrayInstrumentation.toString(confListDaoModel.toJSONArray())))
                    .subscribe(aBoolean -> {
                        HCLog.i(TAG, "saveConfList succeed.");
                        e.onNext(true);
                    }, e2 -> {
                        HCLog.e(TAG, "saveConfList failed.");
                        e.onNext(false);
                    });
        });
    }

    @Override
    public Observable<Boolean> deleteConfList() {
        // Emits true only when the TupResult code equals 1 and false for any other code. A thrown
        // failure reaches the subscriber as an error, unlike the save methods.
        return Observable.create(e -> {
            LoginInfoCache.getInstance(mApplication).getUserUuidBlock()
                    .flatMap(userUuid ->
                            PrivateDB.getInstance(mApplication, userUuid).
                                    delUserConfig(1, "confInfoList")
                    ).subscribe(tupResult -> {
                        HCLog.i(TAG, "deleteConfList succeed.");
                        e.onNext(tupResult.getResult() == 1);
                    }, e2 -> {
                        HCLog.e(TAG, "deleteConfList failed: " + e2.toString());
                        e.onError(e2);
                    });
        });
    }

    @Override
    public Observable<ConfListDaoModel> queryConfList() {
        HCLog.i(TAG, " enter queryConfList ");
        // This stream never completes; a failed query is passed on as an error.
        return Observable.create(e -> {
            LoginInfoCache.getInstance(mApplication).getUserUuidBlock()
                    .flatMap(userUuid ->
                            PrivateDB.getInstance(mApplication, userUuid).
                                queryUserConfig(1, "confInfoList")
                    ).subscribe(tupResult -> {
                        HCLog.i(TAG, " queryConfList recv result ");
                        // newInstance returns an empty model instead of throwing when the reply
                        // holds no list, so an empty store still emits one item.
                        e.onNext(ConfListDaoModel.newInstance(tupResult));
                    }, e2 -> {
                        HCLog.e(TAG, e2.toString());
                        e.onError(e2);
                    });
        });
    }

    @Override
    public Observable<Boolean> saveCallRecord(CallRecordDaoModel callRecordDaoModel) {
        // The record goes through Gson and then into a JSONObject before it reaches addCallRecord.
        // As in saveConfList, a failure emits false.
        return Observable.create(e -> {
            LoginInfoCache.getInstance(mApplication).getUserUuidBlock()
                    .flatMap(userUuid -> PrivateDB.getInstance(mApplication, userUuid).
                            addCallRecord(NBSJSONObjectInstrumentation.init(GsonUtil.toJson(callRecordDaoModel))))
                    .subscribe(aBoolean -> {
                        HCLog.i(TAG, "saveCallRecord succeed.");
                        e.onNext(true);
                    }, e2 -> {
                        HCLog.e(TAG, "saveCallRecord failed.");
                        e.onNext(false);
                    });
        });
    }
}
