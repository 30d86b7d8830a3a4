/*
 * Declares an asynchronous kick-out of the PC client that yields a Boolean outcome.
 */
package com.huawei.hwmbiz.im;

import io.reactivex.Observable;

public interface KickOutPcApi {

    /**
     * 踢掉PC端
     */
    public Observable<Boolean> kickOut();
}
