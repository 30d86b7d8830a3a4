package com.drarezo.http.rx;

import android.content.Context;

import com.drarezo.http.result.Result;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

/**
 * Passes a successful result on; any other result becomes its error (an expired token as
 * AccessTokenExpiredException, else McHttpException).
 */
public class McFunction<T> implements Function<Result<T>, ObservableSource<Result<T>>> {

    private final Context context;

    public McFunction(Context context) {
        this.context = context;
    }

    @Override
    public ObservableSource<Result<T>> apply(Result<T> result) throws Exception {
        if (result.isSuccess()) return Observable.just(result);
        result.check(true);
        return Observable.just(result);
    }
}
