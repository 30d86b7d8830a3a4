/*
 * Registers itself with TupConfSDKManager as the pairing callback. For each pairing notification
 * it only writes the result codes to the log: no listener is told and no field changes. The public
 * PairConfApi it implements declares no methods, so the app cannot reach pairing through this
 * class. Invite, pair, cancel and join results therefore all end up in the log.
 */
package com.huawei.hwmconf.sdk.impl;

import android.app.Application;

import com.huawei.hwmconf.sdk.PairConfApi;
import com.huawei.hwmconf.sdk.model.pairconf.PairConfCallback;
import com.huawei.hwmconf.tup.TupConfSDKManager;
import com.huawei.hwmlogger.HCLog;

/**
 * Pairing with meeting room terminals: receives the pairing notifications of the conference SDK.
 */
public class PairConfApiImpl implements PairConfApi, PairConfCallback {
    private static final String TAG = "PairConfApiImpl";

    public PairConfApiImpl(Application application) {
        TupConfSDKManager.getInstance().setPairConfCallback(this);
    }

    @Override
    public void onInviteHardTerminalResult(int result) {
        HCLog.i(TAG, "onInviteHardTerminalResult result: " + result);
    }

    @Override
    public void onPairResultNotify(int result, int errCode) {
        // Logs both the result and the error code, the only notification here carrying a second
        // code besides join's reason code.
        HCLog.i(TAG, "onPairResultNotify result: " + result + " errCode: " + errCode);
    }

    @Override
    public void onPairCancelNotify(int result) {
        HCLog.i(TAG, "onPairCancelNotify result: " + result);
    }

    @Override
    public void onJoinPairConfResultNotify(int result, int reasonCode) {
        HCLog.i(TAG, "onJoinPairConfResultNotify result: " + result + " reasonCode: " + reasonCode);
    }
}
