/*
 * Asks the TUP IM layer to kick the PC client offline and turns its reply into a Boolean stream,
 * also announcing success on the default EventBus.
 */
package com.huawei.hwmbiz.im.impl;

import android.app.Application;

import com.huawei.cloudlink.tup.impl.TupIm;
import com.huawei.hwmbiz.eventbus.KickOutPcState;
import com.huawei.hwmbiz.im.KickOutPcApi;
import com.huawei.hwmfoundation.hook.api.ApiFactory;
import com.huawei.hwmlogger.HCLog;

import io.reactivex.Observable;

import org.greenrobot.eventbus.EventBus;

public class KickOutPcApiImpl implements KickOutPcApi {
    private static final String TAG = KickOutPcApiImpl.class.getSimpleName();

    private Application mApplication;

    public KickOutPcApiImpl(Application application) {
        mApplication = application;
    }

    /**
     * Synchronized, so callers reach ApiFactory one at a time; its result is cast to KickOutPcApi.
     */
    public synchronized static KickOutPcApi getInstance(Application application) {
        Object api = ApiFactory.getInstance()
            .getApiInstance(KickOutPcApiImpl.class, application, true);
        return (KickOutPcApi) api;
    }

    @Override
    public Observable<Boolean> kickOut() {
        HCLog.i(TAG, "kickout start");
        // Nothing runs until subscription; TupIm errors go to onError, but a rejected kick-out
        // emits false.
        return Observable.create(emitter -> {
            HCLog.i(TAG, "[KickOut PC]");
            TupIm.getInstance().kickOut().subscribe(objectTupResult -> {
                // A null reply, a missing "result" key or any nonzero code counts as failure; only
                // a result of 0 succeeds.
                if (objectTupResult == null || !objectTupResult.has("result") ||
                    objectTupResult.getInt("result") != 0) {
                    HCLog.i(TAG, "kickout PC failed");
                    emitter.onNext(false);
                } else {
                    HCLog.i(TAG, "kickout PC success");
                    // Posted before onNext, so EventBus subscribers see the state first.
                    EventBus.getDefault().post(new KickOutPcState(true));
                    emitter.onNext(true);
                }
            }, emitter::onError);
        });
    }
}
