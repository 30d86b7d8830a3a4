/*
 * Declares the login-module commands of the native layer, each returning an Observable of its
 * TupResult reply: upload info for a log file, registration for server-side log collection, a
 * version query and the download of an upgrade file.
 */
package com.huawei.cloudlink.tup;

import com.huawei.cloudlink.tup.model.TupResult;

import io.reactivex.Observable;

/**
 * Login module commands of the native layer: log upload, server log collection, upgrades.
 */
public interface TupLoginApi {
    Observable<TupResult> getUploadInfo(String logFileName, int fileType, int tupEntry, String userId,
            String serverAddress, int httpPort);

    Observable<TupResult> registerServerCollectLog();

    Observable<TupResult> queryVersionInfo(String serverUrl, int serverPort, String userName, String softwareType,
            String currentVersion, int loginType);

    Observable<TupResult> downloadUpgradeFile(String versionPath, String filePath, boolean isKeepDownloaded,
            long localFileSize);
}
