/*
 * Compares the app's signing-certificate SHA-256 fingerprint with an expected value. The
 * fingerprint is read once from DeviceUtil at construction, and the expected value comes from the
 * constructor or setRealCer; check gives the result.
 */
package com.huawei.hwmfoundation.utils;

import android.content.Context;
import android.util.Log;

/**
 * application signature check
 *
 */
public class SignCheck {
    private static final String TAG = "SignCheck";
    private Context context = null;

    private String cer = null;
    private String realCer = null;

    public SignCheck(Context context) {
        this.context = context;
        this.cer = getCertificateSHA256Fingerprint();
    }

    public SignCheck(Context context, String realCer) {
        this.context = context;
        this.realCer = realCer;
        this.cer = getCertificateSHA256Fingerprint();
    }

    public String getRealCer() {
        return realCer;
    }

    public void setRealCer(String realCer) {
        this.realCer = realCer;
    }

    public String getCertificateSHA256Fingerprint() {
        String sha256 = DeviceUtil.getSignSHA256(context);
        return sha256;
    }

    /**
     * Returns true only when both values match after trimming, and stores the trimmed values back
     * into both fields. With no expected value set, it logs and returns false.
     */
    public boolean check() {
        if (realCer != null) {
            cer = cer.trim();
            realCer = realCer.trim();
            if (cer.equals(realCer)) {
                return true;
            }
        } else {
            Log.e(TAG, "未给定真实的签名 SHA-256 值");
        }
        return false;
    }
}
