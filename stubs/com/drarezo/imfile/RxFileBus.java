// Stand-in for the IM file SDK (com.drarezo.imfile): the bus that carries file-transfer events.
package com.drarezo.imfile;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

public class RxFileBus {
    private static final RxFileBus DEFAULT = new RxFileBus();
    private final Subject<Object> subject = PublishSubject.create().toSerialized();

    public static RxFileBus getDefault() {
        return DEFAULT;
    }

    public void post(Object event) {
        subject.onNext(event);
    }

    public <T> Observable<T> toObservable(Class<T> type) {
        return subject.ofType(type);
    }
}
