package com.drarezo.start.fragment;

/**
 * Outcome of one fingerprint identification started by FingerprintHelper.CheckResult.startIdentify.
 */
public interface FingerprintCallback {
    void onSucceeded();

    /** A finger was read but did not match; availableTimes tries are left before the sensor locks. */
    void onNotMatch(int availableTimes);

    void onFailed();

    /** The sensor refused to start because it is locked after too many tries. */
    void onStartFailedByDeviceLocked();

    void onFingerprintStatusChange(boolean enabled);
}
