package com.branoro.map.sdk.rest.result;

import android.content.Context;

import com.branoro.map.sdk.MapSDK;
import com.drarezo.http.error.ErrorHandler;
import com.drarezo.log.MLog;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer of a module server call: onSuccess with each answer, onFailed with any error (also one
 * thrown by onSuccess; shown as a toast unless showToast says no), onFinal when the call is over
 * either way.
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

    public abstract void onSuccess(T t) throws Exception;

    private void fail(Throwable e) {
        Context context = MapSDK.getContext();
        if (context != null && showToast(e)) ErrorHandler.showError(context, e);
        onFailed(e);
    }

    /** Whether the error is shown as a toast. */
    public boolean showToast(Throwable e) {
        return true;
    }

    public void onFailed(Throwable e) {
        MLog.e(e);
    }

    public void onFinal() {
    }
}
