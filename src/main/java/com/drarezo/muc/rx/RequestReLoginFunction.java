package com.drarezo.muc.rx;

import com.drarezo.http.rx.AbsRequestReLoginFunction;
import com.drarezo.muc.api.MucSdk;

import io.reactivex.Observable;

/**
 * Signs in again with the stored login when a request says the access token has expired.
 */
public class RequestReLoginFunction extends AbsRequestReLoginFunction {

    @Override
    public Observable<?> reLogin() {
        return MucSdk.getInstance().autoLogin();
    }
}
