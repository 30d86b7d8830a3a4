package com.drarezo.start.bean;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;

import com.drarezo.start.fragment.FingerprintCallback;
import com.branoro.bean.SettingBean;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Fingerprint unlock on the system's FingerprintManager: checks the sensor, runs one
 * identification and keeps the user's on/off choice in SettingBean.
 */
public final class FingerprintHelper {
    /** Wrong fingers the system accepts before it locks the sensor. */
    static final int MAX_NOT_MATCH = 5;

    private FingerprintHelper() {
    }

    /** What the device offers: a sensor, and at least one enrolled finger. */
    public static class CheckResult {
        public boolean isHardwareEnable;
        public boolean isRegisteredFingerprint;
        public Identify identify;
        private final FingerprintManager manager;

        CheckResult(FingerprintManager manager) {
            this.manager = manager;
        }

        /** Starts listening for a finger; the callback gets the outcome on the main thread. */
        public void startIdentify(FingerprintCallback callback) {
            if (identify != null) {
                identify.cancelIdentify();
            }
            identify = new Identify(manager, callback);
        }
    }

    /** One running identification. */
    public static class Identify {
        private final CancellationSignal signal = new CancellationSignal();
        private boolean canceled;

        @SuppressLint("MissingPermission")
        Identify(FingerprintManager manager, final FingerprintCallback callback) {
            manager.authenticate(null, signal, 0, new FingerprintManager.AuthenticationCallback() {
                private int availableTimes = MAX_NOT_MATCH;

                @Override
                public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                    callback.onSucceeded();
                }

                @Override
                public void onAuthenticationFailed() {
                    callback.onNotMatch(--availableTimes);
                }

                @Override
                public void onAuthenticationError(int errorCode, CharSequence errString) {
                    if (canceled) {
                        return;
                    }
                    if (errorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT
                            || errorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT_PERMANENT) {
                        callback.onStartFailedByDeviceLocked();
                    } else {
                        callback.onFailed();
                    }
                }
            }, null);
        }

        public void cancelIdentify() {
            canceled = true;
            signal.cancel();
        }
    }

    /** Emits once, on the main thread, what the device offers for fingerprint unlock. */
    @SuppressLint("MissingPermission")
    public static Observable<CheckResult> checkIdentify(Context context) {
        return Observable.fromCallable(() -> {
            FingerprintManager manager = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    ? (FingerprintManager) context.getApplicationContext().getSystemService(Context.FINGERPRINT_SERVICE)
                    : null;
            CheckResult result = new CheckResult(manager);
            result.isHardwareEnable = manager != null && manager.isHardwareDetected();
            result.isRegisteredFingerprint = result.isHardwareEnable && manager.hasEnrolledFingerprints();
            return result;
        }).observeOn(AndroidSchedulers.mainThread());
    }

    /** Turns fingerprint unlock on for this user. */
    public static void open() {
        SettingBean.getInstance().setLockFingerprintEnable(true);
    }

    public static void close() {
        SettingBean.getInstance().setLockFingerprintEnable(false);
    }
}
