package com.huawei.hwmbiz.push;

import io.reactivex.Observable;

/**
 * The host's push service: registered after login, unregistered at logout; remembers whether a
 * push arrived and when registration started.
 */
public interface PushApi {
    Observable<Boolean> registerW3Push();

    Observable<Boolean> unRegisterW3Push();

    boolean isPushSuccess();

    void setPushSuccess(boolean pushSuccess);

    long getPushStartTime();
}
