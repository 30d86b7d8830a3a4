/*
 * Wraps an ObservableEmitter so that the API hook hears of one outcome per subscription. The
 * constructor records the start time and dispatches the start. The first onNext reports success
 * with the elapsed milliseconds and the value; otherwise the first onError reports failure with
 * the error. After either one, the flag stops further reports, while every call is still forwarded
 * to the wrapped emitter.
 */
package com.huawei.hwmfoundation.hook;

import com.huawei.hwmfoundation.hook.model.Api;

import io.reactivex.ObservableEmitter;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Cancellable;

/**
 * Emitter handed to a hooked source: reports the api's start, then its first value or its error
 * with the time since the start, and passes everything on to the real emitter.
 */
public class HookEmitter<T> implements ObservableEmitter<T> {
    private final Api api;
    private final ObservableEmitter<T> emitter;
    private final long startTime;
    /**
     * Set by the first value or error. Later values are passed on but not reported, so a source
     * emitting three items reports only the first.
     */
    private boolean reported;

    public HookEmitter(Api api, ObservableEmitter<T> emitter) {
        this.api = api;
        this.emitter = emitter;
        this.startTime = System.currentTimeMillis();
        ApiHookDispatcher.dispatchStart(api);
    }

    @Override
    public void onNext(T value) {
        if (!reported) {
            reported = true;
            ApiHookDispatcher.dispatchSuccess(api, System.currentTimeMillis() - startTime, value);
        }
        emitter.onNext(value);
    }

    @Override
    public void onError(Throwable error) {
        if (!reported) {
            reported = true;
            ApiHookDispatcher.dispatchFailed(api, System.currentTimeMillis() - startTime, error);
        }
        emitter.onError(error);
    }

    @Override
    public void onComplete() {
        emitter.onComplete();
    }

    @Override
    public void setDisposable(Disposable d) {
        emitter.setDisposable(d);
    }

    @Override
    public void setCancellable(Cancellable c) {
        emitter.setCancellable(c);
    }

    @Override
    public boolean isDisposed() {
        return emitter.isDisposed();
    }

    @Override
    public ObservableEmitter<T> serialize() {
        return this;
    }

    @Override
    public boolean tryOnError(Throwable t) {
        if (emitter.isDisposed()) {
            return false;
        }
        onError(t);
        return true;
    }
}
