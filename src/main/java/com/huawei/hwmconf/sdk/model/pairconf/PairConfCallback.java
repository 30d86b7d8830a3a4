package com.huawei.hwmconf.sdk.model.pairconf;

/**
 * Notifications of pairing with a meeting room terminal.
 */
public interface PairConfCallback {
    void onInviteHardTerminalResult(int result);

    void onPairResultNotify(int result, int errCode);

    void onPairCancelNotify(int result);

    void onJoinPairConfResultNotify(int result, int reasonCode);
}
