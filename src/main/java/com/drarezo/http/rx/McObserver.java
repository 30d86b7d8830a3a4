package com.drarezo.http.rx;

import android.content.Context;

import com.drarezo.http.error.ErrorHandler;
import com.drarezo.log.MLog;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * An Rx observer for requests: onSuccess with the value; on an error (or when onSuccess throws)
 * a toast of the error unless {@link #showToast} says no, then report, then onFailed; onFinal
 * after either.
 */
public abstract class McObserver<T> implements Observer<T> {

    private final Context context;
    private Disposable disposable;

    public McObserver(Context context) {
        this.context = context;
    }

    public abstract void onSuccess(T t) throws Exception;

    public abstract void onFailed(Throwable e);

    /** Whether the error is shown as a toast. */
    public boolean showToast(Throwable e) {
        return true;
    }

    /** Reports the error (logged here). */
    public void report(Context context, Throwable e) {
        MLog.e(e);
    }

    public void onFinal() {
    }

    public void dispose() {
        if (disposable != null && !disposable.isDisposed()) disposable.dispose();
    }

    @Override
    public void onSubscribe(Disposable d) {
        disposable = d;
    }

    @Override
    public void onNext(T t) {
        try {
            onSuccess(t);
        } catch (Exception e) {
            fail(e);
        }
    }

    @Override
    public void onError(Throwable e) {
        fail(e);
        onFinal();
    }

    @Override
    public void onComplete() {
        onFinal();
    }

    private void fail(Throwable e) {
        if (context != null && showToast(e)) ErrorHandler.showError(context, e);
        report(context, e);
        onFailed(e);
    }
}
