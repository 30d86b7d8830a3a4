/*
 * Lets one caller at a time run a one-off initialisation while the others wait for its outcome. A
 * caller asks shouldDoAndTryLockWhenAction; a true answer means it now owns the initialisation.
 * The owner must end it with tryUnlockWithResultState, tryUnlock or an emitter helper, which store
 * the result and wake the waiters. After a success, later callers get false at once; after a
 * failure, one woken caller takes over. release returns the lock to its uninitialised state.
 */
package com.huawei.hwmfoundation.lock;

import com.huawei.hwmlogger.HCLog;

import io.reactivex.ObservableEmitter;

import java.util.concurrent.atomic.AtomicBoolean;

public class AtomicSyncLock {

    private static final String TAG = AtomicSyncLock.class.getSimpleName();
    /**
     * isInited means initialisation has succeeded, isInIniting means an owner is running it, and
     * hasWaite means some caller is blocked in wait.
     */
    private AtomicBoolean isInited = new AtomicBoolean(false);
    private AtomicBoolean isInIniting = new AtomicBoolean(false);
    private AtomicBoolean hasWaite = new AtomicBoolean(false);

    private String syncLockName = null;

    public AtomicSyncLock(String syncLockName) {
        this.syncLockName = syncLockName;
    }


    public void release() {
        tryUnlock();

        synchronized (this) {
            isInited.set(false);
            isInIniting.set(false);
            hasWaite.set(false);
        }
    }

    public boolean shouldDoAndTryLockWhenAction() {
        synchronized (this) {
            // 初始化没有完成，初始化还在进行中
            boolean interrupted = false;
            while (!isInited.get() && isInIniting.get()) {
                hasWaite.set(true);
                try {
                    // Waits until the running initialisation ends; after a failed one, a single
                    // caller takes the initialisation over.
                    wait();
                } catch (InterruptedException e) {
                    HCLog.e(TAG, "[tryLockWhenInAction]: " + e.toString());
                    HCLog.i(TAG, "");
                    interrupted = true;
                }
                // hasWaite is a single flag; a waiter that waits again sets it again before waiting.
                hasWaite.set(false);
            }
            // The interrupt is swallowed while waiting and restored here, so the caller can still
            // see it.
            if (interrupted) {
                Thread.currentThread().interrupt();
            }

            // At this point either initialisation has succeeded or nobody is running it, so this
            // caller claims it and receives true.
            if (!isInited.get()) {
                isInIniting.set(true);
            }

            return !isInited.get();
        }
    }

    public void tryUnlockWithResultState(boolean inited) {
        synchronized (this) {
            isInited.set(inited);
            isInIniting.set(false);
            // notifyAll runs only when someone waits; it wakes every waiter so that each one
            // rechecks the flags.
            if (hasWaite.get()) {
                try {
                    notifyAll();
                } catch (RuntimeException e) {
                    HCLog.e(TAG, "<" + syncLockName + ">9: notifyAll ======hasWaite: " + e.toString());
                }
            }
        }
    }

    public void tryUnlock() {
        this.tryUnlockWithResultState(true);
    }

    public void onNext(ObservableEmitter e, Object object) {
        // With a null emitter, nothing is emitted and the lock state is left unchanged.
        if (e == null) {
            return;
        }
        e.onNext(object);
        tryUnlock();
    }

    public void onError(ObservableEmitter e, Throwable t) {
        if (e == null) {
            return;
        }
        e.onError(t);
        // An error marks initialisation as failed, so a waiting caller gets to retry it.
        tryUnlockWithResultState(false);
    }

    public void onComplete(ObservableEmitter e) {
        if (e == null) {
            return;
        }
        e.onComplete();
        tryUnlock();
    }
}
