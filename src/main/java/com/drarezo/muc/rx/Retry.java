/*
 * Wraps an observable so that an expired-token reply triggers MucSdk's autoLogin and then a fresh
 * subscription to the same upstream.
 */
package com.drarezo.muc.rx;

import com.drarezo.http.error.AccessTokenExpiredException;
import com.drarezo.http.error.ErrorHandler;
import com.drarezo.http.result.Result;
import com.drarezo.muc.api.MucSdk;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

/**
 * Runs a request again, once, after an automatic login when the server says the access token has
 * expired (by an expired-token Result or an AccessTokenExpiredException).
 */
public class Retry<T> implements ObservableTransformer<T, T> {

    @Override
    public ObservableSource<T> apply(Observable<T> upstream) {
        // Each item is checked in flatMap and each error in onErrorResumeNext; the relogin path
        // resubscribes the raw upstream, so a second expiry is passed downstream unchanged.
        return upstream
                .flatMap(t -> isExpired(t) ? reLogin(upstream) : Observable.just(t))
                .onErrorResumeNext((Throwable throwable) -> throwable instanceof AccessTokenExpiredException
                        ? reLogin(upstream) : Observable.error(throwable));
    }

    private Observable<T> reLogin(Observable<T> upstream) {
        return MucSdk.getInstance().autoLogin().flatMap(result -> upstream);
    }

    /**
     * True only for a Result whose code equals one of ErrorHandler.EXPIRE_CODE; any other item
     * type gives false.
     */
    private static boolean isExpired(Object t) {
        if (t instanceof Result) {
            int code = ((Result<?>) t).getCode();
            for (int expire : ErrorHandler.EXPIRE_CODE) {
                if (expire == code) {
                    return true;
                }
            }
        }
        return false;
    }
}
