package com.branoro.map.sdk.rest.result;

import com.drarezo.log.MLog;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer of a module server call: onSuccess with each answer, onFailed with any error (also one
 * thrown by onSuccess), onFinal when the call is over either way.
 */
public abstract class MapObserver<T> implements Observer<T> {
    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        try {
            onSuccess(t);
        } catch (Exception e) {
            onFailed(e);
        }
    }

    @Override
    public void onError(Throwable e) {
        onFailed(e);
        onFinal();
    }

    @Override
    public void onComplete() {
        onFinal();
    }

    public abstract void onSuccess(T t) throws Exception;

    public void onFailed(Throwable e) {
        MLog.e(e);
    }

    public void onFinal() {
    }
}
