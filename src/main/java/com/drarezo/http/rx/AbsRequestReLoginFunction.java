package com.drarezo.http.rx;

import com.drarezo.http.error.AccessTokenExpiredException;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

/**
 * For retryWhen: when a request fails with an expired access token, signs in again once and
 * retries; any other error, or a second expiry, ends the request with that error.
 */
public abstract class AbsRequestReLoginFunction implements Function<Observable<Throwable>, ObservableSource<?>> {

    /** Signs in again; emits once the new token is in place. */
    public abstract Observable<?> reLogin();

    @Override
    public ObservableSource<?> apply(Observable<Throwable> errors) {
        int[] tries = {0};
        return errors.flatMap(throwable -> {
            if (throwable instanceof AccessTokenExpiredException && tries[0]++ < 1) {
                return reLogin();
            }
            return Observable.error(throwable);
        });
    }
}
