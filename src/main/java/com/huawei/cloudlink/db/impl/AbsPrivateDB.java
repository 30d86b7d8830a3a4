/*
 * Runs the one-time initialisation of the private database for a given uuid and exposes it as an
 * Observable that the constructor builds. Nothing runs until something subscribes, such as
 * checkInitPrivateDb. On each subscription the create block runs again, and the shared
 * AtomicSyncLock decides whether to start the real initialisation or just emit true. A successful
 * init also posts a sticky IsPrivateDbInitState event, so EventBus subscribers that register later
 * still receive it.
 */
package com.huawei.cloudlink.db.impl;

import android.app.Application;

import com.huawei.cloudlink.db.eventbus.IsPrivateDbInitState;
import com.huawei.cloudlink.tup.impl.TupPrivateDB;
import com.huawei.hwmfoundation.lock.AtomicSyncLock;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmlogger.HCLog;

import io.reactivex.Observable;

import org.greenrobot.eventbus.EventBus;

/**
 * 管理private.db上电初始化逻辑
 *
 */
public class AbsPrivateDB {
    static final String TAG = AbsPrivateDB.class.getSimpleName();

    public Application application;
    /**
     * 监听数据库初始化结束
     */
    Observable<Boolean> initPrivateDbObservable;

    /**
     * {@link #initPrivateDb()}加锁
     */
    AtomicSyncLock initPrivateDbLock = new AtomicSyncLock("initPrivateDb");

    private String uuid;

    public AbsPrivateDB(Application application, String uuid) {
        this.application = application;
        this.uuid = uuid;
        // Observable.create is cold, so building it here only prepares the work; uuid is assigned
        // first because the block reads it when it runs.
        initPrivateDbObservable = initPrivateDb();
    }

    public Observable<Boolean> getInitPrivateDbObservable() {
        return initPrivateDbObservable;
    }

    /**
     * 开始上电检查数据库是否初始化完成
     */
    public void checkInitPrivateDb() {
        initPrivateDbObservable
                .subscribe(aBoolean -> HCLog.i(TAG, "init private success: " + aBoolean),
                        throwable -> {
                            HCLog.e(TAG, throwable.toString());
                        });
    }

    /**
     * 初始化private.db，只执行一次
     *
     * @return 数据库初始化结果
     */
    private Observable<Boolean> initPrivateDb() {
        return Observable.create(emitter -> {

            HCLog.i(TAG, "<initPrivateDb>0: start , uuid " + StringUtil.formatString(uuid));
            if (initPrivateDbLock.shouldDoAndTryLockWhenAction()) {
                // Only the last three characters of the uuid are logged, which needs a uuid of at
                // least three characters; a shorter one throws inside the create block and reaches
                // the subscriber as an error.
                HCLog.i(TAG, "<initPrivateDb>1 initPrivateDB start " + StringUtil.formatString(uuid.substring(uuid.length() - 3)));
                TupPrivateDB.getInstance().initPrivateDB(uuid)
                        .subscribe(tupResult -> {
                            HCLog.i(TAG, "isInitPirvateDB success");
                            // The result goes out through the lock rather than the emitter
                            // directly; on the failure path no event is posted, and only the error
                            // is passed on.
                            initPrivateDbLock.onNext(emitter, true);
                            EventBus.getDefault().postSticky(new IsPrivateDbInitState(true));
                        }, throwable -> {
                            HCLog.e(TAG, "<initPrivateDb>10 error : " + throwable.toString());
                            initPrivateDbLock.onError(emitter, throwable);
                        });


            } else {
                HCLog.i(TAG, "<initPrivateDb>3: already inited");
                initPrivateDbLock.onNext(emitter, true);
            }

        });
    }
}
