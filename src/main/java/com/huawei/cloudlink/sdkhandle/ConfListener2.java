package com.huawei.cloudlink.sdkhandle;

import com.huawei.hwmconf.sdk.SimpleConfListener;
import com.huawei.hwmlogger.HCLog;

/**
 * The SDK's own trail of meetings in its log: connected, ended (with the reason).
 */
public class ConfListener2 extends SimpleConfListener {
    private static final String TAG = ConfListener2.class.getSimpleName();

    @Override
    public void onConfConnected(boolean showPage) {
        HCLog.i(TAG, " conf connected ");
    }

    @Override
    public void onConfEnded(int reason) {
        HCLog.i(TAG, " conf ended, reason: " + reason);
    }
}
