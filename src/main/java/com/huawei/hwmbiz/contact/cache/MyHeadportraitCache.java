/*
 * Caches the head-portrait record stored under the user uuid that LoginInfoCache provides.
 * loadMyHeadportraitFromUSG downloads the portrait, saves it to the database, and reads it back
 * from there before caching and emitting it. forceLoad first emits the database copy and then
 * triggers that download. beforeSetNewCacheData posts a HeaderImageUploadState event when a new
 * value differs from an existing cached one.
 */
package com.huawei.hwmbiz.contact.cache;

import android.app.Application;

import com.huawei.hwmbiz.contact.api.impl.HeadPortraitInfoImpl;
import com.huawei.hwmbiz.contact.cache.model.HeadPortraitInfoModel;
import com.huawei.hwmbiz.contact.db.impl.HeadPortraitInfoDBImpl;
import com.huawei.hwmbiz.eventbus.HeaderImageUploadState;
import com.huawei.hwmbiz.login.cache.LoginInfoCache;
import com.huawei.hwmfoundation.cache.AbsCache;
import com.huawei.hwmfoundation.hook.api.ApiFactory;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmlogger.HCLog;

import io.reactivex.Observable;

import org.greenrobot.eventbus.EventBus;

public class MyHeadportraitCache extends AbsCache<HeadPortraitInfoModel> {
    private String TAG = MyHeadportraitCache.class.getSimpleName();

    private Application application;


    private MyHeadportraitCache(Application application) {
        super("MyHeadportraitCache");
        this.application = application;
    }

    public static synchronized MyHeadportraitCache getInstance(Application application) {
        return ApiFactory.getInstance().getCacheInstane(MyHeadportraitCache.class, application);
    }

    /**
     * Waits for the user uuid, then reads the record stored under it.
     */
    private Observable<HeadPortraitInfoModel> loadMyHeadportraitFromDB() {
        return LoginInfoCache.getInstance(application).getUserUuidBlock()
                .flatMap(uuid -> HeadPortraitInfoDBImpl.getInstance(application).queryHeadPortraitInfo(uuid));
    }

    public Observable<HeadPortraitInfoModel> loadMyHeadportraitFromUSG() {
        return Observable.create(emitter -> LoginInfoCache.getInstance(application).getUserUuidBlock()
                .flatMap(uuid -> {
                    return  HeadPortraitInfoImpl.getInstance(application).downloadHeadPortrait(uuid);
                }).flatMap(headPortraitInfoModel -> {
                    return HeadPortraitInfoDBImpl.getInstance(application).saveHeadPortraitInfo(headPortraitInfoModel);
                }).flatMap(aBoolean -> {
                return loadMyHeadportraitFromDB();
                }).subscribe(myHeadportraitCacheModel -> {
            HCLog.i(TAG, "[loadMyHeadportraitFromUSG] succeed.");
            setCacheData(myHeadportraitCacheModel);
            emitter.onNext(myHeadportraitCacheModel);
        },
                throwable -> {
                    HCLog.e(TAG, "[loadMyHeadportraitFromUSG] " + throwable.toString());
                    emitter.onError(throwable);
                }));
    }

    @Override
    protected Observable<HeadPortraitInfoModel> forceLoad() {
        return Observable.create(emitter -> {
               // Only the database record reaches this emitter. The refreshed record reaches the
               // cache through setCacheData inside loadMyHeadportraitFromUSG. The boolean telling
               // whether the uuid is empty is not used, and errors on this chain are only logged.
               loadMyHeadportraitFromDB().map(headPortraitInfoModel -> {
                emitter.onNext(headPortraitInfoModel);
                return StringUtil.isEmpty(headPortraitInfoModel.getUuid());
                   }).flatMap(aBoolean -> loadMyHeadportraitFromUSG())
                    .subscribe(headPortraitInfoModel -> {
                                    HCLog.i(TAG, "");
                            }, throwable -> {
                                HCLog.e(TAG, throwable.toString());
                            });
       });
    }

    @Override
    protected void beforeSetNewCacheData(HeadPortraitInfoModel headPortraitInfoModel) {
        // No event is posted when there is no cached value yet or when the new value is equal by
        // isEqual; only a change from an existing value posts HeaderImageUploadState(true).
        if(getCacheData() == null || getCacheData().isEqual(headPortraitInfoModel)){
            HCLog.i(TAG, "just update MyHeadportraitCache.");
        } else {
            HCLog.i(TAG, "EventBus post update MyHeadportraitCache.");
            EventBus.getDefault().post(new HeaderImageUploadState(true));
        }
        }
}
