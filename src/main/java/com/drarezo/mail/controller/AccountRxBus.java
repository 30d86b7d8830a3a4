package com.drarezo.mail.controller;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * The bus that account events travel on.
 */
public class AccountRxBus {
    private static final AccountRxBus INSTANCE = new AccountRxBus();
    private final Subject<Object> mBus = PublishSubject.create().toSerialized();

    public static AccountRxBus getInstance() {
        return INSTANCE;
    }

    public void post(Object event) {
        mBus.onNext(event);
    }

    public Observable<Object> toObservable() {
        return mBus;
    }
}
