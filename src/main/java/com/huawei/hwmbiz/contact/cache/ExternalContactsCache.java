/*
 * Caches the list of external contacts, filled from the local database and from
 * ExternalContactInfoImpl's query. forceLoad emits the database list first when it is non-empty,
 * and then always runs loadFromUSG. loadFromUSG saves the queried list to the database, stores it
 * as cache data and emits it, so subscribers may receive two lists.
 */
package com.huawei.hwmbiz.contact.cache;

import android.app.Application;

import com.huawei.hwmbiz.contact.api.impl.ExternalContactInfoImpl;
import com.huawei.hwmbiz.contact.cache.model.ExternalContactInfoModel;
import com.huawei.hwmbiz.contact.db.impl.ExternalContactInfoDBImpl;
import com.huawei.hwmfoundation.cache.AbsCache;
import com.huawei.hwmfoundation.hook.api.ApiFactory;
import com.huawei.hwmlogger.HCLog;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class ExternalContactsCache extends AbsCache<List<ExternalContactInfoModel>> {

    private static final String TAG = "ExternalContactsCache";

    private Application application;

    public static synchronized ExternalContactsCache getInstance(Application application) {
        return ApiFactory.getInstance().getCacheInstane(ExternalContactsCache.class, application);
    }

    private ExternalContactsCache(Application application) {
        super("ExternalContactsCache");
        this.application = application;
    }

    /**
     * A database failure is logged and replaced by an empty list, so forceLoad goes on to the
     * remote query instead of failing.
     */
    private Observable<List<ExternalContactInfoModel>> loadFromDB() {
        return Observable.create(emitter -> {
            ExternalContactInfoDBImpl.getInstance(application).queryAllExternalContact().subscribe(externalContactInfoModelList -> {
                HCLog.i(TAG, "loadFromDB success. size:" + externalContactInfoModelList.size());
                emitter.onNext(externalContactInfoModelList);
            }, throwable -> {
                HCLog.i(TAG, "loadFromDB failed:" + throwable.toString());
                emitter.onNext(new ArrayList<>());
            });
        });
    }

    public Observable<List<ExternalContactInfoModel>> loadFromUSG() {
        return Observable.create(emitter -> ExternalContactInfoImpl.getInstance(application).queryAllExternalContact().subscribe(externalContactInfoModelList -> {
            HCLog.i(TAG, "[loadFromUSG] succeed. size:" + externalContactInfoModelList.size());
            // The database save runs on its own subscription; its result is only logged and does
            // not delay or fail the emitted list.
            ExternalContactInfoDBImpl.getInstance(application).saveExternalContacts(externalContactInfoModelList).
                    subscribe(aBoolean -> HCLog.i(TAG, "[loadFromUSG] save to db result:" + aBoolean), throwable -> HCLog.e(TAG, "[loadFromUSG] save to db failed:" + throwable.toString()));
            // The list is stored in the cache before it is emitted, so a subscriber reading the
            // cache on receipt sees the new list.
            setCacheData(externalContactInfoModelList);
            emitter.onNext(externalContactInfoModelList);
        }, throwable -> {
            HCLog.e(TAG, "[loadFromUSG] " + throwable.toString());
            emitter.onError(throwable);
        }));
    }

    @Override
    protected Observable<List<ExternalContactInfoModel>> forceLoad() {
        HCLog.i(TAG, "forceload");
        return Observable.create(emitter -> {
            // The boolean only records whether the database list was emitted; the next flatMap
            // ignores it and loads the remote list in either case.
            loadFromDB().flatMap(externalContactInfoModelList -> {
                if (externalContactInfoModelList.isEmpty()) {
                    return Observable.just(false);
                } else {
                    emitter.onNext(externalContactInfoModelList);
                    return Observable.just(true);
                }
            }).flatMap(aBoolean -> loadFromUSG())
                    .subscribe(emitter::onNext, throwable -> {
                HCLog.i(TAG, "forceLoad failed. reason:"+ throwable.toString());
                emitter.onError(throwable);
            });
        });
    }

    @Override
    protected void beforeSetNewCacheData(List<ExternalContactInfoModel> externalContactInfoModelList) {

        HCLog.i(TAG, "update ExternalContactsCache.");
    }
}
