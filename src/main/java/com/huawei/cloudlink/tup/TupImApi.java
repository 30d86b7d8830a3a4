/*
 * Declares the IM commands sent to the native layer; two return an Observable of the reply, while
 * updateUserInfo reports through a TupCallback.
 */
package com.huawei.cloudlink.tup;

import com.huawei.cloudlink.tup.callback.TupCallback;
import com.huawei.cloudlink.tup.model.TupResult;

import io.reactivex.Observable;

/**
 * IM module commands of the native layer.
 */
public interface TupImApi {
    Observable<TupResult> kickOut();

    void updateUserInfo(TupCallback callback);

    Observable<TupResult> setdispatchmessage(int isDispatch);
}
