/*
 * Base class for a single cached value of type T that subclasses load through forceLoad.
 * checkLoadData returns a lazy Observable run on Foundation's sub-thread scheduler, where the
 * AtomicSyncLock decides whether a subscription loads fresh data or receives the cached value.
 * Loaded data is stored through setCacheData, which calls the beforeSetNewCacheData hook before
 * replacing the value.
 */
package com.huawei.hwmfoundation.cache;

import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.lock.AtomicSyncLock;

import io.reactivex.Observable;

public abstract class AbsCache<T> {

    private static final String TAG = "AbsCache";
    private String name;
    private T cacheData;

    private AtomicSyncLock syncLock = null;

    public AbsCache(String name) {
        this.name = name;
        this.syncLock = new AtomicSyncLock(name);
    }

    public final Observable<T> getCacheDataAsyncBlock() {
        return checkLoadData();
    }

    /**
     * Calls tryUnlock and replaces the lock with a new one of the same name before checking, so
     * the load decision is made against fresh lock state.
     */
    public final Observable<T> getCacheDataAsyncBlockForceLoad() {
        syncLock.tryUnlock();
        syncLock = null;
        syncLock = new AtomicSyncLock(name);
        return checkLoadData();
    }

    final protected T getCacheData() {
        return cacheData;
    }

    final protected void setCacheData(T data) {
        this.beforeSetNewCacheData(data);
        cacheData = data;
    }

    final protected AtomicSyncLock getAtomicSyncLock() {
        return syncLock;
    }

    protected abstract Observable<T> forceLoad();

    protected abstract void beforeSetNewCacheData(T newData);

    final protected Observable<T> checkLoadData() {
        AbsCache<T> absCache = this;
        final Observable<T> getData =
                Observable.create(emitter -> {
                    // When the lock check returns false, the current cacheData, possibly null, is
                    // emitted through the lock instead of loading.
                    if (!syncLock.shouldDoAndTryLockWhenAction()) {
                        syncLock.onNext(emitter, cacheData);
                        return;
                    }
                    // The result is stored before it is emitted, so getCacheData already returns
                    // the new value when subscribers receive it.
                    absCache.forceLoad().subscribe(serRsp -> {
                        setCacheData(serRsp);
                        syncLock.onNext(emitter, serRsp);
                    }, throwable -> syncLock.onError(emitter, throwable));
                });

        Observable<T> res =
                Observable.create(emitter -> {
                    getData.subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                            .observeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                            .subscribe(
                                    emitter::onNext, emitter::onError);
                });
        return res;
    }

    protected void release() {
        syncLock = null;
        cacheData = null;
    }
}
