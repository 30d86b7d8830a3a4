/*
 * Keeps the logged-in user's own contact record in a cache, read either from the local contact
 * database or from a server download. forceLoad reads the database first and then always starts
 * the server load. It emits the database record when that record has a non-empty account, and
 * otherwise emits the downloaded one. The server path also writes the downloaded record back to
 * the database and into the cache. The pre-set hook posts sticky upload-state events.
 */
package com.huawei.hwmbiz.contact.cache;

import android.app.Application;
import android.text.TextUtils;

import com.huawei.hwmbiz.contact.api.impl.CorporateContactInfoImpl;
import com.huawei.hwmbiz.contact.cache.model.CorporateContactInfoModel;
import com.huawei.hwmbiz.contact.cache.model.MyInfoModel;
import com.huawei.hwmbiz.contact.db.impl.CorporateContactInfoDBImpl;
import com.huawei.hwmbiz.eventbus.NameUploadState;
import com.huawei.hwmbiz.eventbus.SignatureUploadState;
import com.huawei.hwmbiz.login.cache.LoginInfoCache;
import com.huawei.hwmbiz.login.model.LoginInfoModel;
import com.huawei.hwmfoundation.cache.AbsCache;
import com.huawei.hwmfoundation.hook.api.ApiFactory;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmlogger.HCLog;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Action;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.greenrobot.eventbus.EventBus;

public class MyInfoCache extends AbsCache<MyInfoModel> {


    private String TAG = MyInfoCache.class.getSimpleName();

    private Application application;

    private MyInfoCache(Application application) {
        super("MyInfoCache");
        this.application = application;
    }

    public static synchronized MyInfoCache getInstance(Application application) {
        return ApiFactory.getInstance().getCacheInstane(MyInfoCache.class, application);
    }

    /**
     * Waits for the user uuid from LoginInfoCache, queries the stored contact row for that uuid
     * and wraps the row in a MyInfoModel; errors from either step pass to the subscriber.
     */
    private Observable<MyInfoModel> loadMyInfoFromDB() {
        return LoginInfoCache.getInstance(application).getUserUuidBlock().flatMap(s -> {
            HCLog.i(TAG, "[loadMyInfoFromDB]. uuid:" + StringUtil.formatString(s));
            return CorporateContactInfoDBImpl.getInstance(application).queryCorporateContactInfoByUuid(s);
        }).map(corporateContactInfoModel -> new MyInfoModel(corporateContactInfoModel));
    }

    public Observable<MyInfoModel> loadMyInfoFromUSG() {
        // sip number of the logged-in user, used as fallback bind number
        final List<String> list = new ArrayList<>();
        return LoginInfoCache.getInstance(application).getCacheDataAsyncBlock().flatMap((Function<LoginInfoModel, ObservableSource<CorporateContactInfoModel>>) loginInfoModel -> {
                HCLog.i(TAG, "[loadMyInfoFromUSG]. uuid:" + StringUtil.formatString(loginInfoModel.getUserUuid()));
                // The sip number is parked in the list so the later map step, which only receives
                // the downloaded contact, can read it.
                list.add(loginInfoModel.getSipNumber());
                return CorporateContactInfoImpl.getInstance(application).downloadUserDetail(loginInfoModel.getUserUuid());
            }).map((Function<CorporateContactInfoModel, MyInfoModel>) corporateContactInfoModel -> {
                MyInfoModel myInfoModel = new MyInfoModel(corporateContactInfoModel);
                String sipNumber=list.get(0);
                // Fills the bind number only when the server gave none. A sip number of the form
                // number@domain keeps the part before the first @; one starting with @ is used
                // unchanged, because indexOf then returns 0.
                if (!TextUtils.isEmpty(sipNumber) && TextUtils.isEmpty(myInfoModel.getBind_no())) {
                    if (sipNumber.indexOf("@")>0) {
                         sipNumber=sipNumber.split("@")[0];
                    }
                    myInfoModel.setBind_no(sipNumber);
                    // Also set on the downloaded contact, because that object, not the
                    // MyInfoModel, is what gets written to the database below.
                    corporateContactInfoModel.setBind_no(sipNumber);
                }
                if (!TextUtils.isEmpty(corporateContactInfoModel.getBind_no())) {
                    // The save is subscribed to without waiting for it, so a failed write is only
                    // logged and the model is still emitted.
                    CorporateContactInfoDBImpl.getInstance(application)
                            .saveCorporateContactInfo(corporateContactInfoModel).subscribe(aBoolean -> HCLog.i(TAG, "saveCorporateContactInfo"),
                                    throwable -> HCLog.e(TAG, throwable.toString()));
                }
                else {
                    HCLog.i(TAG,"get myinfo cache bindno is empty");
                }
                // The cache is updated inside the map step, so each successful download refreshes
                // it even after forceLoad has already emitted the database result.
                setCacheData(myInfoModel);
                return myInfoModel;
            });
    }

    @Override
    protected Observable<MyInfoModel> forceLoad() {
        // stays true while the DB gave no usable data, so the USG result is emitted instead
        final AtomicReference<Boolean> fromDB = new AtomicReference<>(true);
        return Observable.create(emitter -> {
            final Action loadFromUsg = () -> loadMyInfoFromUSG().subscribe(myInfoModel -> {
                if (fromDB.get()) {
                    emitter.onNext(myInfoModel);
                    emitter.onComplete();
                }
            }, throwable -> {
                HCLog.i(TAG, "[MyInfoCache] loadFromUsg failed: " + throwable.toString());
                if (fromDB.get()) {
                    // Reported only when nothing came from the database; the logged cause is
                    // replaced by a generic Throwable.
                    emitter.onError(new Throwable("forceLoad failed"));
                }
            });
            loadMyInfoFromDB().subscribe(myInfoModel -> {
                // An empty account marks the database record as unusable, and fromDB stays true so
                // the server result is emitted later. A non-empty account emits the database
                // record at once and sets fromDB to false, so the server callbacks emit nothing.
                fromDB.set(StringUtil.isEmpty(myInfoModel.getAccount()));
                if (!fromDB.get()) {
                    emitter.onNext(myInfoModel);
                    emitter.onComplete();
                }
                // Runs even after a usable database hit, so the cache and database are still
                // refreshed from the server.
                loadFromUsg.run();
            }, throwable -> {
                HCLog.i(TAG, "[MyInfoCache] loadFromDB failed: " + throwable.toString());
                loadFromUsg.run();
            });
        });
    }

    @Override
    protected void beforeSetNewCacheData(MyInfoModel newData) {
        HCLog.i(TAG, "EventBus post update MyInfoCache.");
        // Sticky posts keep the last event in EventBus, so subscribers that register later still
        // receive these true states.
        EventBus.getDefault().postSticky(new SignatureUploadState(true));
        EventBus.getDefault().postSticky(new NameUploadState(true));
    }
}
