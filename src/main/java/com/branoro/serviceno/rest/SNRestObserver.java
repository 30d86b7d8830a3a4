package com.branoro.serviceno.rest;

import com.drarezo.http.error.McHttpException;
import com.drarezo.http.result.Result;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer of the service-account server's answers: onSuccess with a successful result;
 * onFailed with the error, or with a McHttpException holding the code and message of an
 * unsuccessful result (or with what onSuccess throws).
 */
public abstract class SNRestObserver<T> implements Observer<T> {

    public abstract void onSuccess(T t) throws Exception;

    public abstract void onFailed(Throwable e);

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        try {
            if (t instanceof Result && !((Result) t).isSuccess()) {
                onFailed(new McHttpException(((Result) t).getCode(), ((Result) t).getMsg()));
            } else {
                onSuccess(t);
            }
        } catch (Exception e) {
            onFailed(e);
        }
    }

    @Override
    public void onError(Throwable e) {
        onFailed(e);
    }

    @Override
    public void onComplete() {
    }
}
