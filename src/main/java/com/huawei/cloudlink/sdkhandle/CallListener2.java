package com.huawei.cloudlink.sdkhandle;

import com.huawei.hwmconf.sdk.SimpleCallListener;
import com.huawei.hwmconf.sdk.model.call.entity.CallInfo;
import com.huawei.hwmlogger.HCLog;

/**
 * The SDK's own trail of 1:1 calls in its log: connected, ended (with the reason).
 */
public class CallListener2 extends SimpleCallListener {
    private static final String TAG = CallListener2.class.getSimpleName();

    @Override
    public void onCallConnected() {
        HCLog.i(TAG, " call connected ");
    }

    @Override
    public void onCallEnded(CallInfo callInfo) {
        HCLog.i(TAG, " call ended, reason: " + (callInfo == null ? "" : callInfo.getReasonCode()));
    }
}
