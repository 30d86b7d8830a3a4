/*
 * Forwards API hook results to the UtReporter as user-track records, each with the call time and
 * an outcome string, and logs every start, success and failure under the UT_api tag.
 */
package com.huawei.cloudlink.handler;

import com.huawei.cloudlink.sdkinit.UtReporter;
import com.huawei.hwmbiz.exception.BizException;
import com.huawei.hwmbiz.exception.ServerException;
import com.huawei.hwmfoundation.hook.ApiHookListener;
import com.huawei.hwmfoundation.hook.model.Api;
import com.huawei.hwmlogger.HCLog;

public class ApiHookAdapter implements ApiHookListener {

    private UtReporter callback;

    public ApiHookAdapter(UtReporter callback) {
        this.callback = callback;
    }

    @Override
    public void onStart(Api api) {
        HCLog.i("UT_api", "name: " + api.getApiName() + " start");
    }

    @Override
    public void onSuccess(Api api, long time, Object result) {
        // Success is reported with the fixed outcome "success".
        callback.addApiUserTrack(api, time, "success");
        HCLog.i("UT_api", "name: " + api.getApiName() + " success");
    }

    @Override
    public void onFailed(Api api, long time, Object result) {
        // Integers and any Throwable report their toString text, so error code 404 becomes "404";
        // a null or any other result keeps the plain "failed".
        String errMsg = "failed";
        if (result instanceof Integer) {
            errMsg = result.toString();
        } else if (result instanceof Throwable) {
            if (result instanceof ServerException) {
                errMsg = ((ServerException) result).toString();
            } else if (result instanceof BizException) {
                errMsg = ((BizException) result).toString();
            } else {
                errMsg = result.toString();
            }
        }
        callback.addApiUserTrack(api, time, errMsg);
        HCLog.i("UT_api", "name: " + api.getApiName() + " failed reason: " + errMsg);
    }
}
