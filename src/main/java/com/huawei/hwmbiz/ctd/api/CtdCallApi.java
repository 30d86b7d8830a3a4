package com.huawei.hwmbiz.ctd.api;

import io.reactivex.Observable;

/**
 * Click-to-dial: the server calls the user's number and then connects the callee.
 */
public interface CtdCallApi {
    Observable<Boolean> startCTDCall(String calleeName, String calleeNumber, String ctdNumber);
}
