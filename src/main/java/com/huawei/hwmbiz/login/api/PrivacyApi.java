package com.huawei.hwmbiz.login.api;

import com.huawei.hwmbiz.login.model.PrivacyModel;

import io.reactivex.Observable;

/**
 * The privacy statement and user agreement: their latest version and addresses, and whether the
 * user signed them.
 */
public interface PrivacyApi {
    Observable<PrivacyModel> getLatestVersion();

    Observable<String> uploadSignVersion(String uploadVersion, boolean isAccept);

    void sign(boolean isUpload);

    void refuseSign(boolean isUpload);

    String getPrivacyUrl(String defaultUrl);

    String getServiceUrl(String defaultUrl);

    boolean isSign();

    boolean isSignLatest();
}
