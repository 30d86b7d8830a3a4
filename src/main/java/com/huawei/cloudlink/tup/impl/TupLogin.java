/*
 * Runs login-module commands on native module 5: fetching upload info, querying version info and
 * downloading an upgrade file, and it listens for server log-collection notifications. Before
 * sending, each command method registers two kinds of callbacks. A one-shot API callback under the
 * request's response key reacts only to a non-zero result, by calling onError. Notify callbacks
 * registered through addGlobalCallback deliver the data via onNext. Notify callbacks are keyed
 * only by id, so a later subscription replaces an earlier one's callback.
 */
package com.huawei.cloudlink.tup.impl;

import com.huawei.cloudlink.tup.TupLoginApi;
import com.huawei.cloudlink.tup.TupManager;
import com.huawei.cloudlink.tup.callback.TupCallback;
import com.huawei.cloudlink.tup.callback.TupCallbackManager;
import com.huawei.cloudlink.tup.model.TupParam;
import com.huawei.cloudlink.tup.model.TupResult;
import com.huawei.hwmfoundation.hook.api.ApiFactory;
import com.huawei.hwmfoundation.lock.AtomicSyncLock;
import com.huawei.hwmlogger.HCLog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import org.json.JSONObject;

public class TupLogin implements TupLoginApi {
    private static final String TAG = TupLogin.class.getSimpleName();

    /**
     * Module number passed to TupManager with every request from this class.
     */
    public static final int TUP_MODULE_KEY_LOGIN = 5;

    /**
     * Decides in registerServerCollectLog whether the notify callback is registered or the
     * subscription only writes a log line.
     */
    private AtomicSyncLock registerServerCollectLogLock = new AtomicSyncLock("registerServerCollectLogLock");

    public static TupLoginApi getInstance() {
        return ApiFactory.getInstance().getApiInstance(TupLogin.class, false);
    }

    /**
     * Notification ids for the global callbacks; the outer class reads the private notify field
     * directly, which Java allows inside the enclosing class.
     */
    public enum NotifyKey {
        GET_UPLOAD_INFO(360491, "tup_login_get_upload_info"),
        SERVER_COLLECT_LOG(360500, "tup_server_collect_log"),
        QUERY_VERSION_INFO(360487, "tup_login_query_version_info"),
        DOWNLOAD_UPGRADE_FILE(360489, "tup_login_download_upgrade_file"),
        DOWNLOAD_UPGRADE_FILE_PROGRESS(360488, "tup_login_download_upgrade_file_progress");

        private int notify;
        private String description;

        NotifyKey(int notify, String description) {
            this.notify = notify;
            this.description = description;
        }

        public String getDescription() {
            return description;
        }
    }

    /**
     * Command numbers and names for requests; SERVER_COLLECT_LOG and
     * DOWNLOAD_UPGRADE_FILE_PROGRESS exist only as notifications and have no command here.
     */
    public enum ApiKey {
        GET_UPLOAD_INFO(327729, "tup_login_get_upload_info"),
        QUERY_VERSION_INFO(327726, "tup_login_query_version_info"),
        DOWNLOAD_UPGRADE_FILE(327727, "tup_login_download_upgrade_file");

        private int cmd;
        private String description;

        ApiKey(int cmd, String description) {
            this.cmd = cmd;
            this.description = description;
        }

        public int getCmd() {
            return cmd;
        }

        public String getDescription() {
            return description;
        }
    }

    @Override
    public Observable<TupResult> getUploadInfo(final String logFileName, final int fileType, final int tupEntry,
            final String userId, final String serverAddress, final int httpPort) {
        return Observable.create(
                new ObservableOnSubscribe<TupResult>() {
                    @Override
                    public void subscribe(final ObservableEmitter<TupResult> emitter) throws Exception {
                        // Arguments are nested under req_info, and is_logined is always sent as
                        // true.
                        TupParam request = TupParam.newInstance(ApiKey.GET_UPLOAD_INFO.getCmd(),
                                ApiKey.GET_UPLOAD_INFO.getDescription(),
                                new JSONObject()
                                        .put("req_info",
                                                new JSONObject()
                                                        .put("file_name", logFileName)
                                                        .put("file_type", fileType)
                                                        .put("is_logined", true)
                                                        .put("user_id", userId)
                                                        .put("server_addr", serverAddress)
                                                        .put("server_port", httpPort)
                                        )
                        );
                        TupCallback callback = new TupCallback() {
                            @Override
                            public void onCallback(int module, String param) {
                                TupResult tupResult = TupResult.newInstance(param);
                                // A zero result emits nothing here; data only reaches the
                                // subscriber through the GET_UPLOAD_INFO notification callback
                                // below.
                                if (tupResult.getResult() != 0) {
                                    HCLog.e(TAG, "call tup failed, check the params");
                                    emitter.onError(new IllegalArgumentException(
                                            "call tup failed, check the params")
                                    );
                                }
                            }
                        };
                        TupCallbackManager.getInstance().addApiCallback(request.getRspKey(), callback);

                        TupCallback tupNotifyCallback = new TupCallback() {
                            @Override
                            public void onCallback(int module, String param) {
                                TupResult tupResult = TupResult.newInstance(param);
                                emitter.onNext(tupResult);
                            }
                        };
                        // Registered before sending, so a notification that arrives soon after the
                        // command still finds its callback.
                        TupCallbackManager.getInstance().addGlobalCallback(NotifyKey.GET_UPLOAD_INFO.notify,
                                tupNotifyCallback);
                        TupManager.getInstance().sendCmdForNative(TUP_MODULE_KEY_LOGIN, request);
                    }
                }
        );
    }

    @Override
    public Observable<TupResult> registerServerCollectLog() {
        // Sends no command; the Observable only attaches a callback to server log-collection
        // notifications and emits each one that passes the checks below.
        return Observable.create(new ObservableOnSubscribe<TupResult>() {
            @Override
            public void subscribe(final ObservableEmitter<TupResult> emitter) {
                TupCallback callback = new TupCallback() {
                    @Override
                    public void onCallback(int module, String param) {
                        HCLog.i(TAG, "Get ServerCollectLog Notify.");
                        TupResult tupResult = TupResult.newInstance(param);
                        // A notification with a non-zero result or a null param is dropped after a
                        // log line and never reaches the subscriber.
                        if (tupResult.getResult() != 0) {
                            HCLog.e(TAG, "Tup notify callback failed");
                            return;
                        }
                        if (tupResult.getParam() == null) {
                            HCLog.e(TAG, "Tup notify callback. param is empty");
                            return;
                        }
                        emitter.onNext(tupResult);
                    }
                };
                // When this check passes, the callback is registered, replacing any earlier one
                // for this notify id; otherwise only a log line is written. tryUnlock is called on
                // both branches.
                if (registerServerCollectLogLock.shouldDoAndTryLockWhenAction()) {
                    TupCallbackManager.getInstance().addGlobalCallback(NotifyKey.SERVER_COLLECT_LOG.notify, callback);
                    HCLog.i(TAG, "registerServerCollectLog success.");
                    registerServerCollectLogLock.tryUnlock();
                } else {
                    HCLog.i(TAG, "serverCollectLog has registered.");
                    registerServerCollectLogLock.tryUnlock();
                }
            }
        });
    }

    @Override
    public Observable<TupResult> queryVersionInfo(final String serverUrl, final int serverPort,
            final String userName, final String softwareType, final String currentVersion, final int loginType) {
        return Observable.create(
                new ObservableOnSubscribe<TupResult>() {
                    @Override
                    public void subscribe(final ObservableEmitter<TupResult> emitter) throws Exception {
                        // These seven fields are nested under query_ver_info in the request body.
                        JSONObject info = new JSONObject()
                                .put("server_url", serverUrl)
                                .put("server_port", serverPort)
                                .put("user_account", userName)
                                .put("software_type", softwareType)
                                .put("current_version", currentVersion)
                                .put("token", serverUrl)
                                .put("lastest_logined_type", loginType);
                        TupParam request = TupParam.newInstance(ApiKey.QUERY_VERSION_INFO.getCmd(),
                                ApiKey.QUERY_VERSION_INFO.getDescription(),
                                new JSONObject()
                                        .put("query_ver_info", info)
                        );
                        TupCallback callback = new TupCallback() {
                            @Override
                            public void onCallback(int module, String param) {
                                TupResult tupResult = TupResult.newInstance(param);
                                if (tupResult.getResult() != 0) {
                                    HCLog.e(TAG, ApiKey.QUERY_VERSION_INFO.getDescription() + " call failed");
                                    emitter.onError(new IllegalArgumentException(
                                            ApiKey.QUERY_VERSION_INFO.getDescription() + " call failed")
                                    );
                                }
                            }
                        };
                        TupCallbackManager.getInstance().addApiCallback(request.getRspKey(), callback);

                        TupCallback tupNotifyCallback = new TupCallback() {
                            @Override
                            public void onCallback(int module, String param) {
                                TupResult tupResult = TupResult.newInstance(param);
                                emitter.onNext(tupResult);
                            }
                        };
                        TupCallbackManager.getInstance().addGlobalCallback(NotifyKey.QUERY_VERSION_INFO.notify,
                                tupNotifyCallback);
                        // Sent through sendCMD as the request's string form, not through
                        // sendCmdForNative with the TupParam as getUploadInfo does.
                        TupManager.getInstance().sendCMD(TUP_MODULE_KEY_LOGIN, request.toString());
                    }
                }
        );
    }

    @Override
    public Observable<TupResult> downloadUpgradeFile(final String versionPath,
            final String filePath, final boolean isKeepDownloaded, final long localFileSize) {
        return Observable.create(
                new ObservableOnSubscribe<TupResult>() {
                    @Override
                    public void subscribe(final ObservableEmitter<TupResult> emitter) throws Exception {
                        // download_timeout is fixed at 300; the other four fields pass the
                        // caller's values unchanged.
                        JSONObject info = new JSONObject()
                                .put("download_timeout", 300)
                                .put("version_path", versionPath)
                                .put("file_path", filePath)
                                .put("keep_download", isKeepDownloaded)
                                .put("local_file_size", localFileSize);
                        TupParam request = TupParam.newInstance(ApiKey.DOWNLOAD_UPGRADE_FILE.getCmd(),
                                ApiKey.DOWNLOAD_UPGRADE_FILE.getDescription(),
                                new JSONObject()
                                        .put("download_info", info)
                        );
                        TupCallback callback = new TupCallback() {
                            @Override
                            public void onCallback(int module, String param) {
                                TupResult tupResult = TupResult.newInstance(param);
                                if (tupResult.getResult() != 0) {
                                    HCLog.e(TAG, ApiKey.DOWNLOAD_UPGRADE_FILE.getDescription() + " call failed");
                                    emitter.onError(new IllegalArgumentException(
                                            ApiKey.DOWNLOAD_UPGRADE_FILE.getDescription() + " call failed")
                                    );
                                }
                            }
                        };
                        TupCallbackManager.getInstance().addApiCallback(request.getRspKey(), callback);

                        // This callback and the progress callback below both emit into the same
                        // emitter, so subscribers get progress and final results as one stream of
                        // TupResult values and must tell them apart by content.
                        TupCallback tupDownloadCallback = new TupCallback() {
                            @Override
                            public void onCallback(int module, String param) {
                                TupResult tupResult = TupResult.newInstance(param);
                                emitter.onNext(tupResult);
                            }
                        };
                        TupCallbackManager.getInstance().addGlobalCallback(NotifyKey.DOWNLOAD_UPGRADE_FILE.notify,
                                tupDownloadCallback);

                        TupCallback tupDownloadProgressNotifyCallback = new TupCallback() {
                            @Override
                            public void onCallback(int module, String param) {
                                TupResult tupResult = TupResult.newInstance(param);
                                emitter.onNext(tupResult);
                            }
                        };
                        // Progress notifications use their own id, 360488, which differs from the
                        // DOWNLOAD_UPGRADE_FILE id, so they need a separate registration.
                        TupCallbackManager.getInstance().addGlobalCallback(NotifyKey.DOWNLOAD_UPGRADE_FILE_PROGRESS
                                        .notify, tupDownloadProgressNotifyCallback);
                        TupManager.getInstance().sendCMD(TUP_MODULE_KEY_LOGIN, request.toString());
                    }
                }
        );
    }
}
